/*
 * One View.OnClickListener type serves thirty click actions across activities, fragments, adapters
 * and player widgets. Each public constructor accepts one concrete owner type and stores it in
 * target together with a fixed kind number from 0 to 29. onClick switches on kind, casts target
 * back to that same type and runs that owner's action, such as closing a screen, starting an
 * intent, validating a form or changing player settings. Both fields are set once and never
 * change, so a listener repeats the same action for the same owner on every tap.
 */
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

    /**
     * Each constructor pairs one owner type with one kind number, and the primary constructor is
     * private, so the cast in the matching onClick branch only ever sees the type it expects. A
     * number without its own branch falls into the final else and is cast to
     * FilterColorTypeFragment, so a new action needs both a new constructor and a new branch
     * placed before that else.
     */
    constructor(dialog: WebDialog) : this(0, dialog)
    constructor(controlView: StyledPlayerControlView) : this(1, controlView)
    constructor(adapter: StyledPlayerControlView.TextTrackSelectionAdapter) : this(2, adapter)
    constructor(activity: BlogArticleDetailActivity) : this(3, activity)
    constructor(activity: ChooseVariantActivity) : this(4, activity)
    constructor(activity: CommonCheckoutActivity) : this(5, activity)
    constructor(activity: CommonChooseAdressActivity) : this(6, activity)
    constructor(activity: CommonChooseLanguageAndCurrencyActivity) : this(7, activity)
    constructor(activity: CommonCreateOrderActivity) : this(8, activity)
    constructor(activity: CommonFiltersActivity) : this(9, activity)
    constructor(activity: CommonLoginActivity) : this(10, activity)
    constructor(activity: CommonOrderNoteActivity) : this(11, activity)
    constructor(activity: CommonPickUpActivity) : this(12, activity)
    constructor(activity: CommonPreviewLoginActivity) : this(13, activity)
    constructor(activity: CommonPreviewWebViewActivity) : this(14, activity)
    constructor(activity: CommonSearchFilterActivity) : this(15, activity)
    constructor(activity: CommonSignUpActivity) : this(16, activity)
    constructor(activity: CommonWebCheckoutActivity) : this(17, activity)
    constructor(activity: DetailTabDescriptionActivity) : this(18, activity)
    constructor(activity: IntegrationSearchFilterActivity) : this(19, activity)
    constructor(activity: VideoFullscreenActivity) : this(20, activity)
    constructor(activity: ChatListScreen) : this(21, activity)
    constructor(activity: MessageScreenActivity) : this(22, activity)
    constructor(adapter: CommonBasketAdapter2) : this(23, adapter)
    constructor(fragment: AllCollectionType3Fragment) : this(24, fragment)
    constructor(fragment: CommonEditProfileFragment) : this(25, fragment)
    constructor(fragment: CommonReviewFragment) : this(26, fragment)
    constructor(fragment: QuickAddToCartBottomSheetFragment) : this(27, fragment)
    constructor(fragment: FilterCategoriesFragment) : this(28, fragment)
    constructor(fragment: FilterColorTypeFragment) : this(29, fragment)

    /**
     * The clicked view is used only by kind 1, which passes it on; every other branch ignores it
     * and acts on target alone.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val dialog = target as WebDialog
                dialog.cancel()
            }
            1 -> {
                val controlView = target as StyledPlayerControlView
                StyledPlayerControlView.onClick(controlView, view)
            }
            2 -> {
                val adapter = target as StyledPlayerControlView.TextTrackSelectionAdapter
                // With no player attached nothing happens, and the settings window also stays
                // open.
                val player: Player? = adapter.controlView.player
                if (player != null) {
                    val parameters: com.google.android.exoplayer2.trackselection.TrackSelectionParameters = player.getTrackSelectionParameters()
                    val parametersModified: com.google.android.exoplayer2.trackselection.TrackSelectionParameters.Builder = parameters.buildUpon()
                    // Copy the currently disabled track types and add type 3 to them
                    val typesBuilder = com.google.common.collect.ImmutableArraySet.Builder<Int>()
                    val disabledTypes: com.google.common.collect.ImmutableArraySet<Int> = parameters.disabledTrackTypes
                    Objects.requireNonNull(disabledTypes)
                    val size = typesBuilder.size
                    typesBuilder.ensureCapacity(disabledTypes.size + size)
                    typesBuilder.size = disabledTypes.copyIntoArray(typesBuilder.contents, typesBuilder.size)
                    typesBuilder.add(3)
                    // The new parameters keep everything from the current ones except the disabled
                    // types, which now also hold 3; the settings window is dismissed only after
                    // the parameters are applied.
                    player.setTrackSelectionParameters(parametersModified.setDisabledTrackTypes(typesBuilder.build()).build())
                    adapter.controlView.settingsWindow.dismiss()
                }
            }
            3 -> {
                val activity = target as BlogArticleDetailActivity
                // The article URL goes to whatever app handles ACTION_VIEW. Unlike kind 17 there
                // is no catch here, so if no app can handle it, startActivity throws
                // ActivityNotFoundException.
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(activity.article.getUrl()))
                activity.startActivity(browserIntent)
            }
            4 -> {
                val activity = target as ChooseVariantActivity
                // The quantity text must parse as an Int, or toInt throws NumberFormatException.
                // The count is lowered only while it is above 1: "3" becomes "2", and "1" is
                // written back as "1".
                var count: Int = activity.quantityText.text.toString().toInt()
                if (count > 1) {
                    --count
                }
                activity.quantityText.setText(count.toString())
            }
            5 -> {
                val activity = target as CommonCheckoutActivity
                val mainIntent = Intent(activity, AppUtil.getActivityClass(AppUtil.getMainScreenName(), true))
                // The main screen is told where it was opened from: "review" when a pending review
                // is found in the default Realm, otherwise "order".
                mainIntent.putExtra(
                    "from",
                    if (UserStore.findPendingReview(io.realm.Realm.getDefaultInstance()) != null) "review" else "order"
                )
                activity.startActivity(mainIntent)
                // Finishing after the start means that going back from the main screen does not
                // return to checkout.
                activity.finish()
            }
            6 -> {
                val activity = target as CommonChooseAdressActivity
                val checkoutIntent =
                    Intent(activity, AppUtil.getActivityClass("checkout", false)).putExtra("from", "addressCreate")
                // The address_create event is logged and fromAccount set only when fromScreen is
                // "MY_ACCOUNT". A null fromScreen is treated like any other origin.
                if (activity.fromScreen != null && activity.fromScreen.equals("MY_ACCOUNT")) {
                    AnalyticsTracker.getInstance().logEvent("address_create", null)
                    checkoutIntent.putExtra("fromAccount", true)
                }
                activity.startActivity(checkoutIntent)
            }
            7 -> {
                val activity = target as CommonChooseLanguageAndCurrencyActivity
                activity.saveSelection()
            }
            8 -> {
                val activity = target as CommonCreateOrderActivity
                activity.finish()
            }
            9 -> {
                val activity = target as CommonFiltersActivity
                // Kinds 9, 10, 11, 14, 18, 19 and 21 do nothing but forward to their activity's
                // onBackPressed.
                activity.onBackPressed()
            }
            10 -> {
                val activity = target as CommonLoginActivity
                activity.onBackPressed()
            }
            11 -> {
                val activity = target as CommonOrderNoteActivity
                activity.onBackPressed()
            }
            12 -> {
                val activity = target as CommonPickUpActivity
                // The pick-up handle is placed inside a CSS attribute selector within a
                // single-quoted JavaScript string, after each % and . is prefixed with a
                // backslash; for example, a handle "a.b" is inserted as "a\.b". The script clicks
                // the matching input in the page, and its result is handed to
                // PickUpSelectionCallback.
                activity.webView.evaluateJavascript(
                    "(function() { document.querySelector('input[name=\"checkout[pick_up_in_store][handle]\"][value=\"" +
                            AppUtil.getPickUpLocationHandle()
                                .replace("%", "\\%")
                                .replace(".", "\\.") + "\"]').click()})()",
                    PickUpSelectionCallback(activity)
                )
            }
            13 -> {
                val activity = target as CommonPreviewLoginActivity
                activity.login()
            }
            14 -> {
                val activity = target as CommonPreviewWebViewActivity
                activity.onBackPressed()
            }
            15 -> {
                val activity = target as CommonSearchFilterActivity
                // A null or empty category selection posts SEARCH; only a selection with at least
                // one category posts CATEGORY.
                if (activity.selectedCategories != null && activity.selectedCategories.size > 0) {
                    EventDispatcher.getDefault().post(events.FilterModeEvent("CATEGORY"))
                } else {
                    EventDispatcher.getDefault().post(events.FilterModeEvent("SEARCH"))
                }
            }
            16 -> {
                val activity = target as CommonSignUpActivity
                // The progress bar is shown and the button disabled before signUp runs, so further
                // taps on the button cannot start another sign-up; nothing in this listener turns
                // them back.
                activity.progressBar.setVisibility(View.VISIBLE)
                activity.signUpButton.setEnabled(false)
                activity.signUp()
            }
            17 -> {
                val activity = target as CommonWebCheckoutActivity
                try {
                    // Opens the checkout page's current URL outside the app. Any exception, for
                    // example ActivityNotFoundException when no app accepts the link, is dropped,
                    // and the tap then has no effect.
                    val url = activity.webView.getUrl()
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    // do nothing
                }
            }
            18 -> {
                val activity = target as DetailTabDescriptionActivity
                activity.onBackPressed()
            }
            19 -> {
                val activity = target as IntegrationSearchFilterActivity
                activity.onBackPressed()
            }
            20 -> {
                val activity = target as VideoFullscreenActivity
                // A tap after playback has ended restarts from the beginning: with duration 30000
                // and position 30000 the player seeks to 0 before play resumes. An unknown
                // duration is reported as C.TIME_UNSET, a large negative number, so it also passes
                // this test and seeks to 0.
                if (activity.getPlayer().getDuration() <= activity.getPlayer().getCurrentPosition()) {
                    activity.getPlayer().seekTo(0L)
                }
                activity.getPlayer().setPlayWhenReady(true)
            }
            21 -> {
                val activity = target as ChatListScreen
                activity.onBackPressed()
            }
            22 -> {
                val activity = target as MessageScreenActivity
                // messageText is captured before any check, so it is set even when a later check
                // returns early.
                AppUtil.hideKeyboard(activity)
                activity.messageText = activity.messageInput.getText().toString()
                // A logged-in user skips the email step. A guest with an invalid email sees the
                // error and nothing else happens. A guest with a valid email has that email saved
                // and the chat user registered before the message and name are checked, so a tap
                // with an empty message still stores the email.
                if (!com.matkit.MatkitApplication.instance.loggedIn) {
                    if (!AppUtil.isValidEmail(activity.emailInput.getText().toString())) {
                        activity.emailError.setVisibility(View.VISIBLE)
                        return
                    }
                    activity.emailError.setVisibility(View.GONE)
                    val email = activity.emailInput.getText().toString()
                    com.matkit.MatkitApplication.instance.preferences.edit().putString("email", email)
                        .apply()
                    activity.onEmailSaved()
                    AppUtil.registerChatUser(com.matkit.MatkitApplication.instance.chatClient, config.ChatConfig.DEFAULT)
                }

                // trim { it <= ' ' } strips spaces and control characters, so a message made only
                // of blanks counts as empty and shows the please-fill alert.
                if (TextUtils.isEmpty(activity.messageInput.getText().toString().trim { it <= ' ' })) {
                    AlertDialogHelper(activity).showMessage(
                        activity.getString(com.matkit.base.R.string.application_alert_message_please_fill),
                        activity.getString(com.matkit.base.R.string.button_title_ok)
                            .uppercase(Locale.getDefault()), null, false
                    )
                    return
                }

                // The name gets the same check and the same alert, but only after the message has
                // passed.
                if (TextUtils.isEmpty(activity.nameInput.getText().toString().trim { it <= ' ' })) {
                    AlertDialogHelper(activity).showMessage(
                        activity.getString(com.matkit.base.R.string.application_alert_message_please_fill),
                        activity.getString(com.matkit.base.R.string.button_title_ok)
                            .uppercase(Locale.getDefault()), null, false
                    )
                    return
                }

                activity.sendMessage()
            }
            23 -> {
                // The adapter's context must be a MatkitBaseActivity, or the cast below throws
                // ClassCastException; the back press goes to that activity.
                val adapter = target as CommonBasketAdapter2
                (adapter.context as MatkitBaseActivity).onBackPressed()
            }
            24 -> {
                val fragment = target as AllCollectionType3Fragment
                // The title is the stored category's name when categoryId is set and UserStore
                // finds that category; otherwise null is passed. When the lookup succeeds, it runs
                // twice.
                AppUtil.openProductList(
                    fragment.getBaseActivity(), "TYPE1", fragment.categoryId, if (fragment.categoryId != null && UserStore.findCategory(
                            fragment.categoryId
                        ) != null
                    ) UserStore.findCategory(fragment.categoryId).getName() else null, null, null,
                    com.matkit.base.util.Constants.ItemType.PRODUCT
                        .toString()
                )
            }
            25 -> {
                val fragment = target as CommonEditProfileFragment
                fragment.countryCodePicker.launchCountrySelectionDialog(null)
            }
            26 -> {
                val fragment = target as CommonReviewFragment
                // getActivity() is null once the fragment is detached, and then the tap does
                // nothing.
                if (fragment.getActivity() != null) {
                    fragment.getActivity()!!.onBackPressed()
                }
            }
            27 -> {
                val fragment = target as QuickAddToCartBottomSheetFragment
                // Adds the fragment's current product, variant, quantity and properties in one
                // call, tagged "QuickAddToCart". A detached fragment passes null as the activity.
                AppUtil.addToCart(
                    fragment.getActivity() as MatkitBaseActivity?,
                    fragment.product,
                    fragment.variant,
                    null,
                    fragment.quantity,
                    fragment.properties,
                    null,
                    null,
                    "QuickAddToCart"
                )
            }
            28 -> {
                // The fragment must be hosted by CommonFiltersActivity, whose selectedFilters are
                // cleared before refreshList redraws the list.
                val fragment = target as FilterCategoriesFragment
                (fragment.getActivity() as CommonFiltersActivity).selectedFilters.clear()
                fragment.refreshList()
            }
            else -> {
                // Reached by kind 29 and by any other number. The colour set is cleared first,
                // then the whole list is redrawn; the !! throws if no adapter is set.
                val fragment = target as FilterColorTypeFragment
                fragment.selectedColors.clear()
                fragment.recyclerView.getAdapter()!!.notifyDataSetChanged()
            }
        }
    }
}
