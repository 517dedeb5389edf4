/*
 * Routes many unrelated callbacks through one object, whose integer kind is fixed by the
 * constructor that built it. The kind decides how target and payload are cast and which branch of
 * each override runs. Each override reads kind, casts the two fields to the types its matching
 * constructor took, and hands them on to UI-thread runnables, playback listeners, upload stores,
 * login handlers or task continuations. Instances share no state beyond their own fields. An
 * instance must only be called through the interface its kind serves, since an override meant for
 * another kind fails at a cast.
 */
package app.dispatch3

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Pair
import android.util.SparseArray
import androidx.activity.result.ActivityResultCallback
import app.callbacks.BasketResultTask
import app.callbacks.FilterResultTask
import app.callbacks2.ReviewRunnable
import app.callbacks2.ReviewUpdateRunnable
import app.common.BroadcastProcessor
import app.common.RequestTracker
import app.dispatch2.DispatchTask
import app.download.DownloadTask
import app.events.EventFlags
import app.events.ListenerRegistry
import app.media.MediaEventData
import app.models.Model
import app.models.ModelRegistry
import app.tasks.CallbackTask
import app.platform.PlatformClient
import app.playback.PlaybackState
import com.matkit.base.R
import app.safety.CrashGuard
import app.sdk.UserSettings
import app.selection.TrackSelections
import app.shared.AppSettings
import app.shared.AttachmentStore
import app.shared.CallbackRegistry
import app.shared.Utils
import app.shop.tasks.ExtendedCallback
import app.shop.tasks2.AlertDialogHelper
import app.shop.tasks2.FlagCallback
import app.shop.tasks2.CompletionCallback
import app.shop.tasks2.SearchResultsCallback
import app.taskutil.TaskContinuations
import app.transport.EventUploader
import app.transport.metrics.DroppedEvent
import app.transport.sync.SyncGuard
import app.video.VideoDimensions
import com.facebook.FacebookException
import com.facebook.login.GetTokenLoginMethodHandler
import com.facebook.login.LoginClient
import com.facebook.login.LoginManager
import com.facebook.share.model.SharePhoto
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.b0_2
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.gms.common.util.PlatformVersion
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.libraries.places.api.net.PlacesClient
import com.google.firebase.messaging.EnhancedIntentService
import com.matkit.base.activity.CommonBasketActivity
import com.matkit.base.activity.CommonFiltersActivity
import com.matkit.base.activity.CommonSearchFilterActivity
import com.matkit.base.activity.CustomizeProductDetailActivity
import com.matkit.base.activity.MatkitBaseActivity
import com.matkit.base.adapter.OrderDetailShopifyAdapter
import com.matkit.base.adapter.RecommendedProductsAdapter
import com.matkit.base.fragment.CommonPageFragment
import com.matkit.base.fragment.CommonReviewFragment
import com.matkit.base.fragment.CommonShippingFragment
import com.matkit.base.util.AnalyticsManager
import java.io.File
import java.util.Objects
import java.util.UUID
import java.util.concurrent.Executor
import org.json.JSONException
import org.json.JSONObject

/**
 * Shared implementation of many small callbacks; [kind] selects which
 * target/payload pair is expected and which branch of a callback runs.
 */
class CallbackDispatcher private constructor(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val payload: Any?
) : ShakeTrigger.Listener,
    DownloadTask.Callback,
    Utils.Mapper<SharePhoto, JSONObject?>,
    ActivityResultCallback<Any?>,
    PlatformClient.CompletedListener,
    SyncGuard.Block<Any?>,
    ListenerRegistry.Event<Any?>,
    ListenerRegistry.FinishedEvent<Any?>,
    OnCompleteListener<Any?>,
    Continuation<Any?, Any?>,
    FlagCallback,
    SearchResultsCallback,
    CompletionCallback,
    ExtendedCallback {

    // One constructor per callback kind
    constructor(settings: AppSettings?, appId: String?) : this(0, settings, appId)
    /**
     * Kind 1 serves onDownloaded, which stores the model and the downloaded file on the pending
     * model.
     */
    constructor(pending: ModelRegistry.PendingModel, model: Model?) : this(1, pending, model)
    constructor(handler: GetTokenLoginMethodHandler, request: LoginClient.Request?) : this(2, handler, request)
    /**
     * Kind 3 serves onActivityResult, which forwards the login result and then releases the
     * launcher.
     */
    constructor(
        delegate: LoginManager.AndroidxActivityResultRegistryOwnerStartActivityDelegate,
        launcherHolder: LoginManager.AndroidxActivityResultRegistryOwnerStartActivityDelegate.LauncherHolder
    ) : this(3, delegate, launcherHolder)
    /**
     * Kind 4 serves map, which turns each SharePhoto into an attachment under callId and appends
     * it to the attachments list.
     */
    constructor(callId: UUID, attachments: ArrayList<*>) : this(4, callId, attachments)
    /**
     * Kinds 5 and 6 both take an uploader target, and execute tells them apart only by kind, not
     * by payload type.
     */
    constructor(uploader: EventUploader, events: Iterable<*>?) : this(5, uploader, events)
    constructor(uploader: EventUploader, droppedCounts: Map<*, *>) : this(6, uploader, droppedCounts)
    /**
     * Kinds 7, 8 and 10 to 16 are dispatched by invoke, while kind 9 serves onIterationFinished
     * instead.
     */
    constructor(state: PlaybackState, selections: TrackSelections?) : this(7, state, selections)
    /**
     * For kinds 8 and 10 to 16, invoke reads neither target nor payload; only the listener method
     * that gets called differs.
     */
    constructor(eventTime: AnalyticsListener.EventTime, metadata: Metadata?) : this(8, eventTime, metadata)
    constructor(collector: com.google.android.exoplayer2.analytics.AnalyticsCollector, player: Player?) : this(9, collector, player)
    constructor(eventTime: AnalyticsListener.EventTime, error: PlaybackException?) : this(10, eventTime, error)
    constructor(eventTime: AnalyticsListener.EventTime, size: VideoDimensions?) : this(11, eventTime, size)
    constructor(eventTime: AnalyticsListener.EventTime, value: b0_2?) : this(12, eventTime, value)
    constructor(eventTime: AnalyticsListener.EventTime, metadata: MediaMetadata?) : this(13, eventTime, metadata)
    constructor(eventTime: AnalyticsListener.EventTime, value: com.google.android.exoplayer2.t_2?) : this(14, eventTime, value)
    constructor(eventTime: AnalyticsListener.EventTime, commands: Player.Commands?) : this(15, eventTime, commands)
    constructor(eventTime: AnalyticsListener.EventTime, data: MediaEventData?) : this(16, eventTime, data)
    /**
     * Kind 17 serves onComplete(Task), which passes the service and intent to finishTask.
     */
    constructor(service: EnhancedIntentService, intent: Intent?) : this(17, service, intent)
    /**
     * Kinds 18 and 19 are continuations handled by then.
     */
    constructor(context: Context, intent: Intent?) : this(18, context, intent)
    constructor(tracker: RequestTracker, key: String?) : this(19, tracker, key)
    /**
     * Kinds 20, 23 and 24 go through onComplete(Boolean), and kinds 21 and 22 go through
     * onResults.
     */
    constructor(activity: CommonBasketActivity, args: Array<Any?>?) : this(20, activity, args)
    constructor(activity: CommonFiltersActivity, callback: FlagCallback?) : this(21, activity, callback)
    constructor(activity: CommonSearchFilterActivity, callback: SearchResultsCallback?) : this(22, activity, callback)
    constructor(activity: CustomizeProductDetailActivity, callback: FlagCallback?) : this(23, activity, callback)
    constructor(
        loadCallback: CustomizeProductDetailActivity.ProductLoadCallback,
        items: ArrayList<*>?
    ) : this(24, loadCallback, items)
    /**
     * Kinds 25 and 26 go through onFinished, and kinds 27 and 28 go through onResult.
     */
    constructor(holder: OrderDetailShopifyAdapter.OrderItemHolder, dialog: AlertDialog?) : this(25, holder, dialog)
    constructor(
        holder: RecommendedProductsAdapter.RecommendedProductHolder,
        dialog: AlertDialog?
    ) : this(26, holder, dialog)
    constructor(fragment: CommonPageFragment, content: String?) : this(27, fragment, content)
    constructor(fragment: CommonReviewFragment, review: String?) : this(28, fragment, review)
    constructor(fragment: CommonShippingFragment, client: PlacesClient?) : this(29, fragment, client)

    /**
     * Kind 27 has its own branch, and any other kind is handled as kind 28, with the review
     * fragment as target.
     */
    override fun onResult(success: Boolean, args: Array<Any?>) {
        when (kind) {
            27 -> {
                // Unlike the review branch, this one needs an attached activity and non-null
                // content, because the !! operators throw NullPointerException otherwise.
                val fragment = target as CommonPageFragment
                val content = payload as String?
                fragment.activity!!.runOnUiThread(CallbackTask(fragment, content!!))
            }

            else -> {
                val fragment = target as CommonReviewFragment
                val review = payload as String?
                fragment.activity?.runOnUiThread(ReviewRunnable(fragment, 0))
                // ReviewRunnable with 0 is queued before either follow-up, whatever the outcome,
                // so it runs first; if the fragment has no activity, the ?. calls skip all three.
                if (success) {
                    fragment.activity?.runOnUiThread(ReviewUpdateRunnable(fragment, review, 1))
                } else {
                    // On failure the raw args go to the error handler together with 3, and nothing
                    // happens when the fragment's activity is gone.
                    fragment.activity?.let { androidx.core.view.ReviewErrorHandler.handle(fragment, args, 3, it) }
                }
            }
        }
    }

    /**
     * Both fields are set before onReady runs, so the hook, if present, sees the model and the
     * file together.
     */
    override fun onDownloaded(file: File) {
        val pending = target as ModelRegistry.PendingModel
        val model = payload as Model?
        pending.model = model
        pending.file = file
        pending.onReady?.run()
    }

    /**
     * Kinds 20 and 23 have their own branches, and any other kind is handled as kind 24, with a
     * ProductLoadCallback as target.
     */
    override fun onComplete(success: Boolean) {
        when (kind) {
            20 -> {
                val activity = target as CommonBasketActivity
                val args = payload as Array<Any?>?
                activity.runOnUiThread(BasketResultTask(activity, success, args, 1))
            }

            23 -> {
                val activity = target as CustomizeProductDetailActivity
                // The callback must be non-null, because the !! throws before anything is posted.
                val callback = payload as FlagCallback?
                activity.runOnUiThread(DispatchTask(activity, success, callback!!))
            }

            else -> {
                val loadCallback = target as CustomizeProductDetailActivity.ProductLoadCallback
                val items = payload as ArrayList<*>?
                if (success) {
                    val activity = loadCallback.activity
                    activity.showItems(items, 0)
                } else {
                    val activity: Activity = loadCallback.activity
                    val dialog = AlertDialogHelper(activity)
                    val message = activity.getString(R.string.ann_error_has_occured)
                    val button = activity.getString(R.string.button_title_ok)
                    dialog.showMessage(message, button, androidx.core.widget.ViewStepRunnable(activity), false)
                }
            }
        }
    }

    /**
     * Every flag in flags must have an event time in collector.eventTimes. requireNonNull throws
     * NullPointerException for a missing one.
     */
    override fun onIterationFinished(listener: Any?, flags: EventFlags) {
        val collector = target as com.google.android.exoplayer2.analytics.AnalyticsCollector
        val analyticsListener = listener as AnalyticsListener
        val eventTimes: SparseArray<AnalyticsListener.EventTime> = collector.eventTimes
        val flagEventTimes = SparseArray<AnalyticsListener.EventTime>(flags.size())
        // Flags are resolved in index order, and the array was sized to flags.size() so appending
        // never has to grow it.
        for (index in 0 until flags.size()) {
            val flag = flags.get(index)
            val eventTime = eventTimes.get(flag)
            // A missing flag throws here, so onEvents is never reached for that iteration.
            Objects.requireNonNull(eventTime)
            flagEventTimes.append(flag, eventTime)
        }
        analyticsListener.onEvents()
    }

    /**
     * Kind 21 posts the results to the main thread, and any other kind is handled as kind 22 and
     * runs inline on the caller's thread.
     */
    override fun onResults(
        items: List<*>?,
        cursor: String?,
        count: Int?,
        hasMore: Boolean?,
        filters: List<*>?,
        total: Int
    ) {
        when (kind) {
            21 -> {
                // A Handler on the main looper delivers the results on the main thread, whichever
                // thread reported them.
                val activity = target as CommonFiltersActivity
                val callback = payload as FlagCallback?
                Handler(Looper.getMainLooper()).post(
                    FilterResultTask(activity, items, filters, total, cursor, hasMore, callback)
                )
            }

            else -> {
                val activity = target as CommonSearchFilterActivity
                // The payload is cast without a nullable type, so a null callback fails here
                // before anything is tracked.
                val callback = payload as SearchResultsCallback
                // The count that is tracked and forwarded is the size of items, or 0 when items is
                // null; the count argument is ignored. For example, 12 items with a total of 40
                // track 12, forward count 12 and total 40, and label the view with 40.
                AnalyticsManager.getInstance().trackSearch(activity.searchQuery, items?.size ?: 0)
                callback.onResults(items, cursor, items?.size ?: 0, hasMore, filters, total)
                // This branch touches a view directly, so it must be called on the main thread.
                activity.itemCountText.setText(
                    total.toString() + " " + activity.getString(R.string.search_filter_text_items)
                )
            }
        }
    }

    /**
     * Kind 5 marks the given events as recorded successfully, and any other kind is handled as
     * kind 6; both paths return null.
     */
    override fun execute(): Any? {
        when (kind) {
            5 -> {
                val uploader = target as EventUploader
                val events = payload as Iterable<*>?
                uploader.eventStore.recordSuccess(events)
            }

            else -> {
                val uploader = target as EventUploader
                val droppedCounts = payload as Map<*, *>
                // Each entry pairs a source with its dropped count, so values must be Int and keys
                // String or null, or the casts throw. For example, {a=3, b=0} records 3 for a and
                // 0 for b, and an empty map records nothing.
                for ((source, droppedCount) in droppedCounts) {
                    uploader.metricsStore.recordDropped(
                        droppedCount as Int,
                        DroppedEvent.Reason.INVALID_PAYLOD,
                        source as String?
                    )
                }
            }
        }
        return null
    }

    /**
     * Kind 25 takes its activity from the holder's context, and any other kind takes it from the
     * holder's adapter context. Either one must be a MatkitBaseActivity and the dialog non-null,
     * or the cast or the !! throws.
     */
    override fun onFinished(success: Boolean) {
        when (kind) {
            25 -> {
                val holder = target as OrderDetailShopifyAdapter.OrderItemHolder
                val dialog = payload as AlertDialog?
                (holder.context as MatkitBaseActivity).runOnUiThread(DispatchTask(holder, dialog!!, success))
            }

            else -> {
                val holder = target as RecommendedProductsAdapter.RecommendedProductHolder
                val dialog = payload as AlertDialog?
                (holder.adapter.context as MatkitBaseActivity).runOnUiThread(DispatchTask(holder, dialog!!, success))
            }
        }
    }

    /**
     * Kind 0 starts a session only when the settings enable events and the user setup setting is
     * enabled; null settings count as disabled.
     */
    override fun onTrigger() {
        val settings = target as AppSettings?
        if (!CrashGuard.isCrashing(SessionTracker::class.java)) {
            try {
                // The appId is cast to a non-null String, so a null payload throws here and lands
                // in the outer catch.
                val appId = payload as String
                var setupEnabled = false
                val eventsEnabled = settings != null && settings.eventsEnabled
                val userSettings = UserSettings.instance
                // The setup check has its own guard, so a failure is charged to UserSettings,
                // setupEnabled stays false and no session starts.
                if (!CrashGuard.isCrashing(UserSettings::class.java)) {
                    try {
                        userSettings.ensureInitialized()
                        setupEnabled = UserSettings.setupSetting.isEnabled()
                    } catch (e: Throwable) {
                        CrashGuard.handle(e, UserSettings::class.java)
                    }
                }
                if (eventsEnabled && setupEnabled) {
                    SessionTracker.startSession(appId)
                }
            } catch (e: Throwable) {
                CrashGuard.handle(e, SessionTracker::class.java)
            }
        }
    }

    /**
     * A bitmap takes precedence over an image URL, and a photo with neither adds nothing and
     * returns null. For example, a photo with both a bitmap and a URL yields an attachment built
     * from the bitmap alone.
     */
    override fun map(photo: SharePhoto): JSONObject? {
        val callId = target as UUID
        @Suppress("UNCHECKED_CAST")
        val attachments = payload as ArrayList<AttachmentStore.Attachment>
        val bitmap: Bitmap? = photo.bitmap
        val imageUri: Uri? = photo.imageUrl
        var result: JSONObject? = null
        val attachment: AttachmentStore.Attachment? = if (bitmap != null) {
            AttachmentStore.Attachment(callId, bitmap, null)
        } else if (imageUri != null) {
            AttachmentStore.Attachment(callId, null, imageUri)
        } else {
            null
        }
        if (attachment != null) {
            // The attachment is appended before the JSON is built, so it stays in the list even if
            // a JSONException follows.
            attachments.add(attachment)
            result = JSONObject()
            try {
                result.put("url", attachment.attachmentUrl)
                if (photo.userGenerated) {
                    result.put("user_generated", true)
                }
            } catch (e: JSONException) {
                // JSON failures surface as FacebookException, with the original exception kept as
                // the cause.
                throw FacebookException("Unable to attach images", e)
            }
        }
        return result
    }

    /**
     * Kind 7 forwards the state's track groups along with the selections, and kinds 8 and 10 to 15
     * each pick one listener callback. Every other kind, including 16, falls through to H().
     */
    override fun invoke(listener: Any?) {
        when (kind) {
            7 -> {
                val state = target as PlaybackState
                val selections = payload as TrackSelections?
                (listener as Player.Listener).onTracksChanged(state.trackGroups, selections)
            }

            8 -> (listener as AnalyticsListener).onMetadata()
            10 -> (listener as AnalyticsListener).onPlayerError()
            11 -> {
                val analyticsListener = listener as AnalyticsListener
                analyticsListener.onVideoSizeChanged()
                analyticsListener.r()
            }

            12 -> (listener as AnalyticsListener).i()
            13 -> (listener as AnalyticsListener).onMediaMetadataChanged()
            14 -> (listener as AnalyticsListener).I()
            15 -> (listener as AnalyticsListener).onAvailableCommandsChanged()
            else -> (listener as AnalyticsListener).H()
        }
    }

    /** Kind 2: the Facebook app's token answer goes to its login method handler. */
    override fun completed(result: android.os.Bundle?) {
        (target as GetTokenLoginMethodHandler).getTokenCompleted(payload as LoginClient.Request?, result)
    }

    /**
     * The result must be a Pair of a numeric result code and an Intent, and the request code comes
     * from the login offset rather than from the result.
     */
    override fun onActivityResult(result: Any?) {
        val delegate = target as LoginManager.AndroidxActivityResultRegistryOwnerStartActivityDelegate
        val launcherHolder = payload as LoginManager.AndroidxActivityResultRegistryOwnerStartActivityDelegate.LauncherHolder
        val pair = result as Pair<*, *>
        val callbackManager = delegate.callbackManager
        val requestCode = CallbackRegistry.RequestCodeOffset.Login.toRequestCode()
        callbackManager.onActivityResult(requestCode, (pair.first as Number).toInt(), pair.second as Intent?)
        // The launcher is unregistered and cleared only after the result has been forwarded, and a
        // null launcher is skipped.
        launcherHolder.launcher?.unregister()
        launcherHolder.launcher = null
    }

    /**
     * Kind 18 may replace the task with a bind attempt, and any other kind is handled as kind 19,
     * which returns the task unchanged after clearing its pending entry.
     */
    override fun then(task: Task<Any?>): Any? = when (kind) {
        18 -> {
            // Reading task.result requires that the task has succeeded with an Int result on
            // Android O and later, or the read or the cast throws.
            val context = target as Context
            val intent = payload as Intent?
            // 402: the service could not be started in the background, so bind to it instead
            if (PlatformVersion.isAtLeastO() && (task.result as Int) == 402) {
                // Since the executor runs each step inline, bindResult maps the bind outcome on
                // whatever thread completes the bind task.
                BroadcastProcessor.bindToService(context, intent)
                    .continueWith(Executor { it.run() }, TaskContinuations.bindResult)
            } else {
                task
            }
        }

        else -> {
            val tracker = target as RequestTracker
            val key = payload as String?
            synchronized(tracker) {
                // The key is removed while the tracker's monitor is held, and the original task is
                // returned so callers still see its own result.
                tracker.pending.remove(key)
                task
            }
        }
    }

    /**
     * Kind 17 hands the finished task to finishTask together with the service and intent it was
     * built with.
     */
    override fun onComplete(task: Task<Any?>) {
        EnhancedIntentService.finishTask(target as EnhancedIntentService?, payload as Intent?, task)
    }
}
