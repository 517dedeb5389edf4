/*
 * Runs one deferred result handler picked by an integer code, so that a finished network, database
 * or dialog step can be handed to a screen, adapter, loader or callback as a single Runnable. Each
 * public constructor pairs one receiver type with one code and stores the receiver, a boolean and
 * a payload in the four private fields. When the Runnable runs, run() casts those fields back to
 * the types that code expects and acts on them. Most branches treat the boolean as success or
 * failure and update the UI, show an error, start the product detail screen or push the
 * ConfigLoader loading chain forward.
 */
package app.dispatch2

import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.matkit.base.R
import app.callbacks.ResultHandler
import app.callbacks.ReviewDialogCallback
import app.graphql.GraphId
import app.models.Cart
import app.model.NotificationItem
import app.model.PickupLocation
import app.shop.model.Preferences
import app.model.SocialMediaSettings
import app.shop.tasks.ExtendedCallback
import app.shop.tasks.ConfigLoadTask
import app.shop.tasks.MessageSender
import app.shop.tasks.ConfigLoader
import app.shop.tasks2.AlertDialogHelper
import app.shop.tasks2.ButtonClickListener
import app.shop.tasks2.FlagCallback
import app.shop.tasks2.LoadCallback
import app.shop.tasks2.UserStore
import app.shop.tasks2.NotifyRunnable
import app.shop.tasks2.ParsedHolderCallback
import app.shop.tasks2.SocialLinkConverter
import app.shop.tasks2.TranslationHelper
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.gson.Gson
import com.matkit.MatkitApplication
import com.matkit.base.activity.CommonBasketActivity
import com.matkit.base.activity.CommonChooseAdressActivity
import com.matkit.base.activity.CommonForgotPasswordActivity
import com.matkit.base.activity.CommonMultiStoreListActivity
import com.matkit.base.activity.CommonOrderNoteActivity
import com.matkit.base.activity.CustomizeProductDetailActivity
import com.matkit.base.adapter.CommonMultiStoreListAdapter
import com.matkit.base.adapter.LocalPickUpAdapter
import com.matkit.base.adapter.NotificationAdapter
import com.matkit.base.adapter.OrderDetailShopifyAdapter
import com.matkit.base.adapter.RecommendedProductsAdapter
import com.matkit.base.adapter.ReviewListAdapter
import com.matkit.base.fragment.CommonNotificationFragment
import com.matkit.base.fragment.CommonShippingFragment
import com.matkit.base.fragment.loyalty.LoyaltyLionFragment
import com.matkit.base.fragment.search.SearchRecentAndPopularFragments
import com.matkit.base.model.AnalyticsEvent
import com.matkit.base.util.AnalyticsHelper
import com.matkit.base.util.AppUtil
import com.matkit.base.util.EventTracker
import com.matkit.base.util.MatkitAlertDialogBuilder
import com.matkit.theme1.activity.Theme1ProductDetailActivity
import com.matkit.theme1.adapter.Theme1ItemListAdapter
import io.realm.Realm
import io.realm.RealmList
import io.swagger.client.ApiException
import io.swagger.client.model.InitialDataConfigDto
import io.swagger.client.model.MultiStoreDto
import io.swagger.client.model.ProductReview
import io.swagger.client.model.SocialMediaDto
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

/**
 * Runnable that runs one of several result callbacks; [type] selects which one.
 */
class DispatchTask private constructor(
    private val type: Int,
    private val target: Any?,
    private val flag: Boolean,
    private val argument: Any?
) : Runnable {

    /**
     * Each constructor fixes the code, so run() can trust its casts: the receiver always lands in
     * target and the payload in argument, except where a constructor puts them the other way round
     * (codes 7, 18 and 19). Code 24 has no case of its own and is served by the else branch.
     */
    constructor(context: Context, isSettingEnabled: Boolean, tcs: TaskCompletionSource<Void>) : this(0, context, isSettingEnabled, tcs)
    constructor(activity: Theme1ProductDetailActivity, success: Boolean, args: Array<Any?>?) : this(23, activity, success, args)
    constructor(callback: ConfigLoader.ConfigCallback, success: Boolean, args: InitialDataConfigDto) : this(22, callback, success, args)
    constructor(activity: CommonChooseAdressActivity, success: Boolean, args: Array<Any?>?) : this(3, activity, success, args)
    constructor(adapter: CommonChooseAdressActivity.AddressAdapter, success: Boolean, args: Array<Any?>?) : this(4, adapter, success, args)
    /**
     * Codes 1 and 2 share a receiver type and differ only in the payload's static type. A String
     * (or null typed as String?) picks code 1 and an ArrayList picks code 2.
     */
    constructor(activity: CommonBasketActivity, args: ArrayList<*>?, success: Boolean) : this(2, activity, success, args)
    constructor(activity: CommonBasketActivity, args: String?, success: Boolean) : this(1, activity, success, args)
    constructor(callback: CommonShippingFragment.EmailSaveCallback, success: Boolean, args: Array<Any?>?) : this(15, callback, success, args)
    constructor(fragment: CommonShippingFragment, success: Boolean, args: Array<Any?>?) : this(14, fragment, success, args)
    constructor(callback: ReviewDialogCallback, alertDialog: AlertDialog, isSuccess: Boolean) : this(5, callback, isSuccess, alertDialog)
    constructor(activity: CustomizeProductDetailActivity, success: Boolean, callback: FlagCallback) : this(9, activity, success, callback)
    constructor(holder: RecommendedProductsAdapter.RecommendedProductHolder, alertDialog: AlertDialog, success: Boolean) : this(11, holder, success, alertDialog)
    constructor(holder: OrderDetailShopifyAdapter.OrderItemHolder, alertDialog: AlertDialog, isSuccess: Boolean) : this(10, holder, isSuccess, alertDialog)
    constructor(success: Boolean, fragment: CommonNotificationFragment, args: Array<Any?>?) : this(13, fragment, success, args)
    constructor(holder: SearchRecentAndPopularFragments.ResultAdapter.ProductHolder, alertDialog: AlertDialog, success: Boolean) : this(17, holder, success, alertDialog)
    constructor(fragment: LoyaltyLionFragment, success: Boolean, args: Array<Any?>?) : this(16, fragment, success, args)
    constructor(activity: CommonForgotPasswordActivity, success: Boolean, result: Array<Any?>?) : this(6, activity, success, result)
    /**
     * The order is swapped here: the result array is stored in target and the activity in
     * argument, and case 7 reads them back that way.
     */
    constructor(success: Boolean, result: Array<Any?>?, activity: CommonMultiStoreListActivity) : this(7, result, success, activity)
    constructor(activity: CommonOrderNoteActivity, success: Boolean, result: Array<Any?>?) : this(8, activity, success, result)
    constructor(holder: Theme1ItemListAdapter.ItemListHolder, alertDialog: AlertDialog, success: Boolean) : this(24, holder, success, alertDialog)
    /**
     * The ConfigLoader constructors for codes 20 and 21 differ only in the payload type. An Array
     * picks the review sort result (20) and a String picks the URL result (21).
     */
    constructor(configLoader: ConfigLoader, success: Boolean, result: Array<Any?>?) : this(20, configLoader, success, result)
    constructor(adapter: ReviewListAdapter, success: Boolean, review: ProductReview) : this(12, adapter, success, review)
    constructor(configLoader: ConfigLoader, success: Boolean, result: String?) : this(21, configLoader, success, result)
    /**
     * For codes 18 and 19 the payload sits in target and the callback in argument, which matches
     * how cases 18 and 19 cast them.
     */
    constructor(success: Boolean, shopName: String?, callback: ExtendedCallback) : this(18, shopName, success, callback)
    constructor(success: Boolean, map: HashMap<*, *>, callback: FlagCallback) : this(19, map, success, callback)

    /**
     * Unchecked casts are needed because generic payloads such as TaskCompletionSource<Void>,
     * List<PickupLocation> and RealmList<Cart> are only checked against their raw class at
     * runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Only the code chosen by the constructor is handled. A target or payload of the wrong
        // type would raise a ClassCastException here, but the constructors never create such a
        // mismatch.
        when (this.type) {
            // Sets or clears the app's notification delegate. It only acts when the caller's
            // Binder uid matches the app's own uid, and the task completion source is completed on
            // every path.
            0 -> {
                val context = this.target as Context
                val tcs = this.argument as TaskCompletionSource<Void>
                try {
                    // When the calling uid differs from the app's uid, the method logs and returns
                    // early. The finally block still completes the task.
                    if (Binder.getCallingUid() != context.applicationInfo.uid) {
                        Log.e(
                            "FirebaseMessaging",
                            "error configuring notification delegate for package " + context.packageName
                        )
                        return
                    }
                    // The application context is used when there is one, so the preference file is
                    // opened through a long-lived context rather than the given one.
                    var currentContext = context
                    if (currentContext.applicationContext != null) {
                        currentContext = currentContext.applicationContext
                    }
                    val sharedPreferences =
                        currentContext.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
                    // The "proxy_notification_initialized" flag is saved before the delegate
                    // changes, so it is set even if the later system call fails.
                    sharedPreferences.edit().putBoolean("proxy_notification_initialized", true).apply()
                    val notificationManager = context.getSystemService(NotificationManager::class.java)!!
                    // A true flag installs "com.google.android.gms" as the delegate. A false flag
                    // clears the delegate only if that same package currently holds it, so a
                    // delegate set by anything else is left alone.
                    if (this.flag) {
                        notificationManager.setNotificationDelegate("com.google.android.gms")
                    } else if ("com.google.android.gms" == notificationManager.notificationDelegate) {
                        notificationManager.setNotificationDelegate(null)
                    }
                } finally {
                    // trySetResult is used rather than setResult, so completing an already
                    // completed task does not throw, and waiters are released even after the early
                    // return.
                    tcs.trySetResult(null)
                }
            }
            // Hands the basket's URL result and success flag straight to the activity, which
            // decides what to do with them.
            1 -> {
                val activity = this.target as CommonBasketActivity
                val url = this.argument as String?
                activity.handleUrlResult(url, this.flag)
            }
            2 -> {
                val activity = this.target as CommonBasketActivity
                val items = this.argument as ArrayList<*>?
                activity.handleItemsResult(items, this.flag)
            }
            // Pickup locations loaded for the address screen. args[0] is the location list and
            // must hold at least one entry, because the first one becomes the default selection.
            3 -> {
                val activity = this.target as CommonChooseAdressActivity
                val args = this.argument as Array<Any?>?
                if (this.flag && args != null && args.size > 0) {
                    // If a pickup is already stored, it is kept only when its id is still in the
                    // new list. For example, a stored id "7" with list ids "3" and "5" is not
                    // found, so the stored pickup is cleared and "3" is selected.
                    if (!TextUtils.isEmpty(AppUtil.getSelectedPickupId())) {
                        var found = false
                        for (location in args[0] as List<*>) {
                            if ((location as PickupLocation).getId() == AppUtil.getSelectedPickupId()) {
                                found = true
                                break
                            }
                        }
                        // The stored pickup location is gone, so fall back to the first one
                        if (!found) {
                            AppUtil.clearSelectedPickup()
                            AppUtil.setSelectedPickup((args[0] as List<*>)[0] as PickupLocation)
                            val recycler: RecyclerView? = activity.pickupRecycler
                            if (recycler != null && recycler.adapter != null) {
                                activity.pickupRecycler.adapter?.notifyDataSetChanged()
                            }
                        }
                    } else {
                        // With no stored pickup, the first location becomes the selection.
                        AppUtil.setSelectedPickup((args[0] as List<*>)[0] as PickupLocation)
                        val recycler: RecyclerView? = activity.pickupRecycler
                        if (recycler != null && recycler.adapter != null) {
                            activity.pickupRecycler.adapter?.notifyDataSetChanged()
                        }
                    }
                    // The adapter is given the fresh list only when the recycler and its adapter
                    // exist, so a result that arrives before the list is set up changes the
                    // selection but not the view.
                    val recycler: RecyclerView? = activity.pickupRecycler
                    if (recycler != null && recycler.adapter != null) {
                        val adapter = activity.pickupRecycler.adapter as LocalPickUpAdapter
                        adapter.locations = args[0] as List<PickupLocation>
                        adapter.notifyDataSetChanged()
                    }
                }
            }
            // Result of deleting an address. On success an analytics event is sent and the address
            // list is reloaded. On failure the action controls are restored and an error is shown.
            4 -> {
                val adapter = this.target as CommonChooseAdressActivity.AddressAdapter
                val args = this.argument as Array<Any?>?
                if (this.flag && args != null) {
                    // The customer id is decoded from its GraphId form. When there is no customer
                    // or no id, it stays empty and no per-customer event is logged below.
                    val customer = UserStore.getUser(Realm.getDefaultInstance())
                    val customerId: String
                    if (customer != null && !TextUtils.isEmpty(customer.getCustomerId())) {
                        val rawId = customer.getCustomerId()
                        customerId = AppUtil.decodeId(GraphId(rawId)).toString()
                    } else {
                        customerId = ""
                    }
                    AnalyticsHelper.getInstance()
                    val eventManager = EventTracker.getInstance()
                    val event = eventManager.event
                    val eventType = AnalyticsEvent.Action.ADDRESS_DELETED
                    event.action = eventType.toString()
                    event.category = AnalyticsEvent.Category.CHECKOUT.toString()
                    event.platform = "ANDROID"
                    event.label = null
                    eventManager.send(event)
                    // The generic event is always sent, but the customer-level event needs a
                    // decoded id.
                    if (!TextUtils.isEmpty(customerId)) {
                        EventTracker.getInstance().logCustomerEvent(customerId, eventType.toString())
                    }
                    adapter.activity.refreshAddresses()
                } else {
                    // The button is re-enabled and the progress layout hidden, so the user can try
                    // the deletion again.
                    adapter.activity.actionButton.setEnabled(true)
                    adapter.activity.progressLayout.setVisibility(View.GONE)
                    val activity: Activity = adapter.activity
                    AlertDialogHelper(activity).showMessage(
                        (if (args != null && args.size > 0 && args[0] != null) args[0]
                        else activity.getString(R.string.ann_error_has_occured)).toString(),
                        adapter.activity.getString(R.string.button_title_ok).uppercase(Locale.getDefault()),
                        null,
                        false
                    )
                }
            }
            // Result of submitting a review. The review dialog is closed first in both outcomes,
            // then either a success alert or a generic error is shown.
            5 -> {
                val callback = this.target as ReviewDialogCallback
                val alertDialog = this.argument as AlertDialog
                alertDialog.dismiss()
                if (this.flag) {
                    val activity = callback.activity
                    val helper = AlertDialogHelper(activity)
                    val message = activity.getString(R.string.write_review_alert_message_success)
                    var buttonText: String? =
                        callback.activity.getString(R.string.button_title_ok).uppercase(Locale.getDefault())
                    // The success alert's action button runs this runnable through
                    // ButtonClickListener, so tapping OK is how control returns to the review
                    // callback.
                    val closeListener = androidx.appcompat.widget.ScreenStepRunnable(callback)
                    val title = MatkitApplication.instance.resources
                        .getString(R.string.write_review_alert_title_success).uppercase(Locale.getDefault())
                    helper.dialog = MatkitAlertDialogBuilder(
                        helper.context, title, message, null, null, R.drawable.order_success_icon, -1
                    )
                    helper.dialog.show()
                    AlertDialogHelper.setupDialog(helper.dialog, helper.context)
                    if (buttonText == null) {
                        buttonText = MatkitApplication.instance.resources
                            .getString(R.string.button_title_ok).uppercase(Locale.getDefault())
                    }
                    if (helper.dialog.getActionButton() != null) {
                        helper.dialog.getActionButton().setVisibility(View.VISIBLE)
                        helper.dialog.getActionButton().setText(buttonText.uppercase(Locale.getDefault()))
                        AlertDialogHelper.styleButton(helper.context, helper.dialog.getActionButton())
                        // The button is only set up when the dialog exposes one. Without it the
                        // alert shows with no OK action wired.
                        helper.dialog.getActionButton().setOnClickListener(ButtonClickListener(helper, closeListener))
                    }
                } else {
                    val activity = callback.activity
                    AlertDialogHelper(activity).showMessage(
                        activity.getString(R.string.ann_error_has_occured),
                        callback.activity.getString(R.string.button_title_ok).uppercase(Locale.getDefault()),
                        null,
                        false
                    )
                }
            }
            // Result of a password reset request. Success shows a thank-you alert whose OK button
            // runs FinishStepRunnable for the activity. Failure shows the server message from
            // result[0] or a generic error.
            6 -> {
                val activity = this.target as CommonForgotPasswordActivity
                val result = this.argument as Array<Any?>?
                if (this.flag) {
                    val helper = AlertDialogHelper(activity)
                    val finishListener = androidx.core.widget.FinishStepRunnable(activity)
                    val title = MatkitApplication.instance.resources
                        .getString(R.string.application_alert_message_thank_you).uppercase(Locale.getDefault())
                    val message = MatkitApplication.instance.resources
                        .getString(R.string.reset_password_alert_message_success)
                    helper.dialog = MatkitAlertDialogBuilder(
                        activity, title, message, null, null, R.drawable.order_success_icon, -1
                    )
                    helper.dialog.show()
                    AlertDialogHelper.setupDialog(helper.dialog, helper.context)
                    AlertDialogHelper.styleButton(helper.context, helper.dialog.getActionButton())
                    helper.dialog.getActionButton().setText(
                        MatkitApplication.instance.resources.getString(R.string.button_title_ok)
                            .uppercase(Locale.getDefault())
                    )
                    // The third argument to ButtonClickListener is passed through as is; its
                    // meaning lies in that class.
                    helper.dialog.getActionButton().setOnClickListener(ButtonClickListener(helper, finishListener, 17))
                    helper.dialog.getActionButton().setVisibility(View.VISIBLE)
                } else {
                    // A non-empty result array is taken to carry the error text in its first slot.
                    AlertDialogHelper(activity).showMessage(
                        if (result != null && result.size > 0) result[0] as String?
                        else activity.getString(R.string.ann_error_has_occured),
                        activity.getString(R.string.button_title_ok).uppercase(Locale.getDefault()),
                        null,
                        false
                    )
                }
            }
            // The multi-store list is replaced only on success with a non-empty result. Failure
            // leaves the current list and shows nothing.
            7 -> {
                val result = this.target as Array<Any?>?
                val activity = this.argument as CommonMultiStoreListActivity
                if (this.flag && result != null && result.isNotEmpty()) {
                    val adapter: CommonMultiStoreListAdapter = activity.adapter
                    adapter.storeList = result[0] as List<MultiStoreDto>
                    adapter.notifyDataSetChanged()
                }
            }
            // Result of saving an order note. The progress layout is hidden in both outcomes.
            8 -> {
                val activity = this.target as CommonOrderNoteActivity
                val args = this.argument as Array<Any?>?
                activity.progressLayout.setVisibility(View.GONE)
                // RESULT_OK is set before finish(), so the screen that opened this activity
                // receives the success code.
                if (this.flag) {
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                } else {
                    val message = if (args != null && args.size > 0 && args[0] != null) args[0] as String?
                    else activity.getString(R.string.ann_error_has_occured)
                    AlertDialogHelper(activity).showMessage(
                        message,
                        activity.getString(R.string.button_title_ok).uppercase(Locale.getDefault()),
                        null,
                        false
                    )
                }
            }
            // Several product customization requests share one counter. Each success decrements
            // pendingRequests, and only the one that takes it below 1 reports true.
            9 -> {
                val activity = this.target as CustomizeProductDetailActivity
                val callback = this.argument as FlagCallback
                if (this.flag) {
                    // Worked example: pendingRequests 3 becomes 2, then 1, then 0 on three
                    // successes, and only the third calls onComplete(true). If one of the three
                    // fails, the counter stops at 1 and true is never reported.
                    if (--activity.pendingRequests < 1) {
                        callback.onComplete(true)
                    }
                } else {
                    // A failure reports false at once and does not touch the counter.
                    callback.onComplete(false)
                }
            }
            // Closes the dialog, then on success opens the product detail screen for this order
            // item, as a one-item list at position 0.
            10 -> {
                val holder = this.target as OrderDetailShopifyAdapter.OrderItemHolder
                val alertDialog = this.argument as AlertDialog
                alertDialog.dismiss()
                if (this.flag) {
                    val context = holder.context
                    val activityClass = AppUtil.getActivityClass("productDetail", true)
                    val intent = Intent(context, activityClass)
                    intent.putExtra("productId", holder.productId)
                    // The id is passed both alone and as a one-element list, so the detail screen
                    // can page through a list containing just this product.
                    intent.putExtra("productIdList", arrayOf(holder.productId))
                    intent.putExtra("position", 0)
                    holder.context.startActivity(intent)
                }
            }
            // Closes the dialog, then on success opens the recommended product at the holder's
            // current adapter position.
            11 -> {
                val holder = this.target as RecommendedProductsAdapter.RecommendedProductHolder
                val alertDialog = this.argument as AlertDialog
                alertDialog.dismiss()
                if (this.flag) {
                    val context = holder.adapter.context
                    val activityClass = AppUtil.getActivityClass("productDetail", true)
                    val intent = Intent(context, activityClass)
                    // Only "productIdList" is set here. Unlike the other product-opening branches,
                    // no "productId" or "position" extra is added.
                    intent.putExtra(
                        "productIdList",
                        arrayOf(holder.adapter.products[holder.getAdapterPosition()].getId())
                    )
                    holder.adapter.context.startActivity(intent)
                }
            }
            // Here the flag picks like (true) or dislike (false) rather than success. The matching
            // count goes up by one locally and the whole list is redrawn.
            12 -> {
                val adapter = this.target as ReviewListAdapter
                val review = this.argument as ProductReview
                if (this.flag) {
                    review.setLikeCount(review.getLikeCount() + 1L)
                } else {
                    review.setDislikeCount(review.getDislikeCount() + 1L)
                }
                adapter.notifyDataSetChanged()
            }
            // One page of notifications. args[0] is the page number (Int), args[1] the RealmList
            // of items and args[2] the hasNextPage flag. Nothing changes on failure.
            13 -> {
                val fragment = this.target as CommonNotificationFragment
                val args = this.argument as Array<Any?>?
                if (this.flag) {
                    // On the first page the adapter is built and attached. firstLoad is cleared
                    // only when the fragment still has an activity, so a page that arrives while
                    // detached is built again on the next result.
                    if (fragment.firstLoad) {
                        fragment.notificationAdapter = fragment.activity?.let {
                            NotificationAdapter(it.applicationContext, args!![1] as RealmList<NotificationItem>?, false)
                        }
                        val activity = fragment.activity
                        if (activity != null) {
                            fragment.notificationRecycler.layoutManager =
                                LinearLayoutManager(activity.applicationContext)
                            fragment.notificationRecycler.adapter = fragment.notificationAdapter
                            fragment.firstLoad = false
                        }
                    } else {
                        // Later pages are appended to the existing adapter's items. Either the
                        // whole list is redrawn (refreshAll) or just the new range is announced.
                        val adapter = fragment.notificationAdapter
                        if (adapter != null) {
                            val newItems = args!![1] as RealmList<NotificationItem>?
                            if (newItems != null) {
                                adapter.items?.addAll(newItems)
                            }
                            if (adapter.refreshAll) {
                                adapter.notifyDataSetChanged()
                            } else if (newItems != null) {
                                val items = adapter.items
                                if (items != null) {
                                    // The range starts at the old size. For example, 20 items plus
                                    // 10 new gives a size of 30, so the insertion starts at 20
                                    // with a count of 10.
                                    adapter.notifyItemRangeInserted(items.size - newItems.size, newItems.size)
                                }
                            }
                        }
                    }
                    // Paging state is updated only on success, so after a failure loading keeps
                    // its current value and the next page number does not advance.
                    fragment.page = args!![0] as Int
                    fragment.loading = false
                    fragment.hasNextPage = args[2] as Boolean
                }
            }
            // Same pickup selection rules as case 3, for the shipping fragment. Here the
            // recycler's adapter must already exist, because it is not null-checked.
            14 -> {
                val fragment = this.target as CommonShippingFragment
                val args = this.argument as Array<Any?>?
                if (this.flag && args != null && args.size > 0) {
                    if (!TextUtils.isEmpty(AppUtil.getSelectedPickupId())) {
                        var found = false
                        for (location in args[0] as List<*>) {
                            if ((location as PickupLocation).getId() == AppUtil.getSelectedPickupId()) {
                                found = true
                                break
                            }
                        }
                        // The stored pickup location is gone, so fall back to the first one
                        if (!found) {
                            AppUtil.clearSelectedPickup()
                            AppUtil.setSelectedPickup((args[0] as List<*>)[0] as PickupLocation)
                            // After the default selection changes, the adapter is redrawn so the
                            // new choice shows even before the list is replaced below.
                            fragment.pickupRecycler.adapter!!.notifyDataSetChanged()
                        }
                    } else {
                        AppUtil.setSelectedPickup((args[0] as List<*>)[0] as PickupLocation)
                        fragment.pickupRecycler.adapter!!.notifyDataSetChanged()
                    }
                    // The adapter must be a LocalPickUpAdapter; it receives the full new location
                    // list.
                    val adapter = fragment.pickupRecycler.adapter as LocalPickUpAdapter
                    adapter.locations = args[0] as List<PickupLocation>
                    adapter.notifyDataSetChanged()
                }
            }
            // Result of saving the checkout email. Success stores the email and reloads the
            // checkout. Failure shows the message, and its OK button runs ViewStepRunnable for the
            // callback.
            15 -> {
                val callback = this.target as CommonShippingFragment.EmailSaveCallback
                val args = this.argument as Array<Any?>?
                if (this.flag) {
                    // The email is read back from the input field at this moment rather than taken
                    // from the result payload.
                    val email = callback.fragment.emailInput.getText().toString()
                    MatkitApplication.instance.preferences.edit().putString("email", email).apply()
                    val fragment = callback.fragment
                    fragment.emailSaved = true
                    fragment.checkoutWebView.reload()
                } else {
                    val context = callback.fragment.getSafeContext()
                    // The message comes from args[0] when the array is non-empty, otherwise from
                    // the generic error string.
                    AlertDialogHelper(context).showMessage(
                        if (args != null && args.size > 0) args[0] as String?
                        else callback.fragment.getString(R.string.ann_error_has_occured),
                        callback.fragment.getString(R.string.button_title_ok).uppercase(Locale.getDefault()),
                        androidx.core.widget.ViewStepRunnable(callback),
                        false
                    )
                }
            }
            // On success the loyalty HTML from args[0] is wrapped by AppUtil.buildHtml and loaded
            // into the web view. Failure leaves the web view unchanged.
            16 -> {
                val fragment = this.target as LoyaltyLionFragment
                val args = this.argument as Array<Any?>?
                if (this.flag) {
                    val html = AppUtil.buildHtml(fragment.getSafeContext(), args!![0] as String?)
                    fragment.webView.loadDataWithBaseURL(
                        "https://" + UserStore.getShop(Realm.getDefaultInstance()).getDomain(),
                        html,
                        "text/html; charset=utf-8",
                        "UTF-8",
                        null
                    )
                }
            }
            // Closes the dialog, then on success opens the tapped search result's product detail
            // as a one-item list at position 0.
            17 -> {
                val holder = this.target as SearchRecentAndPopularFragments.ResultAdapter.ProductHolder
                val alertDialog = this.argument as AlertDialog
                // The dialog is dismissed before the flag is checked, so it closes on failure too.
                alertDialog.dismiss()
                if (this.flag) {
                    val context = holder.adapter.fragment.getSafeContext()
                    val activityClass = AppUtil.getActivityClass("productDetail", true)
                    val intent = Intent(context, activityClass)
                    // The search item's content must be a Cart, or these casts throw.
                    intent.putExtra("productId", (holder.item.content as Cart).getId())
                    intent.putExtra("productIdList", arrayOf((holder.item.content as Cart).getId()))
                    intent.putExtra("position", 0)
                    holder.adapter.fragment.getSafeContext().startActivity(intent)
                }
            }
            // On success the shop name and callback are passed to MessageSender.send, which
            // reports through the same callback. Failure reports false directly.
            18 -> {
                val shopName = this.target as String?
                val callback = this.argument as ExtendedCallback
                if (this.flag) {
                    MessageSender.send(shopName, callback)
                } else {
                    callback.onResult(false)
                }
            }
            // Saves a cart's line items to Realm. Only the first map entry is used: its key is the
            // Cart and its value the RealmList of line items.
            19 -> {
                val map = this.target as HashMap<*, *>
                val callback = this.argument as FlagCallback
                if (this.flag) {
                    try {
                        val realm = Realm.getDefaultInstance()
                        // Any transaction still open on this thread is committed first, because
                        // Realm does not allow beginning a transaction inside another.
                        if (realm.isInTransaction()) {
                            realm.commitTransaction()
                        }
                        realm.beginTransaction()
                        // An empty map would throw here. That lands in the catch below, so the
                        // callback still reports true.
                        val entry = map.entries.iterator().next()
                        val cart = entry.key as Cart
                        cart.setLineItems(entry.value as RealmList<*>)
                        realm.copyToRealmOrUpdate(cart)
                        realm.commitTransaction()
                    } catch (e: Exception) {
                        // A failed save is ignored; the callback still reports success
                    }
                    // Called after the try, so success is reported whether or not the save went
                    // through.
                    callback.onComplete(true)
                } else {
                    callback.onComplete(false)
                }
            }
            // Result of loading the review sort options. Success stores and caches them and marks
            // the "reviewSort" task done. Failure either retries or hands the error on.
            20 -> {
                val loader = this.target as ConfigLoader
                val result = this.argument as Array<Any?>?
                if (this.flag) {
                    MatkitApplication.instance.reviewSortList = result!![0] as ArrayList<*>
                    val gson: Gson = loader.getGson()
                    // The sort list is also saved as JSON under "reviewSortJson" in the loader's cache
                    // preferences.
                    loader.cachePreferences.edit().putString("reviewSortJson", gson.toJson(result[0])).apply()
                    // The pending "reviewSort" entry is removed before onTaskFinished, so the loader
                    // does not count it as outstanding.
                    loader.pendingTasks.remove("reviewSort")
                    loader.onTaskFinished()
                } else if (loader.canRetry("reviewSort")) {
                    // canRetry decides from the "reviewSort" key whether another attempt is
                    // allowed. Only when it refuses is the error passed on below.
                    loader.retry()
                } else {
                    // On final failure, result[0] holds the ApiException (may be null) and
                    // result[1] the Int error code.
                    val exception = result!![0] as ApiException?
                    val errorCode = result[1] as Int
                    // The error is posted to the main looper, so ConfigLoadTask runs on the UI
                    // thread whatever thread this runs on. The last argument is passed to it as
                    // is.
                    Handler(Looper.getMainLooper()).post(ConfigLoadTask(loader, exception, errorCode, 2))
                }
            }
            // Result of a URL step in config loading. A failure records the URL through
            // Preferences.storeFailedValue.
            21 -> {
                val loader = this.target as ConfigLoader
                val url = this.argument as String?
                if (!this.flag) {
                    Preferences.storeFailedValue(url)
                }
                // Loading continues after a success or a failure, so one failed URL does not stop
                // the chain.
                loader.continueLoading()
            }
            // The initial data config has arrived. On success the app settings are stored and the
            // social media links are built, optionally translated and then delivered through
            // ResultHandler. On failure the loader's error path runs.
            22 -> {
                val callback = this.target as ConfigLoader.ConfigCallback
                val config = this.argument as InitialDataConfigDto
                if (this.flag) {
                    // App settings are set before the social media check, so they are stored even
                    // when the config has no social media block.
                    MatkitApplication.instance.appSettings = config.getAppSettings()
                    if (config.getSocialMedia() != null) {
                        val dto: SocialMediaDto = config.getSocialMedia()
                        val settings = SocialMediaSettings()
                        // The settings object always uses id 1. Accounts go into slots 1 and 2 by
                        // their position in the config.
                        settings.id = 1
                        // An account is converted only when it and its type are present and the
                        // type is not "APPLE_BUSINESS"; otherwise that slot is left unset.
                        if (dto.getFirstAccount() != null && dto.getFirstAccount().getType() != null &&
                            !dto.getFirstAccount().getType().equals("APPLE_BUSINESS")
                        ) {
                            settings.firstAccount = SocialLinkConverter.convert(dto.getFirstAccount(), 1)
                        }
                        if (dto.getSecondAccount() != null && dto.getSecondAccount().getType() != null &&
                            !dto.getSecondAccount().getType().toString().equals("APPLE_BUSINESS")
                        ) {
                            settings.secondAccount = SocialLinkConverter.convert(dto.getSecondAccount(), 2)
                        }
                        Realm.getDefaultInstance()
                        val resultHandler = ResultHandler(callback)
                        try {
                            // With translation enabled, the settings' text fields are collected
                            // and translated before LoadCallback receives them. URL-based
                            // translation is tried first, then direct translation into the target
                            // language.
                            if (TranslationHelper.isEnabled()) {
                                val loadCallback = LoadCallback(resultHandler, settings)
                                if (Preferences.isUrlTranslationEnabled()) {
                                    val fields = TranslationHelper.collectFields(settings)
                                    // The translation request goes to TranslationHelper.host plus
                                    // "/translate". ParsedHolderCallback gets the collected fields
                                    // and the settings to apply the reply.
                                    TranslationHelper.translateWithUrl(
                                        TranslationHelper.host + "/translate",
                                        fields,
                                        ParsedHolderCallback(fields, settings, loadCallback)
                                    )
                                } else if (Preferences.isDirectTranslationEnabled()) {
                                    val fields = TranslationHelper.collectFields(settings)
                                    TranslationHelper.translate(
                                        TranslationHelper.getTargetLanguage(),
                                        fields,
                                        ParsedHolderCallback(fields, settings, loadCallback)
                                    )
                                } else {
                                    // Translation is on but neither mode is enabled, so the loader
                                    // is told the load did not succeed (onLoaded(false)).
                                    loadCallback.onLoaded(false)
                                }
                            } else {
                                // Without translation, delivery of the settings is posted to this
                                // thread's looper rather than done inline.
                                Handler().post(NotifyRunnable(settings, resultHandler))
                            }
                        } catch (e: Exception) {
                            // An exception while starting translation or posting is reported as a
                            // failed result with an empty array and printed to the log.
                            resultHandler.onResult(false, arrayOf<Any>())
                            e.printStackTrace()
                        }
                    } else {
                        // With no social media block there is nothing to build, so the config step
                        // finishes straight away.
                        ConfigLoader.finishConfig(callback.loader)
                    }
                } else {
                    // A failed config load goes to the loader's error path with a plain Exception
                    // and code 0.
                    ConfigLoader.onLoadError(callback.loader, Exception(), 0)
                }
            }
            // Recommended products for the product detail screen. A non-empty result reveals and
            // fills the section; an empty result or a failure hides the whole recommended layout.
            23 -> {
                val activity = this.target as Theme1ProductDetailActivity
                val result = this.argument as Array<Any?>?
                if (this.flag) {
                    val products = result!![0] as RealmList<Cart>
                    // A non-empty list shows the header and recycler, hides the spinner and
                    // appends the products to the adapter.
                    if (products.size != 0) {
                        activity.recommendedHeader.setVisibility(View.VISIBLE)
                        activity.recommendedRecycler.setVisibility(View.VISIBLE)
                        activity.recommendedProgress.setVisibility(View.GONE)
                        val list = ArrayList<Cart>()
                        list.addAll(products)
                        val adapter = activity.recommendedAdapter
                        // If any product already in the adapter is no longer found in Realm,
                        // needsRefresh is set on the adapter. The scan stops at the first missing
                        // one.
                        for (product in adapter.products) {
                            if (UserStore.findProduct(Realm.getDefaultInstance(), product.getId()) == null) {
                                adapter.needsRefresh = true
                                break
                            }
                        }
                        adapter.products.addAll(list)
                        adapter.notifyDataSetChanged()
                        // The early return keeps the section visible. Falling through would hide
                        // it with the line below.
                        return
                    }
                    // An empty recommendation list hides the container just as a failure does.
                    activity.findViewById<View>(R.id.recommendedLy)!!.setVisibility(View.GONE)
                } else {
                    activity.findViewById<View>(R.id.recommendedLy)!!.setVisibility(View.GONE)
                }
            }
            else -> {
                // Handles code 24 and any other code. It closes the dialog, then on success logs a
                // product click with the adapter's source and opens that product's detail at
                // position 0.
                val holder = this.target as Theme1ItemListAdapter.ItemListHolder
                val alertDialog = this.argument as AlertDialog
                alertDialog.dismiss()
                if (this.flag) {
                    EventTracker.getInstance().logProductClick(holder.adapter.source, holder.product)
                    val context = holder.adapter.context
                    val activityClass = AppUtil.getActivityClass("productDetail", true)
                    val intent = Intent(context, activityClass)
                    // Only "productId" and "position" are passed; this branch sets no
                    // "productIdList".
                    intent.putExtra("productId", holder.product.getId())
                    intent.putExtra("position", 0)
                    holder.adapter.context.startActivity(intent)
                }
            }
        }
    }
}
