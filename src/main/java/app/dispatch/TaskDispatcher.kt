package app.dispatch

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils

import app.shop.tasks.ConfigLoader
import app.shop.tasks.ResultCallback
import app.shop.tasks2.JsonListUtil
import app.shop.tasks2.UserStore

import app.translation.ParsedField

import app.checkout.CompletionCallback

import com.facebook.login.widget.ProfilePictureView
import com.facebook.login.widget.ProfilePictureView.DownloadCallback
import com.matkit.MatkitApplication
import com.matkit.base.activity.CommonLoginActivity
import com.matkit.base.activity.ThemeBaseActivity
import com.matkit.base.fragment.BaseFragment
import com.matkit.base.util.AppUtil

import io.swagger.client.model.InitialDataConfigDto

import java.util.ArrayList

import org.json.JSONObject

import app.models.Cart
import app.models.MenuEntry
import app.shop.model.Preferences
import app.model.VariantItem
import app.model.VariantOption
import app.model.VariantType

/**
 * Runnable shared by several deferred callbacks; [kind] selects which one runs.
 */
class TaskDispatcher private constructor(
    private val kind: Int,
    private val target: Any?,
    private val flag: Boolean,
    private val payload: Any?,
    private val items: Any?,
    private val extra: Any?,
) : Runnable {

    /**
     * The arguments are stored out of order: the exception goes into payload, the bitmap into
     * items and the callback into extra, which run() casts to ProfilePictureView.DownloadCallback.
     */
    constructor(t: ImageDownloadRequest, e: Exception?, p: Boolean, b: Bitmap?, o: ImageDownloadRequest.Callback) :
            this(0, t, p, e, b, o)

    constructor(t: ThemeBaseActivity, c: Boolean, m: MenuEntry, n: Context, s: Short?) :
            this(1, t, c, m, n, s)

    constructor(t: ConfigLoader, a: Boolean, l: Array<Any?>, m: List<Any>, d: InitialDataConfigDto) :
            this(2, t, a, l, m, d)

    constructor(a: Boolean, t: com.shopify.buy3.Storefront.Collection, l: Array<Any?>, b: io.realm.RealmList<*>, i: CompletionCallback) :
            this(3, t, a, l, b, i)

    constructor(c: Boolean, t: Array<Any?>, e: ArrayList<Any>, n: List<Any>, r: ResultCallback) :
            this(4, t, c, e, n, r)

    override fun run() {
        when (kind) {
            0 -> {
                val t = target as ImageDownloadRequest
                val o = extra as DownloadCallback
                val a = ImageDownloadResponse(t, payload as Exception?, flag, items as Bitmap?)
                ProfilePictureView.processResponse(o.view, a)
            }
            1 -> {
                val t = target as ThemeBaseActivity
                val m = payload as MenuEntry
                val n = items as Context
                val s = extra as Short?
                val menuId: String? = if (flag) m.getMenuId() else null
                val i: Intent?
                if (!com.matkit.MatkitApplication.instance.loggedIn) {
                    i = Intent(n, CommonLoginActivity::class.java)
                    i.putExtra("from", "order")
                    i.putExtra("menuId", m.getMenuId())
                    t.startActivity(i)
                } else {
                    val f: BaseFragment = AppUtil.createFragment(
                        "order", false, t, null
                    )
                    t.showFragment(com.matkit.base.R.id.container, t, f, menuId, s)
                }
            }
            2 -> {
                val t = target as ConfigLoader
                val l = payload as Array<Any?>
                if (flag) {
                    val r = l[0] as ArrayList<String>
                    com.matkit.MatkitApplication.instance.languages = r
                    var appLanguage = ""
                    if (Preferences.isRegionalLanguageEnabled()) {
                        // The loop never breaks, so the last matching entry wins. A regional entry
                        // such as "en-GB" matches an "en" device and is stored whole.
                        for (j in 0 until r.size) {
                            val locale = r[j]
                            if (locale.contains("-") &&
                                locale.split("-").toTypedArray()[0]
                                    .equals(AppUtil.getDeviceLocale().language)
                            ) {
                                UserStore.setLanguage(
                                    locale
                                )
                                appLanguage = locale
                            } else if (locale.equals(AppUtil.getDeviceLocale().language)) {
                                UserStore.setLanguage(locale)
                                appLanguage = locale
                            }
                        }
                    } else {
                        for (j in 0 until r.size) {
                            val locale = r[j]
                            // A "zh" device whose lowercased country is "tw" takes a "tw" entry
                            // as well as a plain "zh" entry. Whichever of the two comes last in
                            // the list is kept.
                            if (AppUtil.getDeviceLocale().language.equals("zh") &&
                                AppUtil.getDeviceLocale().country.lowercase().equals("tw")
                            ) {
                                if (locale.equals("tw")) {
                                    UserStore.setLanguage("tw")
                                    appLanguage = locale
                                } else if (locale.equals(AppUtil.getDeviceLocale().language)) {
                                    UserStore.setLanguage(locale)
                                    appLanguage = locale
                                }
                            } else if (locale.equals(AppUtil.getDeviceLocale().language)) {
                                UserStore.setLanguage(locale)
                                appLanguage = locale
                            }
                        }
                    }
                    // A language chosen on the language screen in this run stays in force.
                    val chosen = com.matkit.MatkitApplication.instance.chosenLanguage
                    if (chosen != null) {
                        UserStore.setLanguage(chosen)
                        appLanguage = chosen
                    }
                    // This is true only when a language matched, the stored settings language is
                    // non-null, and the two differ. For example, stored "de" and matched "en"
                    // gives true. No match, or stored "en", gives false.
                    UserStore.setLanguageChanged(
                        if (!TextUtils.isEmpty(appLanguage) && UserStore.getAppSettings(io.realm.Realm.getDefaultInstance())
                                .getLanguage() != null
                            && !UserStore.getAppSettings(io.realm.Realm.getDefaultInstance()).getLanguage()
                                .equals(appLanguage)
                        ) true else false
                    )
                } else {
                    // A failed load never reports a language change.
                    UserStore.setLanguageChanged(java.lang.Boolean.FALSE)
                }
                // Both outcomes reach finishLoading, so loading completes even when the language
                // fetch failed.
                t.finishLoading(items as List<Any>, extra as InitialDataConfigDto)
            }
            3 -> {
                val t = target as com.shopify.buy3.Storefront.Collection
                val l = payload as Array<Any?>
                if (flag) {
                    // The collection's own value is the default. A cached category with the same
                    // decoded id replaces it with its label, and the last matching category wins.
                    var metaFieldValue = t.getTitle()
                    if (!MatkitApplication.instance.categories.isEmpty()) {
                        for (v in MatkitApplication.instance.categories) {
                            if (AppUtil.decodeId(v.getCollectionId()).equals(AppUtil.decodeId(t.getId().value))) {
                                metaFieldValue =
                                    if (!TextUtils.isEmpty(java.lang.String.valueOf(v.getLabel()))) java.lang.String.valueOf(
                                        v.getLabel()
                                    ) else t.getTitle()
                            }
                        }
                    }
                    val list = items as io.realm.RealmList<Any?>
                    // With no fetched items in l[0], the list passed in is returned as it is.
                    if (l[0] != null) {
                        list.addAll(l[0] as io.realm.RealmList<Any?>)
                    }
                    (extra as CompletionCallback).onComplete(list, metaFieldValue)
                } else {
                    (extra as CompletionCallback).onComplete(null, null)
                }
            }
            else -> {
                val t = target as Array<Any?>
                val e = payload as ArrayList<Any>
                val n = items as List<Any>
                val r = extra as ResultCallback
                if (flag) {
                    val l = t[0] as JSONObject
                    // Each parsed field is written into n at its index. variantIndex picks the
                    // variant type or variant, and optionIndex picks the option. Only "product"
                    // fields with one of the four keys change anything.
                    val pairs = JsonListUtil.parseFields(l, e)
                    for (pair in pairs) {
                        val v = pair as ParsedField
                        if (v.kind.equals("product")) {
                            if (v.key.equals("keyName")) {
                                (n[v.index] as Cart).setName(v.value)
                            } else if (v.key.equals("keyDesc")) {
                                (n[v.index] as Cart).setDescription(v.value)
                            } else if (v.key.equals("keyVariantType")) {
                                ((n[v.index] as Cart).getVariantTypes()[v.variantIndex] as VariantType)
                                    .setValue(v.value)
                            } else if (v.key.equals("keyVariantInfo")) {
                                (((n[v.index] as Cart)
                                    .getVariants()[v.variantIndex] as VariantItem)
                                    .getOptions()[v.optionIndex] as VariantOption)
                                    .setValue(v.value)
                            }
                        }
                    }
                    // Success reports true with the edited list.
                    r.onResult(true, n)
                } else {
                    // Failure reports false, with n unchanged.
                    r.onResult(false, n)
                }
            }
        }
    }
}
