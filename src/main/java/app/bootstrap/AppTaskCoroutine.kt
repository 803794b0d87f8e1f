/*
 * Runs one of three suspendable tasks chosen by kind, as a two-step state machine that can pause
 * once and be resumed. Kind 0 runs AddProfileCoroutine with the manager, profile and context on
 * DispatcherHolder.dispatcher, then calls the stored function. Kind 1 turns an email, password and
 * code into a JSON body and hands it to AuthApi.sendCredentials. Kind 2 starts one
 * ViewModelCoroutine per list element in a scope, waits for all of them, then calls
 * PurchaseSyncKt.sync. invoke builds a fresh copy through create and starts it, and label tells a
 * later invokeSuspend call that it is resuming after the single suspension point.
 */
package app.bootstrap

import android.content.Context
import com.android.billingclient.api.p_2
import com.talrotec.vpn.ics.VpnProfile
import com.talrotec.vpn.ics.core.ProfileManager
import app.api.PurchaseSyncKt
import app.api.ViewModelCoroutine
import id.Continuation2
import jb.JsonTypes
import jd.SuspendState
import kd.SuspendLambda
import lg.ContextRunner
import lg.CoroutineScope
import lg.DispatcherHolder
import oa.AuthApi
import sh.ResultChecks
import billing3.BillingCallback
import wa.GsonHolder
import x5.JsonAdapterUtils
import java.io.Serializable

/**
 * arg1 to arg3 hold the task inputs for the whole run. For kind 0, holder holds the callback. For
 * kinds 1 and 2 it holds the receiver passed to create, read as AuthApi or CoroutineScope.
 */
class AppTaskCoroutine private constructor(
    val kind: Int,
    var holder: Any?,
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
    completion: Continuation2<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    // 0: first run, 1: resumed after a suspension
    var label = 0

    /**
     * Leaves holder null, so an instance built here for kind 1 or 2 gets its AuthApi or scope only
     * when invoke passes one through create.
     */
    constructor(
        serializable: Serializable,
        second: Any?,
        third: Any?,
        completion: Continuation2<Any?>?,
        kind: Int
    ) : this(kind, null, serializable, second, third, completion)

    /**
     * Fixes kind to 0 and keeps the callback in holder, because this kind ignores the receiver
     * passed to invoke.
     */
    constructor(
        function: Function0<*>,
        manager: ProfileManager,
        profile: VpnProfile,
        context: Context,
        completion: Continuation2<Any?>?
    ) : this(0, function, manager, profile, context, completion)

    override fun create(value: Any?, completion: Continuation2<*>): Continuation2<*> = when (kind) {
        // Copies holder, since the callback lives only in the field and not in value.
        0 -> AppTaskCoroutine(0, holder, arg1, arg2, arg3, completion as Continuation2<Any?>?)
        // For example, invoke(scope, c) on a kind 2 instance yields a new one whose holder is
        // scope and whose label is 0.
        1 -> AppTaskCoroutine(1, value, arg1, arg2, arg3, completion as Continuation2<Any?>?)
        else -> AppTaskCoroutine(2, value, arg1, arg2, arg3, completion as Continuation2<Any?>?)
    }

    /**
     * Every call works on a new instance, so one run's label and cleared holder never carry into
     * another. The returned value is either the task's result or the suspension marker.
     */
    override fun invoke(scope: Any?, completion: Any?): Any? = when (kind) {
        0 -> (create(scope, completion as Continuation2<*>) as AppTaskCoroutine).invokeSuspend(Unit)
        1 -> (create(scope, completion as Continuation2<*>) as AppTaskCoroutine).invokeSuspend(Unit)
        else -> (create(scope, completion as Continuation2<*>) as AppTaskCoroutine).invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        return when (kind) {
            0 -> {
                val function = holder as Function0<Unit>
                val manager = arg1 as ProfileManager
                val profile = arg2 as VpnProfile
                val context = arg3 as Context
                val suspended = SuspendState.COROUTINE_SUSPENDED

                when (label) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        // label is set before the call, so if withContext suspends, the resume
                        // lands in branch 1 and continues on to function().
                        label = 1
                        if (ContextRunner.withContext(
                                DispatcherHolder.dispatcher,
                                AddProfileCoroutine(manager, profile, context, null),
                                this
                            ) === suspended
                        ) {
                            // The marker is passed up because the task has not finished. Otherwise
                            // withContext completed at once and control falls through to
                            // function().
                            return suspended
                        }
                    }

                    1 -> ResultChecks.throwOnFailure(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }

                // Reached only after the profile step completes, whether at once or on resume.
                // That is why this kind never clears holder: the callback is still needed here.
                function()
                Unit
            }

            1 -> {
                val api = holder as AuthApi?

                when (label) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        val email = arg1 as String
                        val password = arg2 as String
                        val code = arg3 as String

                        val map = mapOf("email" to email, "password" to password, "code" to code)
                        val gsonItems = GsonHolder.items
                        // Serializes the map under a Map<String, String> type through
                        // JsonAdapterUtils.toJsonBody.
                        val json = JsonAdapterUtils.toJsonBody(
                            JsonTypes.parameterized(MutableMap::class.java, String::class.java, String::class.java),
                            map,
                            "toJson(...)"
                        )

                        // Cleared before the call because branch 1 never reads it, so the
                        // suspended coroutine does not keep the AuthApi.
                        holder = null
                        label = 1
                        // This call's value is what invokeSuspend returns, either the response or
                        // the suspension marker. On resume, branch 1 returns the delivered result
                        // instead.
                        api!!.sendCredentials(json, this)
                    }

                    1 -> {
                        ResultChecks.throwOnFailure(result)
                        result
                    }

                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }

            else -> {
                val scope = holder as CoroutineScope?
                val items = arg1 as ArrayList<*>
                val callback = arg2 as BillingCallback
                val context = arg3 as Context
                val suspended = SuspendState.COROUTINE_SUSPENDED

                when (label) {
                    0 -> {
                        ResultChecks.throwOnFailure(result)
                        // Sized to the element count. An empty list starts no jobs but still goes
                        // through awaitAll to the sync call.
                        val jobs = ArrayList<Any?>(items.size)
                        // Each element is cast to p_2 as it is read, so an element of another type
                        // throws ClassCastException after the earlier jobs have already started.
                        for (purchase in items as Iterable<p_2>) {
                            jobs.add(
                                ContextRunner.async(
                                    scope!!,
                                    null,
                                    ViewModelCoroutine(purchase, callback, context, null, 5),
                                    3
                                )
                            )
                        }

                        holder = null
                        label = 1
                        // Waits for every job. label is already 1, so a resume skips relaunching
                        // the jobs and goes straight to the sync call.
                        if (ContextRunner.awaitAll(jobs, this) === suspended) {
                            return suspended
                        }
                    }

                    1 -> ResultChecks.throwOnFailure(result)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }

                // Runs once, after all started jobs have finished, whether that happened at once
                // or on resume.
                PurchaseSyncKt.sync(PurchaseSyncKt.instance.get(), null, 5)
                Unit
            }
        }
    }

}
