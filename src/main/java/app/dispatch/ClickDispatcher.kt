package app.dispatch

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View

import com.facebook.internal.WebDialog
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.StyledPlayerControlView
import com.matkit.base.activity.BlogArticleDetailActivity
import com.matkit.base.activity.ChooseVariantActivity
import com.matkit.base.activity.CommonCheckoutActivity
import com.matkit.base.activity.CommonChooseAdressActivity
import com.matkit.base.activity.CommonChooseLanguageAndCurrencyActivity
import com.matkit.base.activity.CommonCreateOrderActivity
import com.matkit.base.activity.CommonFiltersActivity
import com.matkit.base.activity.CommonLoginActivity
import com.matkit.base.activity.CommonOrderNoteActivity
import com.matkit.base.activity.CommonPickUpActivity
import com.matkit.base.activity.CommonPreviewLoginActivity
import com.matkit.base.activity.CommonPreviewWebViewActivity
import com.matkit.base.activity.CommonSearchFilterActivity
import com.matkit.base.activity.CommonSignUpActivity
import com.matkit.base.activity.CommonWebCheckoutActivity
import com.matkit.base.activity.DetailTabDescriptionActivity
import com.matkit.base.activity.IntegrationSearchFilterActivity
import com.matkit.base.activity.MatkitBaseActivity
import com.matkit.base.activity.VideoFullscreenActivity
import com.matkit.base.activity.chat.ChatListScreen
import com.matkit.base.activity.chat.MessageScreenActivity
import com.matkit.base.adapter.CommonBasketAdapter2
import com.matkit.base.fragment.AllCollectionType3Fragment
import com.matkit.base.fragment.CommonEditProfileFragment
import com.matkit.base.fragment.CommonReviewFragment
import com.matkit.base.fragment.QuickAddToCartBottomSheetFragment
import com.matkit.base.fragment.filters.FilterCategoriesFragment
import com.matkit.base.fragment.filters.FilterColorTypeFragment
import com.matkit.base.util.AnalyticsTracker
import com.matkit.base.util.AppUtil

import app.shop.tasks2.AlertDialogHelper
import app.shop.tasks2.UserStore

import app.shop.bus.EventDispatcher

import callbacks.PickUpSelectionCallback

import java.util.Locale
import java.util.Objects

/**
 * Click listener shared by many screens; [kind] selects the action run for the [target] it was created with.
 */
class ClickDispatcher private constructor(
    private val kind: Int,
    private val target: Any?,
) : View.OnClickListener {

    constructor(t: WebDialog) : this(0, t)
    constructor(t: StyledPlayerControlView) : this(1, t)
    constructor(t: StyledPlayerControlView.TextTrackSelectionAdapter) : this(2, t)
    constructor(t: BlogArticleDetailActivity) : this(3, t)
    constructor(t: ChooseVariantActivity) : this(4, t)
    constructor(t: CommonCheckoutActivity) : this(5, t)
    constructor(t: CommonChooseAdressActivity) : this(6, t)
    constructor(t: CommonChooseLanguageAndCurrencyActivity) : this(7, t)
    constructor(t: CommonCreateOrderActivity) : this(8, t)
    constructor(t: CommonFiltersActivity) : this(9, t)
    constructor(t: CommonLoginActivity) : this(10, t)
    constructor(t: CommonOrderNoteActivity) : this(11, t)
    constructor(t: CommonPickUpActivity) : this(12, t)
    constructor(t: CommonPreviewLoginActivity) : this(13, t)
    constructor(t: CommonPreviewWebViewActivity) : this(14, t)
    constructor(t: CommonSearchFilterActivity) : this(15, t)
    constructor(t: CommonSignUpActivity) : this(16, t)
    constructor(t: CommonWebCheckoutActivity) : this(17, t)
    constructor(t: DetailTabDescriptionActivity) : this(18, t)
    constructor(t: IntegrationSearchFilterActivity) : this(19, t)
    constructor(t: VideoFullscreenActivity) : this(20, t)
    constructor(t: ChatListScreen) : this(21, t)
    constructor(t: com.matkit.base.activity.chat.MessageScreenActivity) : this(22, t)
    constructor(t: com.matkit.base.adapter.CommonBasketAdapter2) : this(23, t)
    constructor(t: com.matkit.base.fragment.AllCollectionType3Fragment) : this(24, t)
    constructor(t: com.matkit.base.fragment.CommonEditProfileFragment) : this(25, t)
    constructor(t: com.matkit.base.fragment.CommonReviewFragment) : this(26, t)
    constructor(t: com.matkit.base.fragment.QuickAddToCartBottomSheetFragment) : this(27, t)
    constructor(t: com.matkit.base.fragment.filters.FilterCategoriesFragment) : this(28, t)
    constructor(t: com.matkit.base.fragment.filters.FilterColorTypeFragment) : this(29, t)

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val t = target as WebDialog
                t.cancel()
            }
            1 -> {
                val t = target as StyledPlayerControlView
                StyledPlayerControlView.onClick(t, view)
            }
            2 -> {
                val t = target as StyledPlayerControlView.TextTrackSelectionAdapter
                val player: Player? = t.controlView.player
                if (player != null) {
                    val parameters: com.google.android.exoplayer2.trackselection.TrackSelectionParameters = player.getTrackSelectionParameters()
                    val targetPlayer: Player = t.controlView.player
                    val parametersModified: com.google.android.exoplayer2.trackselection.TrackSelectionParameters.Builder = parameters.buildUpon()
                    // Copy the currently disabled track types and add type 3 to them
                    val typesBuilder = com.google.common.collect.ImmutableArraySet.Builder<Int>()
                    val disabledTypes: com.google.common.collect.ImmutableArraySet<Int> = parameters.disabledTrackTypes
                    Objects.requireNonNull(disabledTypes)
                    val size = typesBuilder.size
                    typesBuilder.ensureCapacity(disabledTypes.size + size)
                    typesBuilder.size = disabledTypes.copyIntoArray(typesBuilder.contents, typesBuilder.size)
                    typesBuilder.add(3)
                    targetPlayer.setTrackSelectionParameters(parametersModified.setDisabledTrackTypes(typesBuilder.build()).build())
                    t.controlView.settingsWindow.dismiss()
                }
            }
            3 -> {
                val t = target as BlogArticleDetailActivity
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(t.article.getUrl()))
                t.startActivity(browserIntent)
            }
            4 -> {
                val t = target as ChooseVariantActivity
                var count: Int = t.quantityText.text.toString().toInt()
                if (count > 1) {
                    --count
                }
                t.quantityText.setText(count.toString())
            }
            5 -> {
                val t = target as CommonCheckoutActivity
                val mainIntent = Intent(t, AppUtil.getActivityClass(AppUtil.getMainScreenName(), true))
                mainIntent.putExtra(
                    "from",
                    if (UserStore.findPendingReview(io.realm.Realm.getDefaultInstance()) != null) "review" else "order"
                )
                t.startActivity(mainIntent)
                t.finish()
            }
            6 -> {
                val t = target as CommonChooseAdressActivity
                val mainIntent =
                    Intent(t, AppUtil.getActivityClass("checkout", false)).putExtra("from", "addressCreate")
                if (t.fromScreen != null && t.fromScreen.equals("MY_ACCOUNT")) {
                    AnalyticsTracker.getInstance().logEvent("address_create", null)
                    mainIntent.putExtra("fromAccount", true)
                }
                t.startActivity(mainIntent)
            }
            7 -> {
                val t = target as CommonChooseLanguageAndCurrencyActivity
                t.saveSelection()
            }
            8 -> {
                val t = target as CommonCreateOrderActivity
                t.finish()
            }
            9 -> {
                val t = target as CommonFiltersActivity
                t.onBackPressed()
            }
            10 -> {
                val t = target as CommonLoginActivity
                t.onBackPressed()
            }
            11 -> {
                val t = target as CommonOrderNoteActivity
                t.onBackPressed()
            }
            12 -> {
                val t = target as CommonPickUpActivity
                t.webView.evaluateJavascript(
                    "(function() { document.querySelector('input[name=\"checkout[pick_up_in_store][handle]\"][value=\"" +
                            AppUtil.getPickUpLocationHandle()
                                .replace("%", "\\%")
                                .replace(".", "\\.") + "\"]').click()})()",
                    PickUpSelectionCallback(t)
                )
            }
            13 -> {
                val t = target as CommonPreviewLoginActivity
                t.login()
            }
            14 -> {
                val t = target as CommonPreviewWebViewActivity
                t.onBackPressed()
            }
            15 -> {
                val t = target as CommonSearchFilterActivity
                if (t.selectedCategories != null && t.selectedCategories.size > 0) {
                    EventDispatcher.getDefault().post(events.FilterModeEvent("CATEGORY"))
                } else {
                    EventDispatcher.getDefault().post(events.FilterModeEvent("SEARCH"))
                }
            }
            16 -> {
                val t = target as CommonSignUpActivity
                t.progressBar.setVisibility(View.VISIBLE)
                t.signUpButton.setEnabled(false)
                t.signUp()
            }
            17 -> {
                val t = target as CommonWebCheckoutActivity
                try {
                    val myUrl = t.webView.getUrl()
                    val i = Intent(Intent.ACTION_VIEW, Uri.parse(myUrl))
                    t.startActivity(i)
                } catch (e: Exception) {
                    // do nothing
                }
            }
            18 -> {
                val t = target as DetailTabDescriptionActivity
                t.onBackPressed()
            }
            19 -> {
                val t = target as IntegrationSearchFilterActivity
                t.onBackPressed()
            }
            20 -> {
                val t = target as VideoFullscreenActivity
                if (t.getPlayer().getDuration() <= t.getPlayer().getCurrentPosition()) {
                    t.getPlayer().seekTo(0L)
                }
                t.getPlayer().setPlayWhenReady(true)
            }
            21 -> {
                val t = target as ChatListScreen
                t.onBackPressed()
            }
            22 -> {
                val t = target as com.matkit.base.activity.chat.MessageScreenActivity
                AppUtil.hideKeyboard(t)
                t.messageText = t.messageInput.getText().toString()
                if (!com.matkit.MatkitApplication.instance.loggedIn) {
                    if (!AppUtil.isValidEmail(t.emailInput.getText().toString())) {
                        t.emailError.setVisibility(View.VISIBLE)
                        return
                    }
                    t.emailError.setVisibility(View.GONE)
                    val email = t.emailInput.getText().toString()
                    com.matkit.MatkitApplication.instance.preferences.edit().putString("email", email)
                        .apply()
                    t.onEmailSaved()
                    AppUtil.registerChatUser(com.matkit.MatkitApplication.instance.chatClient, config.ChatConfig.DEFAULT)
                }

                if (TextUtils.isEmpty(t.messageInput.getText().toString().trim { it <= ' ' })) {
                    AlertDialogHelper(t).showMessage(
                        t.getString(com.matkit.base.R.string.application_alert_message_please_fill),
                        t.getString(com.matkit.base.R.string.button_title_ok)
                            .uppercase(Locale.getDefault()), null, false
                    )
                    return
                }

                if (TextUtils.isEmpty(t.nameInput.getText().toString().trim { it <= ' ' })) {
                    AlertDialogHelper(t).showMessage(
                        t.getString(com.matkit.base.R.string.application_alert_message_please_fill),
                        t.getString(com.matkit.base.R.string.button_title_ok)
                            .uppercase(Locale.getDefault()), null, false
                    )
                    return
                }

                t.sendMessage()
            }
            23 -> {
                val t = target as CommonBasketAdapter2
                (t.context as MatkitBaseActivity).onBackPressed()
            }
            24 -> {
                val t = target as com.matkit.base.fragment.AllCollectionType3Fragment
                AppUtil.openProductList(
                    t.getBaseActivity(), "TYPE1", t.categoryId, if (t.categoryId != null && UserStore.findCategory(
                            t.categoryId
                        ) != null
                    ) UserStore.findCategory(t.categoryId).getName() else null, null, null,
                    com.matkit.base.util.Constants.ItemType.PRODUCT
                        .toString()
                )
            }
            25 -> {
                val t = target as CommonEditProfileFragment
                t.countryCodePicker.launchCountrySelectionDialog(null)
            }
            26 -> {
                val t = target as CommonReviewFragment
                if (t.getActivity() != null) {
                    t.getActivity()!!.onBackPressed()
                }
            }
            27 -> {
                val t = target as QuickAddToCartBottomSheetFragment
                AppUtil.addToCart(
                    t.getActivity() as MatkitBaseActivity?,
                    t.product,
                    t.variant,
                    null,
                    t.quantity,
                    t.properties,
                    null,
                    null,
                    "QuickAddToCart"
                )
            }
            28 -> {
                val t = target as FilterCategoriesFragment
                (t.getActivity() as CommonFiltersActivity).selectedFilters.clear()
                t.refreshList()
            }
            else -> {
                val t = target as FilterColorTypeFragment
                t.selectedColors.clear()
                t.recyclerView.getAdapter()!!.notifyDataSetChanged()
            }
        }
    }
}
