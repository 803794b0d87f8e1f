/*
 * Routes many single-method callback interfaces through one adapter that holds a target object and
 * a case number. Methods with a switch on caseId cast the target, and often the argument, to the
 * type that case expects and forward the call to a static helper or listener. The other methods
 * ignore caseId and assume one fixed target type. The caller must pair each caseId with a target
 * of the matching type and call only the interface method meant for it; a mismatch fails with
 * ClassCastException. sendRequest is the exception: it runs a full HTTP exchange, posting a
 * gzip-compressed JSON batch and turning the status into a TransportResponse.
 */
package app.transport

import accessibility.ViewCommand
import android.app.usage.UsageStatsManager
import android.content.Context
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import anr.AnrError
import anr.AnrListener
import app.task.dispatch.DispatchRunnable
import app.tasks.TransportResponse
import backend.ReportBackend
import callbacks.SuccessListener
import collect.FrozenArrayList
import collect.FrozenList
import collect.NodeListViewHolder
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.encoders.EncodingException
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.sessions.EventGDTLogger
import com.google.firebase.sessions.SessionEvent
import com.talrotec.vpn.plato.TalroTecApplication
import com.talrotec.vpn.plato.home.TrialOverDialogActivity
import com.talrotec.vpn.plato.splash.SplashActivity
import com.yandex.div.core.view2.divs.tabs.DivTabsBinder
import com.yandex.div.internal.widget.tabs.BaseDivTabbedCardUi
import common.AdStats
import cues.CueGroup
import helpers.LanguageHelper
import helpers.Logger2
import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
import io.appmetrica.analytics.coreapi.internal.servicecomponents.ActivationBarrierCallback
import io.appmetrica.analytics.impl.G2
import io.appmetrica.analytics.impl.U5
import io.appmetrica.analytics.impl.o2_2
import itemclick.ItemClickListener
import listadapter.ItemAdapter
import logs.BatchedRequest
import logs.LogResponseParser
import media.FormatInfo
import media.PlaybackUpdate
import media.PlayerEvents
import media.PlayerListener
import media.TrackGroupInfo
import splash.ScreenCondition
import subtitle.CueBuffer
import subtitle.CueEntry
import subtitle.TimedCues
import textutil.CueUtils
import trackselection.SelectorParameters
import trackselection.TrackCandidate
import trackselection.TrackListFactory
import transform.ValueTransformer
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.concurrent.CountDownLatch
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

// caseId selects which wrapped callback this instance stands for.
class CallbackAdapter(target: Any?, caseId: Int) : CodecScoreProvider, androidx.media3.common.util.h_2,
    androidx.webkit.e_2, AnrListener, FunctionWithThrowable<Any?, Any?>, ViewCommand, ScreenCondition,
    Deferred.DeferredHandler<Any?>, Continuation<Any?, Any?>, SuccessContinuation<Any?, Any?>, SuccessListener,
    BaseDivTabbedCardUi.Input<Any?>, ValueTransformer, TrackListFactory, androidx.media3.common.util.e_2,
    ItemClickListener, ActivationBarrierCallback {

    /**
     * Selects the branch in accept, apply, handle, invoke and then(Task); any value not matched
     * there falls to the else branch.
     */
    @JvmField
    val caseId: Int = caseId

    /**
     * Receiver of every forwarded call; its runtime type must match what the active case casts it
     * to.
     */
    @JvmField
    val target: Any? = target

    override fun canDragSheet(view: View): Boolean {
        val handleView = target as BottomSheetDragHandleView
        val styleRes = BottomSheetDragHandleView.k
        return handleView.c()
    }

    override fun onItemClick(adapter: ItemAdapter, view: View, position: Int) {
        TrialOverDialogActivity.handleItemClick(target as TrialOverDialogActivity, adapter, view, position)
    }

    override fun accept(o: Any?) {
        when (caseId) {
            // Wraps the cues with their start time and always appends the entry to the buffer's
            // list. It is passed to onEntry only when the cutoff equals the sentinel or the start
            // is at or past the cutoff. For example, cutoff 5,000,000 and start 4,000,000 stores
            // the entry without delivering it.
            24 -> {
                val buffer = target as CueBuffer
                val timedCues = o as TimedCues
                val entry = CueEntry(timedCues.startTimeUs, CueUtils.expandCues(timedCues.cues, timedCues.durationUs))
                buffer.entries.add(entry)
                val cutoffTimeUs = buffer.cutoffTimeUs
                if (cutoffTimeUs == -9223372036854775807L || timedCues.startTimeUs >= cutoffTimeUs) {
                    buffer.onEntry(entry)
                }
            }
            else -> (target as NodeListViewHolder).add(o as TimedCues)
        }
    }

    override fun apply(o: Any?): Any? {
        return when (caseId) {
            // Cases 9, 18 and the else branch pass target and argument to a static helper and
            // return its result.
            9 -> io.appmetrica.analytics.location.impl.u_2.a(
                target as io.appmetrica.analytics.location.impl.u_2,
                o as LocationManager
            )
            18 -> EventGDTLogger.a(target as EventGDTLogger, o as SessionEvent)
            // Identity mapping: the input is returned unchanged.
            21 -> o
            else -> G2.b(target as o2_2, o as UsageStatsManager)
        }
    }

    /**
     * Logs a message with the language helper's state and then logs the error. Any exception
     * raised while doing so is caught and printed rather than thrown back to the caller, including
     * the one from error!! when error is null.
     */
    override fun onAnr(error: AnrError?) {
        val application: Context = target as TalroTecApplication
        val initState = TalroTecApplication.initState
        try {
            val applicationContext = application.applicationContext
            Logger2.logMessage("ANR May be happend=" + LanguageHelper.getState(applicationContext))
            Logger2.logException(error!!)
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Builds one candidate per track in the group, pairing index i with support[i]. support must
     * be at least group.length long, and an empty group yields an empty list.
     */
    override fun buildTracks(rendererIndex: Int, group: TrackGroupInfo, support: IntArray): FrozenArrayList {
        val parameters = target as SelectorParameters
        val builder = FrozenList.builder()
        for (i in 0 until group.length) {
            builder.add(TrackCandidate(rendererIndex, group, i, parameters, support[i]))
        }
        return builder.build()
    }

    /**
     * Scores 1 only when both conditions hold, and 0 otherwise. First, the codec's MIME type must
     * equal the format's sample type or the alternative type from CodecUtil. Second, the codec
     * must support the format with the flag false.
     */
    override fun matchesRequest(o: Any?): Int {
        val format = target as FormatInfo
        val codec = o as CodecInfo
        return if ((codec.mimeType == format.sampleMimeType || codec.mimeType == CodecUtil.alternativeMimeType(format))
            && codec.isFormatSupported(format, false)) 1 else 0
    }

    override fun isSplashDone(): Boolean {
        return SplashActivity.keepOnScreen(target as SplashActivity)
    }

    // Posts a gzip-compressed JSON batch and maps the HTTP outcome to a response.
    @Throws(IOException::class)
    fun sendRequest(request: RequestHolder): TransportResponse {
        val backend = target as ReportBackend
        val url = request.url as URL
        val tag = "TRuntime." + "CctTransportBackend"
        if (Log.isLoggable(tag, 4)) {
            Log.i(tag, String.format("Making request to: %s", url))
        }
        val connection = url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30,000 ms, while the read timeout comes from the
        // backend.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.readTimeout
        connection.doOutput = true
        // Redirects are not followed, so 301, 302 and 307 reach the code below and are returned
        // with their Location.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
        // The body is written gzip-compressed below, so these headers declare gzip content and ask
        // for a gzip reply.
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        // The API key header is sent only when the request carries a key.
        val apiKey = request.apiKey as String?
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        // Getting the output stream opens the connection, so connect and DNS failures surface here
        // and map to 500. Encoding and other I/O failures while writing map to 400. The two
        // connection catches must stay ahead of IOException, since both are subclasses of it.
        try {
            // Closing the gzip stream first writes its trailer, and closing it also closes the
            // connection's output stream.
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { stream ->
                    backend.dataEncoder.encode(request.body as BatchedRequest, BufferedWriter(OutputStreamWriter(stream)))
                }
            }
        } catch (connectException: ConnectException) {
            AdStats.error("CctTransportBackend", "Couldn't open connection, returning with 500", connectException)
            return TransportResponse(500, null, 0L)
        } catch (unknownHostException: UnknownHostException) {
            AdStats.error("CctTransportBackend", "Couldn't open connection, returning with 500", unknownHostException)
            return TransportResponse(500, null, 0L)
        } catch (encodingException: EncodingException) {
            AdStats.error("CctTransportBackend", "Couldn't encode request, returning with 400", encodingException)
            return TransportResponse(400, null, 0L)
        } catch (ioException: IOException) {
            AdStats.error("CctTransportBackend", "Couldn't encode request, returning with 400", ioException)
            return TransportResponse(400, null, 0L)
        }
        // Reading the status blocks until the server answers. An IOException from here on is not
        // caught and propagates to the caller, as declared.
        val responseCode = connection.responseCode
        val statusTag = "TRuntime." + "CctTransportBackend"
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode))
        }
        AdStats.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        AdStats.debug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))
        // A 200 is parsed for the next request delay. Any other non-redirect code returns with no
        // URL and a delay of 0, so a 404 gives (404, null, 0).
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return TransportResponse(responseCode, null, 0L)
            }
            connection.inputStream.use { inputStream ->
                val stream: InputStream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                    GZIPInputStream(inputStream)
                } else {
                    inputStream
                }
                stream.use { body ->
                    val nextRequestMillis = LogResponseParser.parse(BufferedReader(InputStreamReader(body))).nextRequestMillis
                    // Returning from inside use still closes both the wrapping stream and the
                    // connection's input stream.
                    return TransportResponse(responseCode, null, nextRequestMillis)
                }
            }
        }
        // Redirect codes return the Location header as the new URL with a delay of 0, so a 307
        // yields (307, that URL, 0).
        val location = connection.getHeaderField("Location")
        return TransportResponse(responseCode, URL(location), 0L)
    }

    override fun getTabs(): List<Any?> {
        return DivTabsBinder.a(target as ArrayList<*>)
    }

    /**
     * Case 12 forwards the provider to the native-component proxy; any other case treats the
     * target as a remote-config listener.
     */
    override fun handle(provider: Provider<Any?>) {
        when (caseId) {
            12 -> CrashlyticsNativeComponentDeferredProxy.b(target as CrashlyticsNativeComponentDeferredProxy, provider)
            else -> RemoteConfigDeferredProxy.a(target as CrashlyticsRemoteConfigListener, provider)
        }
    }

    /**
     * Each case hands a different payload to the PlayerListener argument: a playback update, a cue
     * group, a value read from the player, or the events object.
     */
    override fun invoke(o: Any?) {
        when (caseId) {
            1 -> {
                val update = target as PlaybackUpdate
                (o as PlayerListener).onUpdate(update)
            }
            2 -> {
                val cueGroup = target as CueGroup
                (o as PlayerListener).onCues(cueGroup)
            }
            3 -> {
                val player = target as androidx.media3.exoplayer.e0_2
                (o as PlayerListener).onUpdate(player.b.J)
            }
            else -> {
                val events = target as PlayerEvents
                (o as PlayerListener).onEvents(events)
            }
        }
    }

    /**
     * The result is posted to the main looper, so the wrapped callback runs on the main thread
     * rather than on the thread that completed the task.
     */
    override fun onSuccess(result: androidx.webkit.g_2) {
        val callback = target as androidx.webkit.e_2
        Handler(Looper.getMainLooper()).post(DispatchRunnable(6, callback, result))
    }

    override fun onWaitFinished() {
        U5.a(target as U5)
    }

    /**
     * Continues a config fetch by passing the fetch response held in target, together with the
     * fetched container, to ConfigFetchHandler.
     */
    override fun then(o: Any?): Task<Any?> {
        return ConfigFetchHandler.b(target as ConfigFetchHandler.FetchResponse, o as ConfigContainer)
    }

    /**
     * Case 14 hands the task to the session reporting coordinator and case 15 to a helper with the
     * latch held in target. Any other case passes it to remote config along with the task stored
     * as target.
     */
    override fun then(task: Task<Any?>): Any? {
        return when (caseId) {
            14 -> SessionReportingCoordinator.b(target as SessionReportingCoordinator, task)
            15 -> Utils.b(target as CountDownLatch, task)
            else -> FirebaseRemoteConfig.d(target as Task<*>, task)
        }
    }
}
