/*
 * Adapts many kinds of callback (storage jobs, Play Services tasks, Volley responses, scroll,
 * country and sort listeners, and Storefront query builders) onto one object that forwards each
 * event to the activity, fragment, adapter or value it wraps. Each public constructor fixes `kind`
 * from its argument's type and stores that argument as `target`. Interface methods used by a
 * single kind cast `target` directly. Methods shared by several kinds branch on `kind` first.
 * Callers only construct the object and hand it to the API that later calls back. No state is kept
 * besides `kind` and `target`.
 */
package app.dispatch4

import android.content.Intent
import android.database.Cursor
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import app.shop.anim.ViewAnimation
import app.anim.SlideDirection
import app.callbacks.AccountRunnable
import app.callbacks.AddressRunnable
import app.callbacks.HideListener
import app.callbacks.LoginRunnable
import app.callbacks2.ReviewUpdateRunnable
import app.codec.CodecTable
import app.dispatch2.DispatchHelper
import app.dispatch2.DispatchTask
import app.encoding.EncoderSettingsImpl
import app.encoding.JsonValueWriter
import app.fields.FieldSet
import app.graphql.GraphQuery
import app.graphql.GraphId
import app.transport.sync.SyncGuard
import app.logging.Logger
import app.transport.metrics.DroppedEvent
import app.payload.ResultHolder
import app.payload.ResultValue
import app.requests.ApiRequestHolder
import app.runnables.ToggleRunnable
import app.events.ListenerRegistry
import app.shop.tasks.CheckoutFieldsDefinition
import app.shop.tasks.ExtendedCallback
import app.shop.tasks2.CompletionCallback
import app.shop.tasks2.FlagCallback
import app.storage.Loader
import app.storage.StorageHelper
import app.tasks.CallbackTask
import com.android.volley.Response
import com.google.android.exoplayer2.Player
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.encoders.EncodingException
import com.hbb20.CountryCodePicker
import com.matkit.MatkitApplication
import com.matkit.base.activity.BaseProductDetailActivity
import com.matkit.base.activity.CommonBasketActivity
import com.matkit.base.activity.CommonChooseAdressActivity
import com.matkit.base.activity.CommonForgotPasswordActivity
import com.matkit.base.activity.CommonLoginActivity
import com.matkit.base.activity.CommonReviewListActivity
import com.matkit.base.activity.CommonSearchFilterActivity
import com.matkit.base.activity.CommonShowcaseUrlActivity
import com.matkit.base.activity.CommonSignUpActivity
import com.matkit.base.activity.MatkitBaseActivity
import com.matkit.base.adapter.OrderShopifyAdapter
import com.matkit.base.adapter.ReviewSortListAdapter
import com.matkit.base.fragment.CommonEditProfileFragment
import com.matkit.base.fragment.CommonReviewFragment
import com.matkit.base.util.AppUtil
import com.matkit.base.view.ObservableWebView
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * One callback object for many listener types; [kind] selects which behaviour
 * applies to the wrapped [target].
 */
class CallbackDispatcher private constructor(
    @JvmField val kind: Int,
    @JvmField val target: Any,
    ) : SyncGuard.Block<Any?>, StorageHelper.Listener, ListenerRegistry.Event<Any?>, CodecTable.Listener, OnCompleteListener<Any>,
    Response.Listener<Any>, CompletionCallback, ExtendedCallback, ReviewSortListAdapter.Listener, FlagCallback,
    ObservableWebView.Listener, CountryCodePicker.OnCountryChangeListener, com.shopify.buy3.Storefront.QueryRootQueryDefinition, com.shopify.buy3.Storefront.MutationQueryDefinition {

    /**
     * The primary constructor is private, so `kind` and `target` always match: a
     * `CommonLoginActivity`, for example, always gets kind 11 and reaches the login branch of
     * `onResult`, while a `Loader` gets kind 1 and is used by `execute`.
     */
    constructor(loader: Loader) : this(1, loader)
    constructor(intent: Intent) : this(6, intent)
    constructor(storage: StorageHelper) : this(3, storage)
    constructor(parameters: com.google.android.exoplayer2.trackselection.TrackSelectionParameters) : this(4, parameters)
    constructor(holder: ApiRequestHolder) : this(5, holder)
    constructor(callback: BaseProductDetailActivity.KiwiCallback) : this(7, callback)
    /**
     * Kind 0 is the only kind that sends network traffic, through the HTTP branch of `apply`.
     */
    constructor(backend: CctTransportBackend) : this(0, backend)
    constructor(activity: CommonBasketActivity) : this(8, activity)
    constructor(activity: CommonChooseAdressActivity) : this(9, activity)
    constructor(activity: CommonForgotPasswordActivity) : this(10, activity)
    constructor(activity: CommonLoginActivity) : this(11, activity)
    constructor(activity: CommonReviewListActivity) : this(12, activity)
    constructor(activity: CommonSearchFilterActivity) : this(13, activity)
    constructor(activity: CommonShowcaseUrlActivity) : this(14, activity)
    constructor(activity: CommonSignUpActivity) : this(15, activity)
    constructor(adapter: OrderShopifyAdapter) : this(16, adapter)
    constructor(fragment: CommonEditProfileFragment) : this(17, fragment)
    constructor(fragment: CommonReviewFragment) : this(18, fragment)
    constructor(id: GraphId) : this(19, id)
    constructor(address: com.shopify.buy3.Storefront.MailingAddressInput) : this(20, address)
    constructor(ids: ArrayList<*>) : this(21, ids)
    constructor(input: com.shopify.buy3.Storefront.CheckoutCreateInput) : this(22, input)

    /**
     * Serves kind 1 only; it runs the loader synchronously on the calling thread and returns its
     * result unchanged.
     */
    override fun execute(): Any? = (target as Loader).load()

    /**
     * Every branch posts its follow-up work to the UI thread through `runOnUiThread`, so this
     * callback may arrive on any thread.
     */
    override fun onResult(success: Boolean, results: Array<Any?>?) {
        when (kind) {
            // A failure, or a missing result array, shows the address step unless the screen was
            // opened from `MY_ACCOUNT`; that case, and every success, goes to the account runnable
            // instead.
            9 -> {
                val activity = target as CommonChooseAdressActivity
                if (!success || results == null) {
                    if (activity.fromScreen != "MY_ACCOUNT") {
                        activity.runOnUiThread(AddressRunnable(activity, 1))
                        return
                    }
                }
                activity.runOnUiThread(AccountRunnable(activity, 1))
            }
            10 -> {
                val activity = target as CommonForgotPasswordActivity
                // Success, failure and results are all forwarded unchanged, so the runnable
                // decides how to react.
                activity.runOnUiThread(DispatchTask(activity, success, results))
            }
            11 -> {
                val activity = target as CommonLoginActivity
                // On success the raw results go to the login runnable; the results are not checked
                // for null here.
                if (success) activity.runOnUiThread(CallbackTask(activity, results))
                else {
                    // Both runnables are queued on the UI thread in this order, so the progress
                    // step runs before the login failure handling.
                    activity.runOnUiThread(androidx.constraintlayout.helper.widget.ProgressStepRunnable(activity))
                    activity.runOnUiThread(LoginRunnable(activity, 1))
                }
            }
            15 -> {
                val activity = target as CommonSignUpActivity
                activity.runOnUiThread(ToggleRunnable(activity, success))
            }
            else -> {
                val fragment = target as CommonReviewFragment
                if (success) {
                    // On success the results must hold, at index 0, a non-empty list whose first
                    // element is the chosen `ShippingRate`; an empty list or a null array throws
                    // here.
                    fragment.shippingRate = (results!![0] as List<*>)[0] as com.shopify.buy3.Storefront.ShippingRate
                    fragment.shippingPrice = AppUtil.convertValue(fragment.shippingRate.getPrice().getAmount())
                    var currencyCode = fragment.shippingRate.getPrice().getCurrencyCode().toString()
                    // An empty currency code falls back to the default source's currency code.
                    if (TextUtils.isEmpty(currencyCode)) currencyCode = fragment.defaultSource.getCurrencyCode().toString()
                    // `fragment.activity` may be null once the fragment is detached, and then the
                    // update is skipped without error.
                    fragment.activity?.runOnUiThread(ReviewUpdateRunnable(fragment, currencyCode, 0))
                } else if (fragment.activity != null) {
                    // The error path runs only while the fragment is still attached; the raw
                    // results are passed to the error handler with the constant 2.
                    androidx.core.view.ReviewErrorHandler.handle(fragment, results, 2, fragment.activity)
                }
            }
        }
    }

    /**
     * Kind 0 posts a gzip-compressed JSON payload and maps the outcome to a `Response`. Every
     * other kind handles a cursor of storage rows and returns null.
     */
    override fun apply(value: Any?): Any? {
        when (kind) {
            0 -> {
                val backend = target as CctTransportBackend
                val request = value as CctTransportBackend.Request
                Logger.info("CctTransportBackend", "Making request to: %s", request.url)
                val connection = request.url.openConnection() as HttpURLConnection
                // The connect timeout is fixed at 30000 ms (30 s). The read timeout comes from the
                // backend, so callers can tune only the read timeout.
                connection.connectTimeout = 30000
                connection.readTimeout = backend.readTimeout
                connection.doOutput = true
                // Redirects are not followed automatically, so 301, 302 and 307 reach the status
                // check below, and the caller receives the `Location` target.
                connection.instanceFollowRedirects = false
                connection.requestMethod = "POST"
                connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.8"))
                connection.setRequestProperty("Content-Encoding", "gzip")
                connection.setRequestProperty("Content-Type", "application/json")
                connection.setRequestProperty("Accept-Encoding", "gzip")

                val apiKey = request.apiKey
                // The API key header is sent only when the request carries a key; a null key
                // leaves it out.
                if (apiKey != null) connection.setRequestProperty("X-Goog-Api-Key", apiKey)

                try {
                    // The JSON is written through a `BufferedWriter` into a `GZIPOutputStream`
                    // over the connection. Closing the gzip stream writes its trailer and closes
                    // the connection's output before the status is read.
                    connection.outputStream.use { outputStream ->
                        GZIPOutputStream(outputStream).use { stream ->
                            val writer = BufferedWriter(OutputStreamWriter(stream))
                            val options = (backend.encoder as EncoderSettingsImpl).options
                            val valueWriter = JsonValueWriter(
                                writer,
                                options.objectEncoders,
                                options.valueEncoders,
                                options.fallbackEncoder,
                                options.ignoreNullValues
                            )
                            // The `BufferedWriter` itself is never closed, so the explicit flush
                            // is what pushes its buffered characters into the gzip stream before
                            // that stream closes; without it the body would be cut short.
                            valueWriter.add(request.payload, false)
                            valueWriter.finish()
                            valueWriter.jsonWriter.flush()
                        }
                    }
                } catch (e: ConnectException) {
                    // `ConnectException` and `UnknownHostException` are subclasses of
                    // `IOException`, so they are caught first. This keeps unreachable hosts
                    // reported as 500, while every other write or encoding failure becomes 400.
                    Logger.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
                    return CctTransportBackend.Response(500, null, 0L)
                } catch (e: UnknownHostException) {
                    Logger.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
                    return CctTransportBackend.Response(500, null, 0L)
                } catch (e: EncodingException) {
                    Logger.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
                    return CctTransportBackend.Response(400, null, 0L)
                } catch (e: IOException) {
                    Logger.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
                    return CctTransportBackend.Response(400, null, 0L)
                }

                // Reading the status and the body is outside the try block, so an `IOException`
                // raised from here on propagates to the caller instead of becoming a 400 or 500
                // `Response`.
                val responseCode = connection.responseCode
                Logger.info("CctTransportBackend", "Status Code: %d", responseCode)
                Logger.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
                Logger.debug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))

                // For example, a 307 with `Location` set to another URL returns `Response(307,
                // thatUrl, 0)`, with no body read. A missing `Location` header makes `URL(null)`
                // throw.
                if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
                    val location = connection.getHeaderField("Location")
                    return CctTransportBackend.Response(responseCode, URL(location), 0L)
                } else if (responseCode != 200) return CctTransportBackend.Response(responseCode, null, 0L)

                // The body is gunzipped only when the response's `Content-Encoding` is exactly
                // `gzip`; any other value is read as plain text.
                connection.inputStream.use { inputStream ->
                    val stream = if ("gzip" == connection.getHeaderField("Content-Encoding")) GZIPInputStream(inputStream) else inputStream
                    stream.use {
                        // The body is parsed as a `ResultValue`, and its value becomes the third
                        // field of the `Response`; every non-200 path uses 0 there instead.
                        val result = ResultHolder.parse(BufferedReader(InputStreamReader(it))) as ResultValue
                        return CctTransportBackend.Response(responseCode, null, result.value)
                    }
                }
            }
            else -> {
                // The cursor must have an int count in column 0 and a source string in column 1,
                // one row per source to drop. An empty cursor records nothing.
                val storage = target as StorageHelper
                val cursor = value as Cursor
                // Every row is marked dropped with MAX_RETRIES_REACHED: column 0 is the count and
                // column 1 the source. The cursor is not closed here.
                while (cursor.moveToNext()) {
                    val count = cursor.getInt(0)
                    val source = cursor.getString(1)
                    storage.recordDropped(count, DroppedEvent.Reason.MAX_RETRIES_REACHED, source)
                }
            }
        }
        // Reached only by the storage branch, because the HTTP branch returns from inside the
        // `use` blocks or earlier.
        return null
    }

    /**
     * A larger `t` than `oldT` means the page scrolled down, which hides the bar. Scrolling up
     * shows it again only when the web view has history in either direction.
     */
    override fun onScrollChanged(l: Int, t: Int, oldL: Int, oldT: Int) {
        val activity = target as CommonShowcaseUrlActivity
        if (!activity.navigationHidden && t > oldT && activity.navigationBar.visibility != View.GONE) {
            // The flag is set before the animation starts, so scroll events that arrive during the
            // slide do not start it again. `HideListener` receives the activity, presumably to
            // finish hiding when the animation ends.
            activity.navigationHidden = true
            val animation = ViewAnimation.create(SlideDirection.SlideOutDown)
            animation.duration = activity.animationDuration
            animation.listeners.add(HideListener(activity))
            animation.animate(activity.navigationBar)
        } else if (oldT > t && activity.navigationBar.visibility != View.VISIBLE &&
            (activity.webView.canGoBack() || activity.webView.canGoForward())) {
            // The `VISIBLE` check keeps repeated upward scroll events from showing an already
            // visible bar again.
            activity.showNavigationBar()
        }
    }

    /**
     * Kind 12: only the sort's key is passed on, so the review list re-sorts by that key.
     */
    override fun onSortSelected(sort: io.swagger.client.model.ReviewSortDto) {
        (target as CommonReviewListActivity).sortReviews(sort.key)
    }

    /**
     * Kind 13: the toggle is posted to the main looper 100 ms later instead of run at once, so it
     * never runs on the calling thread even when called from the main thread.
     */
    override fun onComplete(toggled: Boolean) {
        val activity = target as CommonSearchFilterActivity
        Handler(Looper.getMainLooper()).postDelayed(ToggleRunnable(activity, toggled), 100L)
    }

    /**
     * Kind 17: `countryCode` is stored first because the later steps read it. The view step is
     * then posted 100 ms later on the activity's main handler; the fragment's activity must be a
     * `MatkitBaseActivity` or the cast throws.
     */
    override fun onCountrySelected() {
        val fragment = target as CommonEditProfileFragment
        fragment.countryCode = fragment.countryCodePicker.selectedCountryCodeWithPlus
        fragment.updatePhoneInput()
        // The hint is chosen from the picker's country name code, not from the dialling code
        // stored above.
        fragment.phoneInput.setHint(fragment.phoneHint(fragment.countryCodePicker.selectedCountryNameCode))
        fragment.countryCodeView.setText(fragment.countryCode)
        (fragment.activity as MatkitBaseActivity).mainHandler().postDelayed(androidx.core.widget.ViewStepRunnable(fragment), 100L)
    }

    /**
     * Kind 8 only runs the basket screen step and ignores `openBasket`; every other kind treats
     * `target` as the order adapter.
     */
    override fun onFinished(openBasket: Boolean) {
        when (kind) {
            8 -> {
                val activity = target as CommonBasketActivity
                activity.runOnUiThread(androidx.appcompat.widget.ScreenStepRunnable(activity))
            }
            else -> {
                val adapter = target as OrderShopifyAdapter
                (adapter.context as MatkitBaseActivity).runOnUiThread(androidx.core.widget.FinishStepRunnable(adapter))
                // The basket is opened only when requested, using whatever activity class
                // `AppUtil` maps to `basket`; the finish step is posted either way.
                if (openBasket) {
                    val basketClass = AppUtil.getActivityClass("basket", false)
                    val intent = Intent(adapter.context, basketClass)
                    adapter.context.startActivity(intent)
                }
            }
        }
    }

    /**
     * Kind 20 appends a `checkoutShippingAddressUpdateV2` mutation; every other kind appends
     * `checkoutCreate`. Both write raw GraphQL text straight into `mutation.builder`, so the order
     * of appends is the query's syntax.
     */
    override fun define(mutation: com.shopify.buy3.Storefront.MutationQuery) {
        when (kind) {
            20 -> {
                val address = target as com.shopify.buy3.Storefront.MailingAddressInput
                // The checkout id is read from the application singleton when the query is built,
                // not when this object is created, so it reflects the current checkout.
                val id = MatkitApplication.instance.checkout.id
                mutation.addField("checkoutShippingAddressUpdateV2")
                mutation.builder.append("(shippingAddress:")
                // The resulting text has the form
                // `checkoutShippingAddressUpdateV2(shippingAddress:{…},checkoutId:"…"){checkout{…},checkoutUserErrors{…}}`.
                address.appendTo(mutation.builder)
                mutation.builder.append(",checkoutId:")
                GraphQuery.appendQuoted(mutation.builder, id.value)
                mutation.builder.append(')')
                mutation.builder.append('{')
                val selection = mutation.builder
                val fields = CheckoutFieldsDefinition()
                selection.append("checkout")
                selection.append('{')
                fields.define(com.shopify.buy3.Storefront.CheckoutQuery(selection))
                selection.append('}')
                selection.append(',')
                selection.append("checkoutUserErrors")
                // These two helper calls receive the pieces of the user-error selection: braces
                // around `code`, `field` and `message`.
                androidx.constraintlayout.core.state.CharNameCharName.append(selection, '{', "code", ',', "field")
                androidx.constraintlayout.core.state.CharNameChar.append(selection, ',', "message", '}')
                mutation.builder.append('}')
            }

            else -> {
                // Each input field is written only when its `defined` flag is set. A defined field
                // whose value is null is written as the literal `null`, and an undefined field is
                // left out entirely.
                val input = target as com.shopify.buy3.Storefront.CheckoutCreateInput
                mutation.addField("checkoutCreate")
                mutation.builder.append("(input:")
                val sb = mutation.builder
                sb.append('{')
                // `separator` is empty until the first field is written and then becomes a comma,
                // so no leading comma appears. For example, email `"a@b"` and a defined null note
                // give `{email:"a@b",note:null}`.
                val emailSet = input.email.defined
                var buyerSeparator = ","
                var separator: String
                if (emailSet) {
                    sb.append("")
                    sb.append("email:")
                    val email = input.email.value
                    if (email != null) {
                        GraphQuery.appendQuoted(sb, email)
                    } else {
                        sb.append("null")
                    }
                    separator = ","
                } else {
                    separator = ""
                }

                // Line items are joined with commas inside square brackets; a defined empty list
                // gives `lineItems:[]`.
                if (input.lineItems.defined) {
                    sb.append(separator)
                    sb.append("lineItems:")
                    if (input.lineItems.value != null) {
                        sb.append('[')
                        var itemSeparator = ""
                        for (lineItem in input.lineItems.value) {
                            sb.append(itemSeparator)
                            lineItem.appendTo(sb)
                            itemSeparator = ","
                        }
                        sb.append(']')
                    } else {
                        sb.append("null")
                    }
                    separator = ","
                }

                if (input.shippingAddress.defined) {
                    sb.append(separator)
                    sb.append("shippingAddress:")
                    val shippingAddress = input.shippingAddress.value
                    if (shippingAddress != null) {
                        shippingAddress.appendTo(sb)
                    } else {
                        sb.append("null")
                    }
                    separator = ","
                }

                if (input.note.defined) {
                    sb.append(separator)
                    sb.append("note:")
                    val note = input.note.value
                    if (note != null) {
                        GraphQuery.appendQuoted(sb, note)
                    } else {
                        sb.append("null")
                    }
                    separator = ","
                }

                if (input.customAttributes.defined) {
                    sb.append(separator)
                    sb.append("customAttributes:")
                    if (input.customAttributes.value != null) {
                        sb.append('[')
                        var attributeSeparator = ""
                        for (attribute in input.customAttributes.value) {
                            attribute.appendTo(sb.append(attributeSeparator))
                            attributeSeparator = ","
                        }
                        sb.append(']')
                    } else {
                        sb.append("null")
                    }
                    separator = ","
                }

                if (input.allowPartialAddresses.defined) {
                    sb.append(separator)
                    sb.append("allowPartialAddresses:")
                    val allowPartial = input.allowPartialAddresses.value
                    if (allowPartial != null) {
                        // The Boolean is appended as bare `true` or `false`, which is GraphQL's
                        // literal form.
                        sb.append(allowPartial)
                    } else {
                        sb.append("null")
                    }
                    separator = ","
                }

                // `separator` is not updated after this field; instead `buyerSeparator` stays a
                // comma when this field is written. Otherwise it takes the current `separator`, so
                // with only `buyerIdentity` defined the result is
                // `{buyerIdentity:{countryCode:…}}`.
                if (input.presentmentCurrencyCode.defined) {
                    sb.append(separator)
                    sb.append("presentmentCurrencyCode:")
                    val currency = input.presentmentCurrencyCode.value
                    if (currency != null) {
                        sb.append(currency.toString())
                    } else {
                        sb.append("null")
                    }
                } else {
                    buyerSeparator = separator
                }

                if (input.buyerIdentity.defined) {
                    sb.append(buyerSeparator)
                    sb.append("buyerIdentity:")
                    val buyerIdentity = input.buyerIdentity.value
                    if (buyerIdentity != null) {
                        sb.append('{')
                        sb.append("")
                        sb.append("countryCode:")
                        sb.append(buyerIdentity.countryCode.toString())
                        sb.append('}')
                    } else {
                        sb.append("null")
                    }
                }
                sb.append('}')
                // This closes the argument list; the selection set that follows requests the
                // created checkout and its user errors.
                mutation.builder.append(')')
                mutation.builder.append('{')
                val selection = mutation.builder
                androidx.constraintlayout.core.state.CheckoutFieldFiller.fill(
                    selection,
                    androidx.constraintlayout.core.state.CheckoutFieldOpener.open(selection, "checkout", '{'), '}', ',',
                    "checkoutUserErrors"
                )
                androidx.constraintlayout.core.state.CharNameCharName.append(selection, '{', "code", ',', "field")
                androidx.constraintlayout.core.state.CharNameChar.append(selection, ',', "message", '}')
                mutation.builder.append('}')
            }
        }
    }

    /**
     * Kind 4: the wrapped track selection parameters are delivered to each `Player.Listener` that
     * the registry passes in; the listener must be a `Player.Listener`.
     */
    override fun invoke(listener: Any?) {
        val parameters = target as com.google.android.exoplayer2.trackselection.TrackSelectionParameters
        val eventListener = listener as Player.Listener
        eventListener.onTrackSelectionParametersChanged(parameters)
    }

    /**
     * Kind 7: any non-empty string body counts as success. A null or empty body reports false; the
     * body's content is not inspected further.
     */
    override fun onResponse(response: Any?) {
        val callback = target as BaseProductDetailActivity.KiwiCallback
        val body = response as String?
        if (!TextUtils.isEmpty(body)) {
            callback.onResult(true)
        } else {
            callback.onResult(false)
        }
    }

    /**
     * Kind 19 queries a single `node` by id and selects the checkout fields through an inline
     * `Checkout` fragment. Every other kind queries `nodes` for the wrapped id list.
     */
    override fun define(query: com.shopify.buy3.Storefront.QueryRootQuery) {
        when (kind) {
            19 -> {
                val id = target as GraphId
                query.addField("node")
                query.builder.append("(id:")
                GraphQuery.appendQuoted(query.builder, id.value)
                query.builder.append(')')
                query.builder.append('{')
                // The node is asked for checkout fields only, so if the id resolves to another
                // type, no fields are returned for it.
                com.shopify.buy3.Storefront.NodeQuery(query.builder).onCheckout(CheckoutFieldsDefinition())
                query.builder.append('}')
            }

            else -> {
                // The list is cast unchecked to `GraphId` elements; it holds whatever list was
                // given to the `ArrayList` constructor.
                @Suppress("UNCHECKED_CAST")
                query.nodes(target as ArrayList<GraphId>, FieldSet.DEFINITION)
            }
        }
    }

    /**
     * Kind 6: the task's outcome is ignored, and the wrapped intent is handed to
     * `DispatchHelper.finish` whether the task succeeded or failed.
     */
    override fun onComplete(task: Task<Any>) {
        DispatchHelper.finish(target as Intent)
    }
}
