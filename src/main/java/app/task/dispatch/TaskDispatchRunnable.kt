/*
 * Performs one of many unrelated actions picked by an integer code, each using target plus two
 * arguments cast to the types that branch expects. It follows the same scheme as DispatchRunnable,
 * except that the code comes last in the constructor and there is one more operand. Most branches
 * forward to a single call. The longer ones do the following: finish fragment view and
 * shared-element transitions, update a media period queue tracker, start WebViewBridge or post a
 * main-thread callback, load emoji configuration on a given executor, and deliver a call's
 * response or failure to an OkCallback. Mismatched operand types fail with ClassCastException, and
 * codes outside 0 to 25 reach the final else branch.
 */
package app.task.dispatch

import app.transport.CallbackAdapter
import app.transport.ClickHandler

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings

import androidx.appcompat.app.k0
import androidx.fragment.app.c2_2
import androidx.fragment.app.f_2
import androidx.fragment.app.h2_2
import androidx.fragment.app.p_2
import androidx.fragment.app.v1_2
import androidx.media3.exoplayer.h0_2
import androidx.media3.exoplayer.u0_2

import com.appsflyer.internal.AFb1rSDK
import com.appsflyer.internal.AFd1iSDK
import com.appsflyer.internal.AFi1eSDK
import com.appsflyer.internal.AFj1uSDK
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler
import com.talrotec.vpn.ics.core.DeviceStateReceiver
import com.talrotec.vpn.ics.core.OpenVPNService

import app.flow.ActionCallback
import app.flow.FontMetadataLoader
import app.flow.MetadataLoader

import app.tasks.LoadDataInfo
import app.tasks.MediaPeriodKey
import app.tasks.SourceEventDispatcher
import app.tasks.SourceEventListener

import app.lists.FrozenList
import app.lists.ListBuilder

import io.appmetrica.analytics.AppMetricaConfig
import io.appmetrica.analytics.AppMetricaLibraryAdapterConfig
import io.appmetrica.analytics.idsync.impl.D
import io.appmetrica.analytics.idsync.impl.n_2
import io.appmetrica.analytics.idsync.internal.model.RequestConfig
import io.appmetrica.analytics.impl.L0
import io.appmetrica.analytics.impl.b0_2
import io.appmetrica.analytics.impl.u1_2
import io.appmetrica.analytics.plugins.PluginErrorDetails

import java.io.IOException
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor

import app.bridge.DeviceLiveData
import app.bridge.WebViewBridge

import app.stats.AdStats

import app.support.PurchaseCallback

import app.queue.MediaPeriodTracker

import app.emoji.EmojiConfigFactory

import app.loader.LoadCallback

import app.http.OkCallback
import app.http.RealCall
import app.http.ResponseHolder

import app.calls.RealCallHolder

import yads.ao1
import yads.cl
import yads.cu1
import yads.do1
import yads.dp1
import yads.eo1
import yads.im3
import yads.jk3
import yads.jn1
import yads.m00
import yads.mm3
import yads.ox0
import yads.p51
import yads.qk0
import yads.rk0
import yads.vn1
import yads.wa0
import yads.wu1

/**
 * argument1 and argument2 are cast per branch. In code 13, argument1 stays uncast until the
 * listener call.
 */
class TaskDispatchRunnable(val target: Any?, val argument1: Any?, val argument2: Any?, val taskType: Int) :
    Runnable {
    override fun run() {
        when (taskType) {
            0 -> n_2.a(
                target as D, argument1 as n_2, argument2 as RequestConfig
            )

            1 -> {
                val container = target as ViewGroup
                val view = argument1 as View
                val effect = argument2 as f_2

                // The container's transition on the view is ended first; only then is the effect
                // passed on through effect.c.a.c.
                container.endViewTransition(view)
                effect.c.a.c(effect)
            }

            2 -> {
                val enteringInfo = target as h2_2
                val exitingInfo = argument1 as h2_2
                val transition = argument2 as p_2

                val inFragment = enteringInfo.c
                val outFragment = exitingInfo.c
                val isPop = transition.o
                val sharedElements = transition.n


                val impl = v1_2.a
                // On pop the outgoing fragment's callback is taken; otherwise the incoming
                // fragment's. It is told that the shared elements' transition has ended.
                val callback = if (isPop) {
                    outFragment.getEnterTransitionCallback()
                } else {
                    inFragment.getEnterTransitionCallback()
                }
                // Names and views are copied from the map's keys and values into separate lists in
                // the map's iteration order, so position i in one list matches position i in the
                // other. A null callback means no call is made.
                callback?.onSharedElementEnd(ArrayList(sharedElements.keys), ArrayList(sharedElements.values), null)
            }

            3 -> {
                val impl = target as c2_2
                val view = argument1 as View
                val epicenter = argument2 as Rect

                c2_2.j(view, epicenter)
            }

            4 -> {
                val playerListener = target as u0_2
                val queueBuilder = argument1 as ListBuilder
                val readingPeriod = argument2 as MediaPeriodKey

                val analytics = playerListener.c
                val queue = queueBuilder.build()

                val tracker = analytics.queueTracker
                val player = analytics.player

                player.javaClass
                tracker.javaClass

                tracker.queue = FrozenList.copyOf(queue)
                // Playing and reading periods are replaced only for a non-empty queue. For a queue
                // [A, B], the playing period becomes A and the reading period becomes the given
                // one; an empty queue leaves both as they were.
                if (!queue.isEmpty()) {
                    tracker.playingPeriod = queue[0]
                    readingPeriod.javaClass
                    tracker.readingPeriod = readingPeriod
                }
                // currentPeriod is computed only when unset, from the player, the new queue, the
                // playing period and tracker.period. An existing value is kept.
                if (tracker.currentPeriod == null) {
                    tracker.currentPeriod = MediaPeriodTracker.findCurrentPeriod(player, tracker.queue, tracker.playingPeriod, tracker.period)
                }
                // Timelines are refreshed last, after the queue and periods above are in place.
                tracker.updateTimelines((player as h0_2).F0())
            }

            5 -> {
                val config = target as k0
                val callback = argument1 as androidx.webkit.e_2
                val context = argument2 as Context

                // AdStats.prepare runs before either startup path.
                AdStats.prepare()
                // With the feature supported, startup goes through WebViewBridge with the callback
                // wrapped as CallbackAdapter tag 7. Without it, the default user agent is fetched
                // only when config.c is set, and its value is not kept. The callback is then
                // wrapped as ClickHandler tag 5 and posted to the main looper, so it runs later on
                // the main thread rather than inside this run.
                if (DeviceLiveData.feature.isSupported()) {
                    WebViewBridge.instance.startUp(config, CallbackAdapter(callback, 7))
                } else {
                    if (config.c) {
                        WebSettings.getDefaultUserAgent(context.applicationContext)
                    }

                    Handler(Looper.getMainLooper()).post(
                        ClickHandler(callback, 5)
                    )
                }
            }

            6 -> AFb1rSDK.f(
                target as AFb1rSDK, argument1 as Context, argument2 as Intent
            )

            7 -> AFd1iSDK.a(
                target as AFd1iSDK, argument1 as Throwable, argument2 as String
            )

            8 -> AFj1uSDK.e(
                target as AFj1uSDK, argument1 as AFi1eSDK, argument2 as Runnable
            )

            9 -> Utils.e(
                target as Callable<*>, argument1 as Executor, argument2 as TaskCompletionSource<*>
            )

            10 -> ConfigGetParameterHandler.a(
                target as BiConsumer<*, *>, argument1 as String, argument2 as ConfigContainer
            )

            11 -> OpenVPNService.replaceDeviceStateReceiver(
                target as OpenVPNService, argument1 as DeviceStateReceiver, argument2 as DeviceStateReceiver
            )

            12 -> {
                val loader = target as PurchaseCallback
                val callback = argument1 as LoadCallback
                val executor = argument2 as ThreadPoolExecutor

                try {
                    // A null config is turned into a RuntimeException inside the try, so it ends
                    // the same way as any other failure in this block.
                    val config = EmojiConfigFactory.create(loader.context as Context)
                    if (config == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                    val metadataLoader = config.loader
                    // The executor is set under the loader's lock, before load is called.
                    synchronized((metadataLoader as FontMetadataLoader).lock) {
                        metadataLoader.executor = executor
                    }
                    (config.loader as MetadataLoader).load(
                        ActionCallback(callback, executor)
                    )
                } catch (error: Throwable) {
                    // On any failure, including the casts of config.loader, the callback gets the
                    // error and the executor is shut down. On success the executor keeps running
                    // and is handed, with the callback, to ActionCallback.
                    callback.onFailed(error)
                    executor.shutdown()
                }
            }

            13 -> {
                val dispatcher = target as SourceEventDispatcher
                val listener = argument1
                // The listener is cast at the call and receives the dispatcher's window index and
                // period key along with the load data.
                val loadData = argument2 as LoadDataInfo

                (listener as SourceEventListener).onLoadDataChanged(dispatcher.windowIndex, dispatcher.periodKey, loadData)
            }

            14 -> L0.a(
                target as L0, argument1 as PluginErrorDetails, argument2 as String
            )

            15 -> b0_2.a(
                target as b0_2, argument1 as Context, argument2 as AppMetricaLibraryAdapterConfig
            )

            16 -> (target as u1_2).b(
                argument1 as Context, argument2 as AppMetricaConfig
            )

            17 -> {
                val holder = target as RealCallHolder
                val callback = argument1 as OkCallback
                val response = argument2 as ResponseHolder

                val call = holder.call
                // Cancellation is checked when the result is delivered. A call canceled after its
                // response arrived still reports onFailure with IOException("Canceled"), and the
                // response is not passed on.
                if ((call as RealCall).delegate.isCanceled()) {
                    callback.onFailure(call, IOException("Canceled"))
                } else {
                    callback.onResponse(call, response)
                }
            }

            18 -> {
                val holder = target as RealCallHolder
                val callback = argument1 as OkCallback
                val error = argument2 as Throwable

                // Code 18 reports the error unchanged as a failure of the holder's call, with no
                // cancellation check.
                callback.onFailure(holder.call as RealCall, error)
            }

            // Codes 19 to 25 each forward their operands to a single call. The else branch takes
            // every other code, negative values included.
            19 -> (target as cl).b(argument1 as ox0, argument2 as wa0)
            20 -> cu1.a(
                target as cu1, argument1 as String, argument2 as Throwable
            )

            21 -> (target as do1).a(argument1 as eo1, argument2 as jn1)
            22 -> dp1.a(
                target as dp1, argument1 as mm3, argument2 as im3
            )

            23 -> (target as jk3).b(argument1 as ox0, argument2 as wa0)
            24 -> (target as qk0).a(argument1 as rk0, argument2 as Exception)
            25 -> (target as vn1).a(argument1 as p51, argument2 as ao1)
            else -> wu1.a(
                target as wu1, argument1 as Context, argument2 as m00
            )
        }
    }
}
