/*
 * Performs one of many unrelated actions picked by an integer code, each a short call on target
 * with argument after both are cast to the types that branch expects. The object keeps only those
 * three values, so it can be built in one place and run later on whatever thread or queue receives
 * it. Running it again repeats the same action. A code whose operands have other types fails with
 * ClassCastException in run, and any code outside 0 to 28 reaches the final else branch.
 */
package app.task.dispatch

import android.app.job.JobParameters
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Typeface
import android.util.Log

import androidx.activity.ComponentActivity
import androidx.appcompat.app.o_2
import androidx.fragment.app.strictmode.Violation
import androidx.media3.common.util.a0_2
import androidx.media3.common.util.b_2
import androidx.media3.common.util.q
import androidx.media3.exoplayer.audio.p_2
import androidx.media3.exoplayer.c0_2
import androidx.media3.exoplayer.d1_2
import androidx.media3.exoplayer.g0_2
import androidx.media3.exoplayer.h0_2
import androidx.media3.exoplayer.i1_2
import androidx.media3.exoplayer.k0

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.talrotec.vpn.ics.VpnProfile
import com.talrotec.vpn.ics.core.OpenVPNManagement
import com.talrotec.vpn.ics.core.ovpn3.OpenVPNThreadv3

import app.activity.BackPressDispatcher

import app.tasks.MediaPeriodKey
import app.tasks.ProgressivePeriod

import app.result.ResultCallback

import io.appmetrica.analytics.idsync.impl.n_2
import io.appmetrica.analytics.idsync.internal.model.RequestConfig
import io.appmetrica.analytics.impl.Cg
import io.appmetrica.analytics.impl.L0
import io.appmetrica.analytics.impl.Pb
import io.appmetrica.analytics.impl.V
import io.appmetrica.analytics.impl.nd_2
import io.appmetrica.analytics.impl.rg
import io.appmetrica.analytics.impl.sg_2
import io.appmetrica.analytics.plugins.PluginErrorDetails

import java.util.Arrays

import app.iap.MultiCallback

import app.media.PlaybackTimeline
import app.media.VideoDimensions

import app.support.AudioSinkListener

import app.analytics.AnalyticsListenerEvent

import app.fonts.FontLoadCallback

import app.seek.SeekIndex
import app.seek.UnseekableIndex

import yads.bo0
import yads.cl
import yads.cu1
import yads.do_
import yads.dq
import yads.ed0
import yads.eo0
import yads.g9_2
import yads.gp2
import yads.ox0

/**
 * taskType selects the branch in run; target is the receiver or first operand and argument is the
 * second. Both stay untyped until run casts them.
 */
class DispatchRunnable(
    val taskType: Int, val target: Any?, val argument: Any?
) :
    Runnable {
    override fun run() {
        when (taskType) {
            0 -> n_2.a(
                target as n_2, argument as RequestConfig
            )

            1 -> {
                val executor = target as o_2
                val task = argument as Runnable

                executor.javaClass
                // The task runs first and executor.a() follows in finally, so it is called even
                // when the task throws; the exception then still leaves run.
                try {
                    task.run()
                } finally {
                    executor.a()
                }
            }

            2 -> {
                // The callback receives whatever source.c() returns at the moment this runs.
                val source = target as q
                (argument as ResultCallback).onResult(source.c())
            }

            3 -> {
                val player = target as h0_2
                val update = argument as k0

                // Each update lowers player.C by update.b, and the state below is applied only
                // when the result is exactly zero. For example, C of 3 with b of 2 leaves 1 and
                // nothing is applied yet; a later update with b of 1 brings it to 0 and applies
                // it.
                player.C -= update.b
                val pendingAcks = player.C
                // When update.e is set, update.c goes to player.D and player.E is raised. E stays
                // raised across updates that leave C above zero and is cleared only once an update
                // brings C to zero.
                if (update.e) {
                    player.D = update.c
                    player.E = true
                }
                if (pendingAcks == 0) {
                    val playbackInfo = update.f as d1_2

                    val timeline = playbackInfo.a
                    var changed = 1
                    // This keeps its starting value unless a position change is found below, and
                    // in that case it is passed to U0 as is.
                    var windowPositionUs = -9223372036854775807L

                    // Going from a non-empty timeline in player.Y to an empty one resets player.Z
                    // to -1 and player.a0 to 0.
                    if (!player.Y.a.isEmpty() && timeline.isEmpty()) {
                        player.Z = -1
                        player.a0 = 0L
                    }

                    if (!timeline.isEmpty()) {
                        val list = Arrays.asList(*(timeline as i1_2).h)

                        // b_2.g receives whether the new timeline's h array and player.p have
                        // equal length. Each player.p entry then takes the array element at the
                        // same index as its b.
                        b_2.g(list.size == player.p.size)
                        for (index in list.indices) {
                            (player.p[index] as g0_2).b = list[index] as PlaybackTimeline
                        }
                    }

                    // changed starts at 1 and drops to 0 when E was not raised, or when the new
                    // period key equals player.Y.b and the new position equals player.Y.s.
                    if (player.E) {
                        if (playbackInfo.b == player.Y.b && playbackInfo.d == player.Y.s) {
                            changed = 0
                        }
                        if (changed != 0) {
                            // For a non-ad period in a non-empty timeline, the period is filled
                            // into the reused player.o and its offsetUs is added; a period
                            // position of 5000000 with offsetUs 2000000 gives 7000000. Otherwise
                            // the period position is used unchanged.
                            if (!timeline.isEmpty() && !playbackInfo.b.isAd()) {
                                val periodKey = playbackInfo.b
                                val periodPositionUs = playbackInfo.d

                                val uid = periodKey.uid
                                val period = player.o
                                timeline.fillPeriod(uid, period)

                                windowPositionUs = periodPositionUs + period.offsetUs
                            } else {
                                windowPositionUs = playbackInfo.d
                            }
                        }
                    } else {
                        changed = 0
                    }
                    // E is cleared on every update that reaches this point, whether or not a
                    // change was reported.
                    player.E = false

                    // U0 gets the new info, the constant 1, the change flag, the D value kept from
                    // the latest flagged update, and the computed position.
                    player.U0(playbackInfo, 1, changed != 0, player.D, windowPositionUs)
                }
            }

            4 -> {
                val listener = target as p_2
                // The empty synchronized block only takes and releases the argument's monitor, so
                // this thread waits for any thread holding that lock before going on.
                synchronized(argument as androidx.media3.exoplayer.g_2) {}

                val component = listener.b
                val sdkInt = a0_2.a

                // Event 1013 is sent with an event time built for the tracker's current playing
                // period.
                val analytics = component.b.r
                analytics.sendEvent(analytics.createEventTime(analytics.queueTracker.playingPeriod as MediaPeriodKey),
                    1013,
                    AnalyticsListenerEvent(4))
            }

            5 -> {
                val listener = target as AudioSinkListener
                val config = argument as androidx.media3.exoplayer.audio.k0

                val eventDispatcher = (listener.renderer as androidx.media3.exoplayer.audio.m0_2).H0
                val handler = eventDispatcher.a
                // With no handler on the event dispatcher, nothing is posted. Otherwise a task
                // carrying config with tag 2 is posted to that handler.
                if (handler != null) {
                    handler.post(androidx.media3.exoplayer.audio.n_2(eventDispatcher, config, 2))
                }
            }

            6 -> (target as androidx.webkit.e_2).onSuccess(argument as androidx.webkit.g_2)
            7 -> VpnProfile.runWithContext(
                target as VpnProfile, argument as Context
            )

            8 -> OpenVPNThreadv3.processMessage(
                target as OpenVPNThreadv3, argument as String
            )

            9 -> OpenVPNThreadv3.applyPauseReason(
                target as OpenVPNThreadv3, argument as OpenVPNManagement.pauseReason
            )

            10 -> {
                val activity = target as ComponentActivity
                val dispatcher = argument as BackPressDispatcher

                activity.addObserverForBackInvoker(dispatcher)
            }

            11 -> {
                val period = target as ProgressivePeriod
                val seekIndex = argument as SeekIndex

                var live = false

                val defaultDataType = 1
                // seekIndex becomes the seek map only when period.headers is null; otherwise an
                // UnseekableIndex built from the same constant tested below is used. In both cases
                // durationUs still comes from seekIndex.
                period.seekMap = if (period.headers == null) seekIndex else UnseekableIndex(-9223372036854775807L)
                period.durationUs = seekIndex.durationUs()
                // The period counts as live only when its length is not known and seekIndex
                // reports that same constant as its duration. Live sets dataType to 7; otherwise
                // it stays 1.
                if (!period.lengthKnown && seekIndex.durationUs() == -9223372036854775807L) {
                    live = true
                }
                period.live = live
                period.dataType = if (live) 7 else defaultDataType
                // A period that is already prepared reports the new duration, seekability and live
                // state to its listener. One not yet prepared finishes preparation instead.
                if (period.prepared) {
                    period.listener.onSourceInfoRefreshed(
                        period.durationUs, seekIndex.isSeekable(), period.live
                    )
                } else {
                    period.finishPrepare()
                }
            }

            12 -> (target as FontLoadCallback).onFontRetrieved(argument as Typeface)
            13 -> {
                val fragmentName = target as String
                val violation = argument as Violation

                // The violation is logged and then thrown out of run, so the thread executing this
                // runnable gets it as an uncaught exception unless its caller catches it.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $fragmentName", violation)
                throw violation
            }

            14 -> L0.a(
                target as L0, argument as PluginErrorDetails
            )

            15 -> Pb.a(
                target as Pb, argument as V
            )

            16 -> nd_2.a(
                target as nd_2, argument as List<*>
            )

            17 -> rg.a(
                target as sg_2, argument as Cg
            )

            18 -> sg_2.b(
                target as Cg, argument as Throwable
            )

            19 -> {
                val listener = target as p_2
                val videoSize = argument as VideoDimensions

                val component = listener.b
                val sdkInt = a0_2.a
                // Unlike codes 4 and 20, no analytics event time is built here; the size is
                // wrapped in c0_2 and handed on together with 25.
                component.b.m.e(
                    25,
                    c0_2(
                        videoSize
                    )
                )
            }

            20 -> {
                val listener = target as p_2
                val counters = argument as androidx.media3.exoplayer.g_2
                val decoderCounters = counters
                // Same monitor wait as code 4, done before the counters are passed on for event
                // 1020.
                synchronized(counters) {}

                val component = listener.b
                val sdkInt = a0_2.a

                val analytics = component.b.r
                val eventTime = analytics.createEventTime(analytics.queueTracker.playingPeriod as MediaPeriodKey)
                // The event time is built once and shared by sendEvent and the MultiCallback,
                // which also carries the counters with tag 10.
                analytics.sendEvent(eventTime, 1020, MultiCallback(eventTime, decoderCounters, 10))
            }

            // Codes 21 to 28 each forward target and argument to a single call. The else branch
            // takes every other code, negative values included.
            21 -> JobInfoSchedulerService.a(
                target as JobInfoSchedulerService, argument as JobParameters
            )

            22 -> (target as bo0).a(argument as eo0)
            23 -> (target as cl).b(argument as String)
            24 -> cu1.a(target as cu1, argument as gp2)
            25 -> cu1.a(target as cu1, argument as Map<*, *>)
            26 -> cu1.a(target as cu1, argument as Throwable)
            27 -> do_.a(target as do_, argument as g9_2)
            28 -> dq.a(target as dq, argument as Bitmap)
            else -> (target as ed0).b(argument as ox0)
        }
    }
}
