/*
 * Finishes several kinds of deferred work on a single Runnable type. Each constructor packs its
 * arguments, in its own order, into target, flag, payload, items and extra, together with a kind
 * number from 0 to 4, and run switches on kind and casts the slots back. Depending on kind, it
 * hands a downloaded profile picture to ProfilePictureView, opens the order screen or login,
 * settles the app language before ConfigLoader.finishLoading, completes a collection fetch with a
 * display title, or writes parsed fields into cart products before reporting. In kinds 2, 3 and 4,
 * flag carries success and results[0] holds the fetched data.
 */
package app.dispatch

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils

import app.shop.tasks.ConfigLoader
import app.shop.tasks.ResultCallback
import app.shop.tasks2.JsonListUtil
import app.shop.tasks2.UserStore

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
    constructor(request: ImageDownloadRequest, error: Exception?, isCachedRedirect: Boolean, bitmap: Bitmap?, callback: ImageDownloadRequest.Callback) :
            this(0, request, isCachedRedirect, error, bitmap, callback)

    /**
     * Kind 1 slots: activity in target, useMenuId in flag, menuEntry in payload, context in items
     * and position in extra.
     */
    constructor(activity: ThemeBaseActivity, useMenuId: Boolean, menuEntry: MenuEntry, context: Context, position: Short?) :
            this(1, activity, useMenuId, menuEntry, context, position)

    /**
     * Kind 2 slots: loader in target, success in flag, results in payload, the list later passed
     * to finishLoading in items and the config in extra.
     */
    constructor(loader: ConfigLoader, success: Boolean, results: Array<Any?>, done: List<Any>, config: InitialDataConfigDto) :
            this(2, loader, success, results, done, config)

    /**
     * Kind 3 stores the collection in target even though it is the second argument; the existing
     * list goes to items and the callback to extra.
     */
    constructor(success: Boolean, collection: com.shopify.buy3.Storefront.Collection, results: Array<Any?>, items: io.realm.RealmList<*>, callback: CompletionCallback) :
            this(3, collection, success, results, items, callback)

    /**
     * Kind 4 stores results in target and fields in payload; run handles it in the final else,
     * which also catches any unknown kind.
     */
    constructor(success: Boolean, results: Array<Any?>, fields: ArrayList<Any>, products: List<Any>, callback: ResultCallback) :
            this(4, results, success, fields, products, callback)

    override fun run() {
        when (kind) {
            0 -> {
                val request = target as ImageDownloadRequest
                val callback = extra as DownloadCallback
                // The response is rebuilt from the pieces the constructor stored, with flag as the
                // cached-redirect value, and handed to the view held by the callback.
                val response = ImageDownloadResponse(request, payload as Exception?, flag, items as Bitmap?)
                ProfilePictureView.processResponse(callback.view, response)
            }
            1 -> {
                val activity = target as ThemeBaseActivity
                val menuEntry = payload as MenuEntry
                val context = items as Context
                val position = extra as Short?
                val menuId: String? = if (flag) menuEntry.getMenuId() else null
                val intent: Intent?
                if (!MatkitApplication.instance.loggedIn) {
                    intent = Intent(context, CommonLoginActivity::class.java)
                    intent.putExtra("from", "order")
                    intent.putExtra("menuId", menuEntry.getMenuId())
                    activity.startActivity(intent)
                } else {
                    val fragment: BaseFragment = AppUtil.createFragment(
                        "order", false, activity, null
                    )
                    activity.showFragment(com.matkit.base.R.id.container, activity, fragment, menuId, position)
                }
            }
            2 -> {
                val loader = target as ConfigLoader
                val results = payload as Array<Any?>
                if (flag) {
                    // results[0] must be the list of language codes; it becomes the app's language
                    // list before any matching.
                    val languages = results[0] as ArrayList<String>
                    MatkitApplication.instance.languages = languages
                    var appLanguage = ""
                    if (Preferences.isRegionalLanguageEnabled()) {
                        // The loop never breaks, so the last matching entry wins. A regional entry
                        // such as "en-GB" matches an "en" device and is stored whole.
                        for (j in 0 until languages.size) {
                            val locale = languages[j]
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
                        // Without regional languages, an entry matches only when it equals the
                        // device language code exactly. "en-GB" is skipped on an "en" device, and
                        // appLanguage stays empty if nothing matches.
                        for (j in 0 until languages.size) {
                            val locale = languages[j]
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
                    val chosen = MatkitApplication.instance.chosenLanguage
                    if (chosen != null) {
                        UserStore.setLanguage(chosen)
                        appLanguage = chosen
                    }
                    // languageChanged is true only when a language was picked, the stored settings
                    // already hold a language, and the two differ. For example, "fr" against a
                    // stored "en" gives true, "fr" against "fr" gives false, and no match at all
                    // (empty appLanguage) gives false.
                    UserStore.setLanguageChanged(
                        !TextUtils.isEmpty(appLanguage) && UserStore.getAppSettings(io.realm.Realm.getDefaultInstance())
                                .getLanguage() != null
                            && !UserStore.getAppSettings(io.realm.Realm.getDefaultInstance()).getLanguage()
                                .equals(appLanguage)
                    )
                } else {
                    // On failure no language is set and the changed flag is cleared.
                    UserStore.setLanguageChanged(false)
                }
                // finishLoading runs last in both cases, so the language is settled before the
                // loader continues.
                loader.finishLoading(items as List<Any>, extra as InitialDataConfigDto)
            }
            3 -> {
                val collection = target as com.shopify.buy3.Storefront.Collection
                val results = payload as Array<Any?>
                if (flag) {
                    // The title starts as the collection's own title and is replaced by the label
                    // of any category whose decoded collection id equals the decoded collection
                    // id. The loop does not stop, so the last matching category decides, and an
                    // empty label falls back to the title.
                    var metaFieldValue = collection.getTitle()
                    if (!MatkitApplication.instance.categories.isEmpty()) {
                        for (category in MatkitApplication.instance.categories) {
                            if (AppUtil.decodeId(category.getCollectionId()).equals(AppUtil.decodeId(collection.getId().value))) {
                                metaFieldValue =
                                    if (!TextUtils.isEmpty(java.lang.String.valueOf(category.getLabel()))) java.lang.String.valueOf(
                                        category.getLabel()
                                    ) else collection.getTitle()
                            }
                        }
                    }
                    val list = items as io.realm.RealmList<Any?>
                    // With no fetched items in results[0], the list passed in is returned as it is.
                    if (results[0] != null) {
                        // Fetched items are appended after whatever the list already held, and the
                        // same list object is passed to the callback.
                        list.addAll(results[0] as io.realm.RealmList<Any?>)
                    }
                    (extra as CompletionCallback).onComplete(list, metaFieldValue)
                } else {
                    (extra as CompletionCallback).onComplete(null, null)
                }
            }
            else -> {
                val results = target as Array<Any?>
                val fields = payload as ArrayList<Any>
                val products = items as List<Any>
                val callback = extra as ResultCallback
                if (flag) {
                    // On success, results[0] must be a JSONObject, or the cast throws.
                    val answer = results[0] as JSONObject
                    // Each parsed field is written into products at its index. variantIndex picks the
                    // variant type or variant, and optionIndex picks the option. Only "product"
                    // fields with one of the four keys change anything.
                    val translated = JsonListUtil.parseFields(answer, fields)
                    // field.index must be a valid position in products, and variantIndex and
                    // optionIndex valid positions in the variant collections, or the lookup throws
                    // and the callback is not reached.
                    for (field in translated) {
                        if (field.kind.equals("product")) {
                            if (field.key.equals("keyName")) {
                                (products[field.index] as Cart).setName(field.value)
                            } else if (field.key.equals("keyDesc")) {
                                (products[field.index] as Cart).setDescription(field.value)
                            } else if (field.key.equals("keyVariantType")) {
                                (products[field.index] as Cart).getVariantTypes()[field.variantIndex]
                                    .setValue(field.value)
                            } else if (field.key.equals("keyVariantInfo")) {
                                (products[field.index] as Cart)
                                    .getVariants()[field.variantIndex]
                                    .getOptions()[field.optionIndex]
                                    .setValue(field.value)
                            }
                        }
                    }
                    // The list passed to the callback is the one given to the constructor, now
                    // changed in place.
                    callback.onResult(true, products)
                } else {
                    // Failure reports false, with products unchanged.
                    callback.onResult(false, products)
                }
            }
        }
    }
}
