/*
 * Runs one deferred UI or callback step, chosen by an integer kind that the matching constructor
 * fixes. Each constructor pairs a receiver (activity, fragment, listener, holder or completion
 * source) with one value. `run()` casts both back and performs that kind's step. The steps include
 * completing task sources, saving a scanned barcode frame and returning a result intent, editing
 * the stored basket, routing after login, showing result dialogs, and loading pages and orders,
 * some of which first go through translation. The instance holds no state of its own beyond its
 * three fields, so one instance always repeats the same step.
 */
package app.tasks

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.YuvImage
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebView
import app.barcode.ScanData
import com.matkit.base.R
import app.shop.bus.EventDispatcher
import app.callbacks.BlogPostLoader
import app.callbacks.IntentRunnable
import app.callbacks.LoginSessionCallback
import app.callbacks2.OrderResultCallback
import app.deferred.PendingCallback
import app.dispatch2.IntentListener
import app.dispatch2.ValueProvider
import app.events.EventSubscriber
import app.events.PublishedEvent
import app.filters.FilterResultEvent
import app.images.ImageRequestManager as ImageLoader
import app.shop.model.Preferences
import app.models.Chat
import app.models.ChatMessage
import app.options.OptionsCallback
import app.results.TaskResult
import app.runnables.ServiceManagerLoginRunnable
import app.runnables2.LoginCompletedRunnable
import app.runnables2.ProductDetailLoginRunnable
import app.shop.tasks.CollectionQuery
import app.shop.tasks.CustomerRequests
import app.shop.tasks.RecommendationsCallback
import app.shop.tasks2.AlertDialogHelper
import app.shop.tasks2.OrderTranslationCallback
import app.shop.tasks2.UserStore
import app.shop.tasks2.TranslationHelper
import app.translation.ParsedField
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.google.zxing.ResultMetadataType
import com.journeyapps.barcodescanner.CaptureManager
import com.matkit.MatkitApplication
import com.matkit.base.activity.CommonBasketActivity
import com.matkit.base.activity.CommonLoginActivity
import com.matkit.base.activity.CommonReviewListActivity
import com.matkit.base.activity.CommonSignUpActivity
import com.matkit.base.activity.CustomizeProductDetailActivity
import com.matkit.base.activity.IntegrationSearchFilterActivity
import com.matkit.base.activity.ProductListTypeToken
import com.matkit.base.activity.ScanActivity
import com.matkit.base.activity.ThemeBaseActivity
import com.matkit.base.activity.chat.ChatScreen
import com.matkit.base.activity.chat.Listener
import com.matkit.base.activity.chat.MessageScreenActivity
import com.matkit.base.adapter.ChatListAdapter
import com.matkit.base.adapter.CommonBasketAdapter2
import com.matkit.base.adapter.OrderShopifyAdapter
import com.matkit.base.adapter.ReviewListAdapter
import com.matkit.base.fragment.CommonBlogFragment
import com.matkit.base.fragment.CommonEditProfileFragment
import com.matkit.base.fragment.CommonOrderFragment
import com.matkit.base.fragment.CommonPageFragment
import com.matkit.base.util.AnalyticsHelper
import com.matkit.base.util.AppUtil
import com.matkit.base.util.SessionTracker
import com.matkit.base.view.TouchImageView
import io.realm.Realm
import io.swagger.client.model.PreviewApplicationPropertiesDTO
import io.swagger.client.model.PreviewAuthResponseDto
import io.swagger.client.model.ProductReview
import io.swagger.client.model.ProductReviewResponseWrapper
import org.json.JSONException
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.LinkedHashMap
import java.util.Locale
import java.util.Objects

/**
 * `kind` selects the branch in `run()`. `target` and `argument` are cast there to the types the
 * matching constructor accepted, so each pairing must be created only through its constructor.
 */
class CallbackTask private constructor(
    private val kind: Int,
    private val target: Any,
    private val argument: Any?
) : Runnable {

    /**
     * Kind numbers do not follow declaration order: kind 8 is declared before 7, and 11 is
     * declared last.
     */
    constructor(holder: ResultHolder, result: TaskResult) :
        this(kind = 0, holder, result)

    /**
     * The queue's lock is taken in `run()`, so several of these tasks may add to one queue from
     * different threads.
     */
    constructor(queue: ResultQueue, result: TaskResult) :
        this(kind = 1, queue, result)

    /**
     * Only the entry's key receives the event; the entry's value is ignored by `run()`.
     */
    constructor(entry: Map.Entry<*, *>, event: PublishedEvent) :
        this(kind = 2, entry, event)

    constructor(listener: IntentListener, intent: Intent) :
        this(kind = 3, listener, intent)

    /**
     * This kind and kind 5 both finish a `TaskCompletionSource`, either with a result or with the
     * thrown exception.
     */
    constructor(messaging: FirebaseMessaging, source: TaskCompletionSource<*>) :
        this(kind = 4, messaging, source)

    constructor(provider: ValueProvider, source: TaskCompletionSource<*>) :
        this(kind = 5, provider, source)

    /**
     * Together with the receiver, the scan data is enough to build and return the ZXing-style
     * result intent and close the capture screen.
     */
    constructor(callback: CaptureManager.ScanCallback, data: ScanData) :
        this(kind = 6, callback, data)

    /**
     * This kind and kind 7 both take an `Array<Any?>`, so overload resolution picks the kind from
     * the static receiver type alone.
     */
    constructor(listener: CommonBasketActivity.Listener, result: Array<Any?>) :
        this(kind = 8, listener, result)

    constructor(activity: CommonBasketActivity, result: Array<Any?>) :
        this(kind = 7, activity, result)

    /**
     * A null array means the login failed, and `run()` then takes the failure path.
     */
    constructor(activity: CommonLoginActivity, result: Array<Any?>?) :
        this(kind = 9, activity, result)

    constructor(activity: CommonReviewListActivity, result: Array<Any?>) :
        this(kind = 10, activity, result)

    /**
     * A null or empty array shows a generic error instead of a message taken from the array.
     */
    constructor(activity: CommonSignUpActivity, result: Array<Any?>?) :
        this(kind = 12, activity, result)

    constructor(holder: CustomizeProductDetailActivity.Holder, json: String) :
        this(kind = 13, holder, json)

    constructor(activity: IntegrationSearchFilterActivity, products: ArrayList<*>) :
        this(kind = 15, activity, products)

    /**
     * This kind and kind 17 share the receiver type. The argument type selects the kind:
     * application properties give kind 16 and a `String` URL gives kind 17.
     */
    constructor(listener: ScanActivity.ScanListener, properties: PreviewApplicationPropertiesDTO) :
        this(kind = 16, listener, properties)

    constructor(listener: ScanActivity.ScanListener, url: String) :
        this(kind = 17, listener, url)

    constructor(listener: ScanActivity.AuthListener, auth: PreviewAuthResponseDto) :
        this(kind = 18, listener, auth)

    /**
     * This kind and kind 19 share a receiver. A null literal can only match the `Runnable?`
     * overload, because `Intent` is non-null, so `CallbackTask(activity, null)` gives kind 19.
     */
    constructor(activity: ThemeBaseActivity, intent: Intent) :
        this(kind = 20, activity, intent)

    constructor(activity: ThemeBaseActivity, then: Runnable?) :
        this(kind = 19, activity, then)

    constructor(holder: ChatScreen.MessageAdapter.Holder, bitmap: Bitmap) :
        this(kind = 23, holder, bitmap)

    constructor(screen: ChatScreen, text: String) :
        this(kind = 21, screen, text)

    constructor(listener: Listener, message: ChatMessage) :
        this(kind = 22, listener, message)

    constructor(holder: ChatListAdapter.ViewHolder, view: View) :
        this(kind = 24, holder, view)

    constructor(fragment: CommonBlogFragment, query: String) :
        this(kind = 25, fragment, query)

    constructor(fragment: CommonEditProfileFragment, result: Array<Any?>?) :
        this(kind = 26, fragment, result)

    /**
     * The order connection gives kind 27, which lists the orders. An `Array<Any?>` gives kind 28,
     * which shows an alert.
     */
    constructor(fragment: CommonOrderFragment, orders: com.shopify.buy3.Storefront.OrderConnection) :
        this(kind = 27, fragment, orders)

    constructor(fragment: CommonOrderFragment, result: Array<Any?>) :
        this(kind = 28, fragment, result)

    constructor(fragment: CommonPageFragment, pageId: String) :
        this(kind = 29, fragment, pageId)

    /**
     * Kind 11 has no branch of its own position in the list but is matched by value in `run()`.
     */
    constructor(view: TouchImageView, bitmap: Bitmap) :
        this(kind = 11, view, bitmap)

    /**
     * Every branch casts `target` and `argument` unchecked. A task built for one kind never
     * reaches another branch, because `kind` is fixed at construction.
     */
    override fun run() {
        // Kinds not listed here, including 29, fall to the final `else` branch, which treats the
        // pair as a page fragment and a page id.
        when (kind) {
            0 -> {
                // target = ResultHolder, argument = TaskResult
                val holder = target as ResultHolder
                val result = argument as TaskResult
                // The holder accepts one result only. A second run on the same holder finds
                // `provider` no longer `ResultState.EMPTY` and throws `IllegalStateException`
                // before touching the handler.
                check(holder.provider === ResultState.EMPTY) { "provide() can be called only once." }
                // The handler is taken and cleared inside the lock, and it is called only after
                // the lock is released. Handler code therefore never runs while holding the
                // holder's monitor.
                var callback: PendingCallback?
                synchronized(holder) {
                    callback = holder.handler
                    holder.handler = null
                    holder.provider = result
                }
                // This throws NullPointerException when no handler was registered, and by then the
                // result has already been stored in the holder. The handler then gets the result.
                Objects.requireNonNull(callback)
                // Clearing `holder.handler` before this call means the same handler cannot be
                // reached again through the holder.
                callback!!.handle(result)
            }
            1 -> {
                // target = ResultQueue, argument = TaskResult
                val queue = target as ResultQueue
                val result = argument as TaskResult
                // The check of `values` and the add run under one lock. A result therefore lands
                // either in `pending` or in `values`, never in both, even when `values` is set
                // from another thread.
                synchronized(queue) {
                    // While `values` is null, results are kept wrapped in `pending`. Once it
                    // exists, each result is unwrapped with `get()` and stored directly.
                    if (queue.values == null) {
                        queue.pending.add(result)
                    } else {
                        queue.values.add(result.get())
                    }
                }
            }
            2 -> {
                // target = subscriber entry, argument = the event to deliver
                @Suppress("UNCHECKED_CAST") val entry = target as Map.Entry<EventSubscriber, *>
                val event = argument as PublishedEvent
                // The event is delivered on whatever thread runs this task.
                entry.key.onEvent(event)
            }
            3 -> {
                // target = IntentListener, argument = Intent
                val listener = target as IntentListener
                val intent = argument as Intent
                listener.onIntent(intent)
            }
            4 -> {
                // target = FirebaseMessaging, argument = TaskCompletionSource
                val messaging = target as FirebaseMessaging
                val source = argument as TaskCompletionSource<*>
                try {
                    // `blockingGetToken()` waits on the calling thread until the token is
                    // available or the call fails.
                    val token = messaging.blockingGetToken()
                    @Suppress("UNCHECKED_CAST")
                    (source as TaskCompletionSource<Any?>).setResult(token)
                } catch (e: Exception) {
                    // Any exception completes the source with failure instead of escaping `run()`.
                    // Listeners on the source's task therefore see either the token or the error.
                    source.setException(e)
                }
            }
            5 -> {
                // target = ValueProvider, argument = TaskCompletionSource
                val provider = target as ValueProvider
                val source = argument as TaskCompletionSource<*>
                try {
                    // As in kind 4, a thrown exception becomes the task's failure, and a returned
                    // value, null included, becomes its result.
                    val value = provider.provide()
                    @Suppress("UNCHECKED_CAST")
                    (source as TaskCompletionSource<Any?>).setResult(value)
                } catch (e: Exception) {
                    source.setException(e)
                }
            }
            6 -> {
                // target = barcode callback of a CaptureManager, argument = ScanData
                val callback = target as CaptureManager.ScanCallback
                val data = argument as ScanData
                // `manager` supplies both the flag that decides whether the frame is saved and the
                // activity that receives the result and is finished.
                val manager = callback.manager
                var imagePath: String? = null
                // The frame is saved only when manager.returnBarcodeImagePath is set. Otherwise the result intent
                // carries no SCAN_RESULT_IMAGE_PATH.
                if (manager.returnBarcodeImagePath) {
                    val image = data.frame
                    // The crop rectangle covers the whole raw frame, so the full frame is
                    // compressed.
                    val rect = Rect(0, 0, image.raw.width(), image.raw.height())
                    val yuvImage = YuvImage(image.raw.bytes as ByteArray,
                        image.format, image.raw.width(), image.raw.height(), null)
                    val jpegStream = ByteArrayOutputStream()
                    // The frame is encoded to JPEG at quality 90 here and later re-encoded at
                    // quality 100 after decoding and any rotation.
                    yuvImage.compressToJpeg(rect, 90, jpegStream)
                    val jpeg = jpegStream.toByteArray()
                    val options = BitmapFactory.Options()
                    // A sample size of 2 halves both sides when decoding. For example, a 1280x720
                    // frame becomes a 640x360 bitmap.
                    options.inSampleSize = 2
                    var bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size, options)
                    // A nonzero rotation produces a rotated copy. With a rotation of 90, the
                    // 640x360 bitmap becomes 360x640. With 0, the decoded bitmap is kept as it is.
                    if (image.rotation != 0) {
                        val matrix = Matrix()
                        matrix.postRotate(image.rotation.toFloat())
                        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
                    }
                    try {
                        // The temporary file goes in the activity's cache directory with a
                        // generated unique name. On IOException, `imagePath` stays null and only a
                        // warning is logged.
                        val file = File.createTempFile("barcodeimage", ".jpg", manager.activity.cacheDir)
                        val out = FileOutputStream(file)
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                        out.close()
                        imagePath = file.absolutePath
                    } catch (e: IOException) {
                        Log.w("a", "Unable to create temporary file and store " +
                            "bitmap! $e")
                    }
                }
                // The intent carries the text and format unconditionally. Every other extra is
                // added only when the scan result supplies it.
                val intent = Intent("com.google.zxing.client.android.SCAN")
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
                intent.putExtra("SCAN_RESULT", data.result.text)
                intent.putExtra("SCAN_RESULT_FORMAT", data.result.barcodeFormat.toString())
                val rawBytes = data.result.rawBytes
                // Raw bytes are attached only when present and non-empty, so a zero-length array
                // adds no extra.
                if (rawBytes != null && rawBytes.isNotEmpty()) {
                    intent.putExtra("SCAN_RESULT_BYTES", rawBytes)
                }
                val metadata = data.result.resultMetadata
                if (metadata != null) {
                    if (metadata.containsKey(ResultMetadataType.UPC_EAN_EXTENSION)) {
                        intent.putExtra("SCAN_RESULT_UPC_EAN_EXTENSION", metadata[ResultMetadataType.UPC_EAN_EXTENSION]!!.toString())
                    }
                    // The orientation metadata is read as a `Number` and stored as an `Int` extra;
                    // when absent, no extra is added.
                    val orientation = metadata[ResultMetadataType.ORIENTATION] as Number?
                    orientation?.let {
                        intent.putExtra("SCAN_RESULT_ORIENTATION", it.toInt())
                    }
                    val ecLevel = metadata[ResultMetadataType.ERROR_CORRECTION_LEVEL] as String?
                    if (ecLevel != null) {
                        intent.putExtra("SCAN_RESULT_ERROR_CORRECTION_LEVEL", ecLevel)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val byteSegments = metadata[ResultMetadataType.BYTE_SEGMENTS] as Iterable<ByteArray>?
                    if (byteSegments != null) {
                        // Segments are numbered from 0 in iteration order. Two segments give
                        // `SCAN_RESULT_BYTE_SEGMENTS_0` and `SCAN_RESULT_BYTE_SEGMENTS_1`.
                        var i = 0
                        for (byteSegment in byteSegments) {
                            intent.putExtra("SCAN_RESULT_BYTE_SEGMENTS_" + i, byteSegment)
                            i++
                        }
                    }
                }
                imagePath?.let {
                    intent.putExtra("SCAN_RESULT_IMAGE_PATH", it)
                }
                // The result must be set before `closeAndFinish()` so the calling activity
                // receives this intent with `RESULT_OK`.
                manager.activity.setResult(Activity.RESULT_OK, intent)
                // After the result is set, the capture screen is closed.
                manager.closeAndFinish()
            }
            7 -> {
                // target = CommonBasketActivity, argument = Array<Any?>
                val activity = target as CommonBasketActivity
                @Suppress("UNCHECKED_CAST") val result = argument as Array<Any?>
                // The route product is looked up by the id kept in `Preferences`. When it is not
                // found, the whole route UI is hidden.
                val routeProduct = UserStore.findProduct(Realm.getDefaultInstance(),
                    Preferences.getRouteProductId()
                )
                // Returning here also skips the initialization block below, so `routeInitialized`
                // stays false until a run finds the product.
                if (routeProduct == null) {
                    activity.routeContainer.visibility = View.GONE
                    return
                } else {
                    activity.routeContainer.visibility = View.VISIBLE
                }
                activity.routeCheckBox.visibility = View.VISIBLE
                // `result[0]` must be a price string. Its parsed value is compared with each
                // variant's `getMaxSubtotal()`.
                val subtotal = AppUtil.parsePrice(result[0] as String)
                val variants = routeProduct.getVariants()
                // If no variant's limit reaches the total, routePrice stays "" and routeVariantId
                // keeps whatever value it held before.
                var routePrice = ""
                // picks the first variant whose limit covers the basket total
                for (i in variants.indices) {
                    val variant = variants.get(i)
                    // Variants are scanned in list order and the first whose limit covers the
                    // subtotal wins. With limits 50, 100 and 200 and a subtotal of 75, the 100
                    // variant is chosen; with a subtotal of 250, none is chosen.
                    if (variant.getMaxSubtotal() >= subtotal) {
                        routePrice = variant.getPrice()
                        activity.routeVariantId = variant.getVariantId()
                        break
                    }
                }
                activity.routePriceText.text = AppUtil.formatPrice(routePrice,
                    MatkitApplication.instance.appSettings.currency)
                // The basket map is keyed by variant id. Every branch below that changes it saves
                // it back through `saveBasket` before refreshing the screen.
                val basket = MatkitApplication.instance.getBasket()
                if (activity.routeCheckBox.isChecked) {
                    // The route variant is added only when it is not already in the basket, so
                    // repeated runs do not add it twice; another tier's variant leaves the basket.
                    if (basket[activity.routeVariantId] == null) {
                        for (variant in variants) basket.remove(variant.getVariantId())
                        MatkitApplication.instance.saveBasket(basket)
                        Preferences.addRouteProduct(
                            activity.routeVariantId)
                        activity.refreshBasket()
                    }
                } else if (activity.routeInitialized && variants.any { basket[it.getVariantId()] != null }) {
                    // An unchecked box takes the route line out of the basket.
                    for (variant in variants) basket.remove(variant.getVariantId())
                    MatkitApplication.instance.saveBasket(basket)
                    activity.refreshBasket()
                }
                // The first run that finds the route product restores the checkbox. Because this
                // happens after the add and remove steps, a box checked here changes the basket
                // only on a later run.
                if (!activity.routeInitialized) {
                    val app = MatkitApplication.instance
                    // The box is restored from the stored basket only for a signed-in customer,
                    // detected by a non-null access token, whose basket holds an item of the route
                    // product.
                    if (app.customerAccessToken != null) {
                        val storedBasket = app.getBasket()
                        for (cartItemId in storedBasket.keys) {
                            val item = UserStore.findBasketProduct(cartItemId)
                            if (item != null) {
                                if (item.getProductId() != null &&
                                    item.getProductId().equals(
                                        Preferences.getRouteProductId()
                                    )
                                ) {
                                    activity.routeCheckBox.isChecked = true
                                }
                            }
                        }
                    }
                    // The integration setting can also check the box on first run, whatever the
                    // basket holds.
                    if ("true" == Preferences.getIntegrationValue("route", "initialActive")) {
                        activity.routeCheckBox.isChecked = true
                    }
                    // From now on an unchecked box may remove route variants, because the removal
                    // branch requires this flag.
                    activity.routeInitialized = true
                }
            }
            8 -> {
                // target = CommonBasketActivity.Listener, argument = Array<Any?>
                val listener = target as CommonBasketActivity.Listener
                @Suppress("UNCHECKED_CAST") val result = argument as Array<Any?>
                // The map gives the new quantity for each changed basket key. Each key is handled
                // in turn through its own clear, rebuild, save and reload cycle.
                @Suppress("UNCHECKED_CAST") val map = result[0] as HashMap<String, Any?>
                for (key in map.keys) {
                    val adapter: CommonBasketAdapter2 = listener.activity.basketAdapter
                    // The key must already be in the stored basket, because a missing entry makes
                    // this cast to `Int` throw.
                    val oldCount = MatkitApplication.instance.getBasket()[key] as Int
                    // `previousQuantities` is created lazily and keeps the quantity each key had
                    // before this change, for use by the adapter.
                    if (adapter.previousQuantities == null) {
                        adapter.previousQuantities = HashMap()
                    }
                    adapter.previousQuantities[key] = oldCount
                    val app = MatkitApplication.instance
                    @Suppress("UNCHECKED_CAST") val count = (result[0] as HashMap<String, Int>)[key]
                    // The in-memory basket is rebuilt: first the changed key with its new count,
                    // then every other entry from the stored JSON. With stored `{"a":1,"b":2}` and
                    // a change `b→5`, the result holds `b=5` and `a=1`.
                    app.basket.clear()
                    app.basket[key] = count
                    val otherItems: MutableMap<String, Int?> = LinkedHashMap()
                    // keep the other stored basket entries after the changed one
                    if (app.preferences != null) {
                        // The stored basket is read from the `basketItems` preference as a JSON
                        // object of key to count. A missing preference reads as an empty object
                        // and adds nothing.
                        val storedJson =
                            app.preferences.getString("basketItems", JSONObject().toString())
                        val stored: JSONObject
                        try {
                            stored = JSONObject(storedJson)
                            val storedKeys = stored.keys()
                            while (storedKeys.hasNext()) {
                                val storedKey = storedKeys.next()
                                val storedCount = stored[storedKey] as Int
                                if (key != storedKey) {
                                    otherItems[storedKey] = storedCount
                                }
                            }
                        } catch (e: JSONException) {
                            // On a parse failure the trace is printed, `otherItems` keeps whatever
                            // it collected before the error, and only those entries are put back
                            // beside the changed one.
                            e.printStackTrace()
                        }
                    }
                    app.basket.putAll(otherItems)
                    app.saveBasket(app.basket)

                    // The basket is reloaded from storage after saving, so the next key in the
                    // loop starts from the saved state.
                    app.basket = app.getBasket()
                }
                // The adapter and the basket screen are refreshed once, after all keys are
                // processed.
                listener.activity.basketAdapter.update()
                listener.activity.refreshBasket()
            }
            9 -> {
                // target = CommonLoginActivity, argument = Array<Any?>? (nullable)
                val activity = target as CommonLoginActivity
                @Suppress("UNCHECKED_CAST") val result = argument as Array<Any?>?
                if (result != null) {
                    // The button is enabled again on every successful result. On the failure path
                    // it is left unchanged.
                    activity.loginButton.isEnabled = true
                    // A non-empty source decides the route first. After that comes a
                    // "productDetail" type extra, and otherwise the LoginFinishRunnable.
                    if (!TextUtils.isEmpty(activity.source)) {
                        activity.progressBar.visibility = View.GONE
                        if ("serviceManager" == activity.source) {
                            // The service-manager path runs its runnable against the preview state
                            // and then opens the main screen. It passes on the four product and
                            // category ids received by the login screen, and null extras are
                            // passed through as null.
                            AppUtil.runWithState(MatkitApplication.instance.previewState,
                                ServiceManagerLoginRunnable.INSTANCE)
                            // The main screen class is resolved by name at run time through
                            // `AppUtil`.
                            val mainScreen: Class<*> = AppUtil.getActivityClass(
                                AppUtil.getMainScreenName(), true
                            )
                            val intent = Intent(activity, mainScreen)
                            intent.putExtra(
                                "productId",
                                activity
                                    .intent
                                    .getStringExtra(
                                        "productId"
                                    )
                            )
                            intent.putExtra(
                                "categoryId",
                                activity
                                    .intent
                                    .getStringExtra(
                                        "categoryId"
                                    )
                            )
                            intent.putExtra(
                                "shopifyProductId",
                                activity
                                    .intent
                                    .getStringExtra(
                                        "shopifyProductId"
                                    )
                            )
                            intent.putExtra(
                                "shopifyVariantId",
                                activity
                                    .intent
                                    .getStringExtra(
                                        "shopifyVariantId"
                                    )
                            )
                            activity.startActivity(intent)
                        } else {
                            // A loyalty source only reports `RESULT_OK` to the caller and closes.
                            // It is still followed by `LoginCompletedRunnable` below, as are the
                            // redirect and default paths.
                            if (activity.source != null && activity.source == "loyalty") {
                                activity.setResult(Activity.RESULT_OK)
                                activity.finish()
                            } else if (!TextUtils.isEmpty(activity.redirectTarget)) {
                                // The login screen is finished first, and the redirect intent runs
                                // 100 ms later through a `Handler` bound to the current thread's
                                // looper.
                                activity.finish()
                                val handler = Handler()
                                handler.postDelayed(
                                    IntentRunnable(activity, 1), 100
                                )
                            } else {
                                // The default path leaves guest mode, tracks a login event, and
                                // loads the customer by the stored user's email. A user with no
                                // email, or no stored user, skips the load.
                                SessionTracker.getInstance().setGuestMode(false)
                                SessionTracker.getInstance().trackEvent("login")
                                val user = UserStore.getUser(Realm.getDefaultInstance())
                                if (user != null) {
                                    if (!TextUtils.isEmpty(user.getEmail())) {
                                        activity.progressBar.visibility = View.VISIBLE
                                        val email = user.getEmail()
                                        val callback = com.appsflyer.internal.LoginCustomerCallback(activity)
                                        // Without a customer access token, the token is refreshed
                                        // first and the same callback is chained through
                                        // `LoginSessionCallback`. With a token, the customer is
                                        // fetched directly.
                                        if (MatkitApplication.instance.customerAccessToken == null) {
                                            CustomerRequests.refreshToken(
                                                LoginSessionCallback(email,
                                                callback)
                                            )
                                        } else {
                                            CustomerRequests.fetchCustomer(email, callback)
                                        }
                                    }
                                }
                            }
                            // This runs for every source except the service manager, after the
                            // branch above has been chosen.
                            AppUtil.runWithState(MatkitApplication.instance.previewState,
                                LoginCompletedRunnable.INSTANCE)
                        }
                    } else if (activity.intent.getStringExtra("type")
                        != null && activity.intent.getStringExtra("type")
                        == "productDetail"
                    ) {
                        // A product-detail login opens the message screen with the same type, and
                        // passes the product id only when it is non-empty.
                        AppUtil.runWithState(MatkitApplication.instance.previewState,
                            ProductDetailLoginRunnable.INSTANCE)
                        activity.progressBar.visibility = View.GONE
                        // `MessageScreenActivity` is started before the login screen is finished,
                        // so the login screen does not stay in the back stack.
                        val intent = Intent(activity, MessageScreenActivity::class.java)
                        intent.putExtra(
                            "type",
                            "productDetail"
                        )
                        if (!TextUtils.isEmpty(activity.productId)) {
                            intent.putExtra(
                                "productId",
                                activity.productId
                            )
                        }
                        activity.startActivity(intent)
                        activity.finish()
                    } else {
                        // With no source and no product-detail type, `LoginFinishRunnable` decides
                        // the next step.
                        AppUtil.runWithState(MatkitApplication.instance.previewState,
                            com.facebook.login.LoginFinishRunnable(activity))
                    }
                } else {
                    // A null result hides the progress bar and hands off to `onLoginFailed()`. The
                    // login button's state is left as it was.
                    activity.progressBar.visibility = View.GONE
                    activity.onLoginFailed()
                }
            }
            10 -> {
                // target = CommonReviewListActivity, argument = Array<Any?>
                val activity = target as CommonReviewListActivity
                @Suppress("UNCHECKED_CAST") val result = argument as Array<Any?>
                val adapter: ReviewListAdapter = activity.reviewAdapter
                val reviewList: List<ProductReview> =
                    (result[0] as ProductReviewResponseWrapper).getReviews()
                // New reviews are appended to the list the adapter already holds, and the whole
                // list is then redrawn with `notifyDataSetChanged()`.
                adapter.reviews.addAll(reviewList)
                adapter.notifyDataSetChanged()
            }
            11 -> {
                // target = TouchImageView, argument = Bitmap
                val view = target as TouchImageView
                val bitmap = argument as Bitmap
                view.setImageBitmap(bitmap)
            }
            12 -> {
                // target = CommonSignUpActivity, argument = Array<Any?>? (nullable)
                val activity = target as CommonSignUpActivity
                @Suppress("UNCHECKED_CAST") val result = argument as Array<Any?>?
                var message: String? = if (result.isNullOrEmpty()) {
                    activity.getString(R.string.ann_error_has_occured)
                } else {
                    result[0] as String?
                }
                // The progress bar is hidden and the button enabled again before the dialog shows,
                // so the user can retry after closing it.
                activity.progressBar.visibility = View.GONE
                activity.signUpButton.isEnabled = true
                // The message is chosen in three steps. A null or empty array shows the generic
                // error. A first element holding text shows that text. A null first element shows
                // the login error string.
                message = message ?: activity.getString(R.string.login_alert_message_error)
                val helper = AlertDialogHelper(activity)
                helper.showMessage(
                    message,
                    activity.getString(R.string.button_title_ok).uppercase(Locale.getDefault()),
                    null,
                    false
                )
            }
            13 -> {
                // target = CustomizeProductDetailActivity.Holder, argument = JSON string
                val holder = target as CustomizeProductDetailActivity.Holder
                val json = argument as String
                try {
                    // An empty JSON string skips parsing, and nothing is applied.
                    if (!TextUtils.isEmpty(json)) {
                        val token = ProductListTypeToken(holder).type
                        // The list type comes from `ProductListTypeToken`. Any exception from
                        // parsing or from applying the customizations is printed and goes no
                        // further.
                        val list = Gson().fromJson<Any>(json, token) as ArrayList<*>
                        CustomizeProductDetailActivity.applyCustomizations(holder.activity,
                            list,
                            OptionsCallback(holder, list)
                        )
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            14 -> {
                // target = WebView, argument = Array<Any?>
                val webView = target as WebView
                @Suppress("UNCHECKED_CAST") val result = argument as Array<Any?>
                // The shop's domain becomes an HTTPS base URL, so relative links and resources in
                // the HTML resolve against the shop.
                val baseUrl = "https://" + UserStore.getShop(
                    Realm.getDefaultInstance()
                ).getDomain()
                val html = result[0] as String
                // The HTML from `result[0]` is wrapped by `AppUtil.wrapHtml` before loading, with
                // UTF-8 declared as its encoding.
                webView.loadDataWithBaseURL(
                    baseUrl,
                    AppUtil.wrapHtml(html), "text/html", "utf-8", null
                )
            }
            15 -> {
                // target = IntegrationSearchFilterActivity, argument = filtered products
                val activity = target as IntegrationSearchFilterActivity
                val productsList = argument as ArrayList<*>
                val bus = EventDispatcher.getDefault()
                val event = FilterResultEvent()
                event.products = productsList
                // The event carries the activity's `filterKey` along with the products, so
                // subscribers on the default dispatcher can tell which filter produced them.
                event.filterKey = activity.filterKey
                bus.post(event)
            }
            16 -> {
                // target = ScanActivity.ScanListener, argument = PreviewApplicationPropertiesDTO
                val listener = target as ScanActivity.ScanListener
                val applicationProperties = argument as PreviewApplicationPropertiesDTO
                // When isForceUpdate() is true, the dialog button runs a kind-17 CallbackTask on the same
                // listener, which opens the given URL. Otherwise scanning continues.
                if (applicationProperties.isForceUpdate()) {
                    val helper = AlertDialogHelper(listener.activity.getHostActivity())
                    helper.showMessage(
                        MatkitApplication.instance.getResources().getString(
                            R.string.application_alert_message_current_version
                        ),
                        MatkitApplication.instance.getResources().getString(
                            R.string.application_alert_button_title_force_update
                        ),
                        CallbackTask(
                            listener, "https://play.google.com/store/apps/details?id=YOUR_PREVIEW_APP_ID"
                        ),
                        false
                    )
                } else {
                    // Without a forced update, no dialog is shown and scanning resumes on the
                    // listener's activity.
                    ScanActivity.continueScan(listener.activity)
                }
            }
            17 -> {
                // target = ScanActivity.ScanListener, argument = URL to open
                val listener = target as ScanActivity.ScanListener
                val url = argument as String
                // The URL is opened from the host activity of the listener's screen.
                AppUtil.openUrl(
                    listener.activity.getHostActivity(), url
                )
            }
            18 -> {
                // target = ScanActivity.AuthListener, argument = PreviewAuthResponseDto
                val listener = target as ScanActivity.AuthListener
                val auth = argument as PreviewAuthResponseDto
                // The progress bar is hidden and the preview state stored before the `try`, so
                // both happen even if a later step throws.
                listener.activity.progressBar.visibility = View.GONE
                MatkitApplication.instance.previewState = auth.getPreviewState()
                try {
                    // The store image is preloaded only when a host activity exists, and loading
                    // starts before the store is opened.
                    if (null != listener.activity.getHostActivity()) {
                        ImageLoader.from(
                            listener.activity.getHostActivity()).load(auth.getImageUrl()
                        )
                            .preload(Int.MIN_VALUE, Int.MIN_VALUE)
                    }
                    // a different access token invalidates the stored store selection
                    if (!auth.getAccessToken().equals(
                            MatkitApplication.instance.preferences.getString(
                                "previewAccessToken", ""
                            ),
                            ignoreCase = true
                        )
                    ) {
                        MatkitApplication.instance.preferences.edit()
                            .remove("multiStoreSelectedStore")
                            .commit()
                    }
                    // The store id is set on the activity before `saveAuth` and `openStore`. Any
                    // exception in this block stops the remaining steps without a message.
                    listener.activity.previewStoreId = auth.getStoreId()
                    ScanActivity.saveAuth(
                        listener.activity, auth.getAccessToken(), auth.getStoreUrl(), auth.getStoreName(), auth.getImageUrl(), auth.getStoreId()
                    )
                    // The store is opened only after the new authentication has been saved.
                    ScanActivity.openStore(
                        listener.activity, auth.getStoreUrl(), auth.getStoreName())
                } catch (e: Exception) {
                }
            }
            19 -> {
                // target = ThemeBaseActivity, argument = Runnable? (nullable)
                val activity = target as ThemeBaseActivity
                val runnable = argument as Runnable?
                AppUtil.resetTheme()
                // The theme cached in `AppUtil` is reset before the activity applies it again, so
                // the activity reads fresh theme values.
                activity.applyTheme()
                // The follow-up runnable, if any, runs only after the theme has been applied.
                runnable?.run()
            }
            20 -> {
                // target = ThemeBaseActivity, argument = Intent
                val activity = target as Activity
                val intent = argument as Intent
                activity.startActivity(intent)
            }
            21 -> {
                // target = ChatScreen, argument = String (text)
                val screen = target as ChatScreen
                val text = argument as String
                // The text is handed to the screen's `sendText` unchanged.
                screen.sendText(text)
            }
            22 -> {
                // target = chat Listener, argument = ChatMessage
                val listener = target as Listener
                val message = argument as ChatMessage
                // The message is appended to the `Chat` found in the application's chat map under
                // the screen's `chatId`; that entry must exist and be a `Chat` for the cast to
                // pass.
                val adapter = listener.screen.messageAdapter
                (MatkitApplication.instance.getChats()[adapter.screen.chatId] as Chat).messages.add(message)
                // The insert is reported at the last index of `adapter.items`, so the new message
                // is treated as the last row.
                adapter.notifyItemInserted(adapter.items.size - 1)
                val screen = listener.screen
                // The follow-up runnable is posted to the recycler view, so it runs on a later
                // turn of the view's message queue, after the insertion has been reported.
                screen.recyclerView.post(androidx.core.widget.ViewStepRunnable(
                    screen))
            }
            23 -> {
                // target = ChatScreen.MessageAdapter.Holder, argument = Bitmap
                val holder = target as ChatScreen.MessageAdapter.Holder
                val bitmap = argument as Bitmap
                holder.imageView.setImageBitmap(bitmap)
            }
            24 -> {
                // target = ChatListAdapter.ViewHolder, argument = View
                val holder = target as ChatListAdapter.ViewHolder
                val view = argument as View
                // The stored view is passed on as the long-clicked view.
                holder.onLongClick(view)
            }
            25 -> {
                // target = CommonBlogFragment, argument = String (query)
                val fragment = target as CommonBlogFragment
                val query = argument as String
                val blogId = fragment.blogId
                val callback = BlogPostLoader(fragment)
                // The search text and the fragment's `blogId` go into a storefront query that is
                // built with the app's query context.
                val graphQuery = com.shopify.buy3.Storefront.query(AppUtil.getQueryContext(),
                    CollectionQuery(query, blogId, 1))
                val call = MatkitApplication.instance.getShopClient().queryGraph(graphQuery)
                val graphCallback = RecommendationsCallback(callback, graphQuery)
                // The query runs asynchronously. `RecommendationsCallback` receives the response
                // together with the query and hands it to the `BlogPostLoader` for the fragment.
                call.enqueue(graphCallback)
            }
            26 -> {
                // target = CommonEditProfileFragment, argument = Array<Any?>? (nullable)
                val fragment = target as CommonEditProfileFragment
                @Suppress("UNCHECKED_CAST") val result = argument as Array<Any?>?
                val helper = AlertDialogHelper(fragment.getSafeContext())
                // A null or empty result shows the generic error. Otherwise the first element is
                // shown as the message, even when it is null.
                helper.showMessage(
                    if (result.isNullOrEmpty()) fragment.getString(
                        R.string.ann_error_has_occured
                    ) else result[0] as String?,
                    fragment.getString(R.string.button_title_ok),
                    null,
                    false
                )
            }
            27 -> {
                // target = CommonOrderFragment, argument = order list response
                val fragment = target as CommonOrderFragment
                val orders = argument as com.shopify.buy3.Storefront.OrderConnection
                // The empty view and the progress bar are hidden before either path below, and the
                // translation path may finish later through its callback.
                fragment.emptyView.visibility = View.GONE
                fragment.progressBar.visibility = View.GONE
                // With translation disabled, the orders are shown straight away through
                // `OrderShopifyAdapter`. With it enabled, showing is left to
                // `OrderResultCallback`, either directly or after translation.
                if (TranslationHelper.isEnabled()) {
                    val edges = orders.getEdges()
                    val callback = OrderResultCallback(fragment, orders)
                    // The default language, or translation turned off in preferences, calls the
                    // callback with `false` and translates nothing.
                    if (Preferences.isDefaultLanguage()) {
                        callback.onResult(false)
                    } else if (Preferences.isTranslationEnabled()) {
                        // collects line item and variant titles to translate
                        val parsedFields = ArrayList<ParsedField>()
                        // The position and variantIndex fields record which order and which line item
                        // each text came from.
                        for (index in edges.indices) {
                            val orderEdge = edges[index]
                            val orderFields = ArrayList<ParsedField>()
                            // Orders without a node or without line items add no fields, but their
                            // index still counts for later orders.
                            if (orderEdge.getNode() != null &&
                                orderEdge.getNode().getLineItems() != null &&
                                orderEdge.getNode().getLineItems().getEdges() != null &&
                                orderEdge.getNode().getLineItems().getEdges().size > 0
                            ) {
                                for (j in 0 until orderEdge.getNode().getLineItems().getEdges().size) {
                                    // Each line item can add up to two fields, one for its title
                                    // and one for its variant title. For order 1 with "Shirt"
                                    // (variant "Red / M") and "Mug" (variant "Default Title"),
                                    // three fields are added: Shirt at item 0, Red / M at item 0,
                                    // and Mug at item 1.
                                    if (!TextUtils.isEmpty(orderEdge.getNode().getLineItems().getEdges()[j].getNode().getTitle())) {
                                        val parsedField = ParsedField()
                                        parsedField.position = index
                                        parsedField.key = "keyName"
                                        parsedField.kind = "order"
                                        parsedField.name =
                                            orderEdge.getNode().getLineItems().getEdges()[j].getNode().getTitle()
                                        parsedField.variantIndex = j
                                        orderFields.add(parsedField)
                                    }
                                    val variant = orderEdge.getNode().getLineItems().getEdges()[j].getNode().getVariant()
                                    if (variant != null) {
                                        if (!TextUtils.isEmpty(variant.getTitle())) {
                                            // Variant titles equal to "Default Title" or
                                            // "Default", in any letter case, are skipped and not
                                            // sent for translation.
                                            if (!"Default Title".equals(
                                                    variant.getTitle(), ignoreCase = true
                                                ) && !"Default"
                                                 .equals(variant.getTitle(), ignoreCase = true)
                                            ) {
                                                val parsedField = ParsedField()
                                                parsedField.position = index
                                                parsedField.key = "keyVariantType"
                                                parsedField.kind = "order"
                                                parsedField.name = variant.getTitle()
                                                parsedField.variantIndex = j
                                                orderFields.add(parsedField)
                                            }
                                        }
                                    }
                                }
                            }
                            // Fields for each order are collected separately and then appended in
                            // order, so the combined list follows order index and then line item.
                            parsedFields.addAll(orderFields)
                        }
                        // `OrderTranslationCallback` receives the same field list and edges, so
                        // the translated texts can be written back by `position` and
                        // `variantIndex` before the result callback runs.
                        TranslationHelper.translate(TranslationHelper.getTargetLanguage(),
                            parsedFields, OrderTranslationCallback(parsedFields, edges, callback)
                        )
                    } else {
                        callback.onResult(false)
                    }
                } else {
                    // The untranslated path hands the edges, the hosting activity and the progress
                    // bar straight to the adapter.
                    fragment.recyclerView.adapter = OrderShopifyAdapter(
                        orders.getEdges(),
                        fragment.activity, fragment.progressBar
                    )
                }
            }
            28 -> {
                // target = CommonOrderFragment, argument = Array<Any?>
                val fragment = target as CommonOrderFragment
                @Suppress("UNCHECKED_CAST") val result = argument as Array<Any?>
                fragment.progressBar.visibility = View.GONE
                val helper = AlertDialogHelper(fragment.getSafeContext())
                // The warning shows `result[0].toString()`, so a null first element appears as the
                // text "null". The title and button labels are upper-cased in the default locale.
                helper.showAlert(
                    R.drawable.warning_icon,
                    fragment.getString(R.string.alert_title_warning).uppercase(Locale.getDefault()),
                    result[0].toString(),
                    fragment.getString(R.string.button_title_ok).uppercase(Locale.getDefault()),
                    null,
                    false
                )
            }
            else -> {
                // target = CommonPageFragment, argument = String
                val fragment = target as CommonPageFragment
                val pageId = argument as String
                // The fragment's `page` is replaced on each run, and becomes null when no page has
                // this id.
                fragment.page = UserStore.findPage(pageId)
                if (fragment.page != null) {
                    // A page loads only when its URL is non-empty. The page is logged to analytics
                    // only when its title is also non-empty.
                    if (!TextUtils.isEmpty(fragment.page.getUrl())) {
                        if (!TextUtils.isEmpty(fragment.page.getTitle())) {
                            AnalyticsHelper.getInstance().logPage(
                                fragment.page)
                        }
                        // The page URL is passed through `AppUtil.buildUrl` before the fragment's
                        // web view loads it.
                        fragment.webView.loadUrl(
                            AppUtil.buildUrl(
                                fragment.page.getUrl(), true))
                    }
                }
            }
        }
    }
}
