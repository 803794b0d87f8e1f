/*
 * Adapts one stored target to WebView start-up, billing, HTTP, DASH loading, segment-index,
 * swipe-dismiss and source-element interfaces; an integer type is read only by the constructors
 * and toString. Each method casts the target to the type it needs: CallFuture for HTTP callbacks,
 * DashMediaSource for loader callbacks, the WebView provider factory for boundary calls, and
 * BillingListener for billing events. onLoadCompleted holds most of the logic. It checks a freshly
 * parsed manifest against the current one, updates the source's state, then resolves the clock
 * offset or moves straight on to processManifest.
 */
package app.bridge

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.k0
import androidx.media3.common.ParserException
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSourceException
import androidx.media3.datasource.HttpDataSource.CleartextNotPermittedException
import androidx.media3.exoplayer.dash.DashManifestStaleException
import androidx.media3.exoplayer.upstream.Loader.UnexpectedLoaderException
import app.accessibility.ViewCommand
import app.billing.BillingListener
import app.billing.InitListener
import app.transport.CallbackAdapter
import app.common.TypedAdapter
import app.dash.DashMediaSource
import app.dash.Iso8601Parser
import app.dash.SegmentIndex
import app.dash.UtcTimestampCallback
import app.dash.manifest.DashManifest
import app.dash.manifest.RangedUri
import app.descriptors.SourceElement
import app.descriptors.SourceFile
import app.http.CallFuture
import app.http.HttpCall
import app.http.HttpCallback
import app.http.HttpResponse
import app.java.JavaPackageFragment
import app.logging.Logger
import app.nodelist.NodeListFragment2
import app.source.LoadEventInfo
import app.storage.ProductDetailsCache
import app.support.StartUpCallback
import app.upstream.LoadErrorAction
import app.upstream.Loadable
import app.upstream.Loader
import app.upstream.LoaderCallback
import app.upstream.ParsingLoadable
import app.util.Extensions
import app.view.ProgressView
import app.webkit.BoundaryInvocationHandler
import app.webkit.BoundaryReflection
import com.google.android.material.behavior.SwipeDismissBehavior
import java.io.FileNotFoundException
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.Executor
import org.chromium.support_lib_boundary.DropDataContentProviderBoundaryInterface
import org.chromium.support_lib_boundary.ProfileStoreBoundaryInterface
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.WebViewStartUpConfigBoundaryInterface

class ProxyAdapter : androidx.webkit.b_2, Bridge, WebViewStartUpConfigBoundaryInterface, BillingListener,
    HttpCallback, LoaderCallback, SegmentIndex, ViewCommand, SourceElement {

    /**
     * Read only by the single-int constructor, where 6 skips creating a Handler, and by toString,
     * where 12 prints a package fragment.
     */
    @JvmField
    val type: Int

    /**
     * Mutable because the single-int constructor sets it after the type; for type 6 it stays null.
     */
    @JvmField
    var target: Any? = null

    constructor(target: Any?, type: Int) {
        this.type = type
        this.target = target
    }

    constructor(packageFragment: JavaPackageFragment) {
        type = 12
        target = packageFragment
    }

    /**
     * For every type except 6, the target becomes a Handler on the main looper. Below API 28 it is
     * built through the three-argument constructor with true as the last argument.
     */
    constructor(type: Int) {
        this.type = type
        when (type) {
            6 -> {}
            else -> {
                val mainLooper = Looper.getMainLooper()
                val handler: Handler = if (Build.VERSION.SDK_INT >= 28) {
                    androidx.core.content.pm.a_2.a(mainLooper)
                } else {
                    // Older platforms only expose the async Handler constructor through reflection
                    try {
                        Handler::class.java.getDeclaredConstructor(
                            Looper::class.java,
                            Handler.Callback::class.java,
                            Boolean::class.javaPrimitiveType,
                        ).newInstance(
                            mainLooper,
                            null,
                            true,
                        )
                    } catch (e: IllegalAccessException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    } catch (e: InstantiationException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    } catch (e: NoSuchMethodException) {
                        Log.w("HandlerCompat", "Unable to invoke Handler(Looper, Callback, boolean) constructor", e)
                        Handler(mainLooper)
                    } catch (e: InvocationTargetException) {
                        // An exception thrown inside the constructor is unwrapped. Runtime
                        // exceptions and errors are rethrown as they are, and any other cause is
                        // wrapped in RuntimeException.
                        val cause: Throwable? = e.cause
                        if (cause is RuntimeException) {
                            throw cause
                        }
                        if (cause is Error) {
                            throw cause
                        }
                        throw RuntimeException(cause)
                    }
                }
                target = handler
            }
        }
    }

    /**
     * Slides a dismissible view one full width off screen and makes it transparent. Layout
     * direction 1 is right-to-left. Swipe direction 0 in RTL, or 1 in LTR, moves the view left;
     * every other combination moves it right, e.g. width 300 in LTR with direction 0 gives +300.
     * Returns false and leaves the view alone when the behavior refuses it.
     */
    override fun perform(view: View): Boolean {
        val behavior = target as SwipeDismissBehavior<*>
        if (behavior.canSwipeDismissView(view)) {
            val isRtl = view.layoutDirection == 1
            val direction = behavior.swipeDirection
            view.offsetLeftAndRight(if (direction == 0 && isRtl || direction == 1 && !isRtl) -view.width else view.width)
            view.alpha = 0.0f
            return true
        }
        return false
    }

    override fun onLoadCanceled(loadable: Loadable, elapsedRealtimeMs: Long, loadDurationMs: Long, released: Boolean) {
        val parsingLoadable = loadable as ParsingLoadable
        (target as DashMediaSource).onLoadCanceled(parsingLoadable)
    }

    /**
     * Parser errors, missing files, cleartext blocks and unexpected loader errors are not retried.
     * Every other error waits min((errorCount - 1) * 1000, 5000) ms: the first retries at once,
     * the third after 2000 ms, and the seventh onward after 5000 ms.
     */
    override fun onLoadError(loadable: Loadable, error: IOException, errorCount: Int): LoadErrorAction {
        val parsingLoadable = loadable as ParsingLoadable
        val source = target as DashMediaSource
        val loadEventInfo = LoadEventInfo()
        val dataType = parsingLoadable.type
        // Retry with a growing delay unless the error cannot be cured by retrying
        var retryDelayMs = -9223372036854775807L
        if (error !is ParserException && error !is FileNotFoundException &&
            error !is CleartextNotPermittedException && error !is UnexpectedLoaderException
        ) {
            var cause: Throwable? = error
            // Walks the whole cause chain, so a DataSourceException with reason 2008 at any depth
            // also blocks retrying.
            while (cause != null && !(cause is DataSourceException && cause.reason == 2008)) {
                cause = cause.cause
            }
            if (cause == null) {
                retryDelayMs = Math.min((errorCount - 1) * 1000, 5000).toLong()
            }
        }
        val action = if (retryDelayMs == -9223372036854775807L) Loader.DONT_RETRY_FATAL else LoadErrorAction(0, retryDelayMs, false)
        val actionType = action.type
        // Reported as canceled for any action type other than 0 or 1; retry actions built here
        // have type 0 and report false.
        val wasCanceled = !(actionType == 0 || actionType == 1)
        source.manifestEventDispatcher.loadError(
            loadEventInfo, dataType, -1, null, 0, null,
            -9223372036854775807L, -9223372036854775807L, error, wasCanceled,
        )
        return action
    }

    /**
     * Along with the other SegmentIndex methods, describes a single segment numbered 0 that starts
     * at time 0 and spans the whole period. Its URL is always the target, whatever segment or time
     * is asked about.
     */
    override fun getTimeUs(segmentNum: Long): Long {
        return 0L
    }

    /**
     * Logs the error and forwards it only when a listener is present; with a null target it only
     * logs.
     */
    override fun onError(message: String?) {
        Logger.tag("iap").error("error: $message")
        val listener = target as BillingListener?
        listener?.onError(message)
    }

    override fun getDurationUs(segmentNum: Long, periodDurationUs: Long): Long {
        return periodDurationUs
    }

    /**
     * Runs the factory's result through BoundaryReflection.cast with the wanted interface class
     * before using it as that interface; the other factory getters follow the same pattern.
     */
    override fun createWebView(webView: WebView): WebViewProviderBoundaryInterface {
        return BoundaryReflection.cast(
            WebViewProviderBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).createWebView(webView),
        ) as WebViewProviderBoundaryInterface
    }

    /**
     * The order matters here. The completion is reported first, then the new manifest is accepted
     * or rejected. Only an accepted manifest replaces the source's manifest, timing fields and URI
     * before the clock is resolved.
     */
    override fun onLoadCompleted(loadable: Loadable, elapsedRealtimeMs: Long, loadDurationMs: Long) {
        val parsingLoadable = loadable as ParsingLoadable
        val source = target as DashMediaSource
        val loadEventInfo = LoadEventInfo()
        source.manifestEventDispatcher.loadCompleted(
            loadEventInfo, parsingLoadable.type, -1, null, 0, null,
            -9223372036854775807L, -9223372036854775807L,
        )
        val newManifest = parsingLoadable.result as DashManifest
        val oldManifest = source.manifest
        val oldPeriodCount = if (oldManifest == null) 0 else oldManifest.periods.size
        val newPeriodStartMs = newManifest.getPeriod(0).startMs
        // Counts the old periods that start before the new manifest's first period. Example: old
        // periods starting at 0, 10 and 20 s with a new first period at 20 s give 2.
        var removedPeriodCount = 0
        while (removedPeriodCount < oldPeriodCount && source.manifest.getPeriod(removedPeriodCount).startMs < newPeriodStartMs) {
            removedPeriodCount++
        }
        if (newManifest.dynamic) {
            var stale = true
            // If more old periods would remain than the new manifest holds, the new manifest is
            // behind the current one and is treated as stale.
            if (oldPeriodCount - removedPeriodCount > newManifest.periods.size) {
                androidx.media3.common.util.Log.w("DashMediaSource", "Loaded out of sync manifest")
            } else {
                val expiredPublishTimeUs = source.expiredManifestPublishTimeUs
                // publishTimeMs * 1000 puts the publish time in microseconds for the comparison.
                // An unset expiry accepts any publish time, and acceptance resets the stale-reload
                // counter.
                if (expiredPublishTimeUs == -9223372036854775807L || newManifest.publishTimeMs * 1000L > expiredPublishTimeUs) {
                    source.staleManifestReloadAttempt = 0
                    stale = false
                } else {
                    androidx.media3.common.util.Log.w(
                        "DashMediaSource",
                        "Loaded stale dynamic manifest: " + newManifest.publishTimeMs + ", " + source.expiredManifestPublishTimeUs,
                    )
                }
            }
            if (stale) {
                // The counter is incremented after the comparison, and the delay uses the new
                // count: 0 ms on the first reload, then 1000 ms, capped at 5000 ms. Once the
                // policy's minimum retry count is used up, the source gets a
                // DashManifestStaleException and keeps its old manifest.
                if (source.staleManifestReloadAttempt++ < source.loadErrorHandlingPolicy.getMinimumLoadableRetryCount(parsingLoadable.type)) {
                    val delayMs = Math.min((source.staleManifestReloadAttempt - 1) * 1000, 5000).toLong()
                    source.handler.postDelayed(source.refreshManifestRunnable, delayMs)
                    return
                }
                source.manifestFatalError = DashManifestStaleException()
                return
            }
        }
        source.manifest = newManifest
        val pending = source.manifestLoadPending
        // A pending load stays pending only for a dynamic manifest; a static one clears the flag.
        source.manifestLoadPending = newManifest.dynamic and pending
        // The start time is the completion time minus the load duration, e.g. completion at 10000
        // ms after 300 ms of loading gives 9700 ms.
        source.manifestLoadStartTimestampMs = elapsedRealtimeMs - loadDurationMs
        source.manifestLoadEndTimestampMs = elapsedRealtimeMs
        // Advancing by the removed count keeps the ids of the surviving periods unchanged.
        source.firstPeriodId += removedPeriodCount
        // Under the lock, the URI is replaced only if it is still the same object this load used,
        // so a URI changed meanwhile is left alone. The manifest's location is used first, and the
        // data source's last opened URI otherwise.
        synchronized(source.manifestUriLock) {
            if (parsingLoadable.dataSpec.uri === source.manifestUri) {
                val location: Uri? = source.manifest.location
                source.manifestUri = location ?: parsingLoadable.dataSource.lastOpenedUri
            }
        }
        val manifest = source.manifest
        // Clock resolution runs only for a dynamic manifest with no offset yet; in every other
        // case the code goes straight to processManifest.
        if (manifest.dynamic && source.elapsedRealtimeOffsetMs == -9223372036854775807L) {
            // Resolve the clock offset from the manifest's UTC timing element
            val utcTiming = manifest.utcTiming
            if (utcTiming != null) {
                val scheme = utcTiming.b
                // Schemes are matched as 2014 and 2012 pairs. Unsupported schemes report an error,
                // while the http-iso and http-xsdate schemes start a separate load whose result
                // goes to UtcTimestampCallback.
                if (!Util.areEqual(scheme, "urn:mpeg:dash:utc:direct:2014") && !Util.areEqual(scheme, "urn:mpeg:dash:utc:direct:2012")) {
                    if (!Util.areEqual(scheme, "urn:mpeg:dash:utc:http-iso:2014") && !Util.areEqual(scheme, "urn:mpeg:dash:utc:http-iso:2012")) {
                        if (!Util.areEqual(scheme, "urn:mpeg:dash:utc:http-xsdate:2014") &&
                            !Util.areEqual(scheme, "urn:mpeg:dash:utc:http-xsdate:2012")
                        ) {
                            if (!Util.areEqual(scheme, "urn:mpeg:dash:utc:ntp:2014") && !Util.areEqual(scheme, "urn:mpeg:dash:utc:ntp:2012")) {
                                source.onUtcTimestampResolutionError(IOException("Unsupported UTC timing scheme"))
                                return
                            }
                            source.loadNtpTimestamp()
                            return
                        }
                        val parser = TypedAdapter(8)
                        val dataSource = source.dataSource
                        val uri = Uri.parse(utcTiming.c)
                        source.startLoading(ParsingLoadable(dataSource, uri, 5, parser), UtcTimestampCallback(source), 1)
                        return
                    }
                    val parser = Iso8601Parser()
                    val dataSource = source.dataSource
                    val uri = Uri.parse(utcTiming.c)
                    source.startLoading(ParsingLoadable(dataSource, uri, 5, parser), UtcTimestampCallback(source), 1)
                    return
                }
                try {
                    // A direct scheme carries the time itself, so the offset is the parsed time
                    // minus the load end, e.g. 1000000 ms minus 400 ms gives 999600 ms. A parse
                    // failure is reported instead.
                    source.elapsedRealtimeOffsetMs = Util.parseXsDateTime(utcTiming.c) - source.manifestLoadEndTimestampMs
                    source.processManifest(true)
                } catch (e: ParserException) {
                    source.onUtcTimestampResolutionError(e)
                }
                return
            }
            // Without a UTC timing element, the clock offset comes from NTP.
            source.loadNtpTimestamp()
            return
        }
        source.processManifest(true)
    }

    override fun getSegmentNum(timeUs: Long, periodDurationUs: Long): Long {
        return 0L
    }

    override fun getNextSegmentAvailableTimeUs(periodDurationUs: Long, nowUnixTimeUs: Long): Long {
        return -9223372036854775807L
    }

    override fun getSegmentUrl(segmentNum: Long): RangedUri {
        return target as RangedUri
    }

    /**
     * Serves the type-2 instances created by j, whose target is the config passed there;
     * shouldRunUiThreadStartUpTasks reads the same object.
     */
    override fun getBackgroundExecutor(): Executor {
        return (target as k0).d as Executor
    }

    override fun getDropDataProvider(): DropDataContentProviderBoundaryInterface {
        return BoundaryReflection.cast(
            DropDataContentProviderBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).getDropDataProvider(),
        ) as DropDataContentProviderBoundaryInterface
    }

    override fun getProfileStore(): ProfileStoreBoundaryInterface {
        return BoundaryReflection.cast(
            ProfileStoreBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).getProfileStore(),
        ) as ProfileStoreBoundaryInterface
    }

    override fun getStatics(): StaticsBoundaryInterface {
        return BoundaryReflection.cast(
            StaticsBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).getStatics(),
        ) as StaticsBoundaryInterface
    }

    override fun onFailure(call: HttpCall, error: Throwable) {
        (target as CallFuture).completeExceptionally(error)
    }

    override fun getFirstAvailableSegmentNum(periodDurationUs: Long, nowUnixTimeUs: Long): Long {
        return 0L
    }

    /**
     * Wraps the config in a type-2 ProxyAdapter that answers the factory's start-up config
     * queries. Both it and the callback adapter are then wrapped in BoundaryInvocationHandler
     * before WebView is started.
     */
    override fun j(config: k0, callback: StartUpCallback) {
        val factory = target as WebViewProviderFactoryBoundaryInterface
        val startUpConfig = ProxyAdapter(config, 2)
        val configHandler = BoundaryInvocationHandler(startUpConfig)
        val callbackAdapter = CallbackAdapter(callback, 25)
        factory.startUpWebView(configHandler, BoundaryInvocationHandler(callbackAdapter))
    }

    override fun getSegmentCount(periodDurationUs: Long): Long {
        return 1L
    }

    override fun getContainingFile(): SourceFile {
        return SourceFile.NO_SOURCE_FILE
    }

    override fun o(): Array<String> {
        return (target as WebViewProviderFactoryBoundaryInterface).getSupportedFeatures()
    }

    /**
     * Forwards through the listener's InitListener side only when a listener is present.
     */
    override fun onInitFailed(message: String?) {
        Logger.tag("iap").error("initFailed: $message")
        val listener: InitListener? = target as BillingListener?
        listener?.onInitFailed(message)
    }

    /**
     * Hides the progress view first. Without append, it refreshes ping status on the cached list.
     * With append, it builds the append data only if the fragment still has a context, but marks
     * ping state 1 either way.
     */
    fun onPingFinished(appendList: Boolean) {
        val fragment = target as NodeListFragment2
        (fragment.progressView.value as ProgressView).hide()
        if (!appendList) {
            fragment.nodeListViewModel().updateItemPingStatus(fragment.nodeListViewModel().cacheListData, true, true)
            return
        }
        val context: Context? = fragment.context
        if (context != null) {
            fragment.nodeListViewModel().generateAppendPingCacheListData(context)
        }
        NodeListFragment2.pingStates.put(1, true)
    }

    override fun isExplicit(): Boolean {
        return true
    }

    override fun shouldRunUiThreadStartUpTasks(): Boolean {
        return (target as k0).c
    }

    override fun getFirstSegmentNum(): Long {
        return 0L
    }

    /**
     * Type 12 prints the fragment followed by the keys of the map read through its first delegated
     * property; other types use the default text.
     */
    override fun toString(): String {
        when (type) {
            12 -> {
                val fragment = target as JavaPackageFragment
                return "$fragment: " +
                    (Extensions.getValue(fragment.binaryClasses, JavaPackageFragment.delegatedProperties[0]) as Map<*, *>).keys
            }
            else -> return super.toString()
        }
    }

    /**
     * Only a non-empty list goes to ProductDetailsCache, but the listener, when present, receives
     * every list, including an empty one.
     */
    override fun onSkuDetailsQueried(list: List<*>) {
        Logger.tag("iap").info("query subscribe sku details: $list ")
        if (list.isNotEmpty()) {
            ProductDetailsCache.store(list)
        }
        val listener = target as BillingListener?
        listener?.onSkuDetailsQueried(list)
    }

    override fun getAvailableSegmentCount(periodDurationUs: Long, nowUnixTimeUs: Long): Long {
        return 1L
    }

    /**
     * Completes with the whole response whatever its status, with no success check.
     * ProviderAdapter.adapt installs this instance for its calls.
     */
    override fun onResponse(call: HttpCall, response: HttpResponse) {
        (target as CallFuture).complete(response)
    }
}
