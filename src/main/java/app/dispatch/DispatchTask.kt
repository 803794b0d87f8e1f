/*
 * A Runnable that bundles a target, an argument, an int and a selector so that several unrelated
 * posted actions can share one class. run() casts target and event to the types the selected
 * branch expects, so a wrong pairing fails with ClassCastException only when the task runs, not
 * when it is built. Branch 1 notifies a copy-on-write set of listener holders. Branches 3 and 4
 * deliver a result by request code. The others forward to a method on another object.
 */
package app.dispatch

import android.content.Intent
import android.content.IntentSender

import com.talrotec.vpn.ics.core.OpenVPNService

import java.util.concurrent.CopyOnWriteArraySet

import yads.og1
import yads.qk0
import yads.rg1
import yads.rk0

/*
 * Runnable that performs one of several posted actions; [type] selects the action,
 * [target] is its receiver, [what] and [event] are its arguments.
 */
class DispatchTask(val target: Any?, val event: Any?, val what: Int, val type: Int) : Runnable {

    /**
     * The int and event arguments are swapped here, so callers may pass them in either order and
     * still get the same fields.
     */
    constructor(target: Any?, what: Int, event: Any?, type: Int) : this(target, event, what, type)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (type) {
            0 -> (target as DispatchTarget).receiver.onDispatch(what, event)
            1 -> {
                // A CopyOnWriteArraySet iterates over a snapshot, so listeners added or removed
                // during this loop do not affect this pass.
                val listeners = target as CopyOnWriteArraySet<androidx.media3.common.util.j<Any?>>
                val listenerEvent = event as androidx.media3.common.util.h_2<Any?>
                for (holder in listeners) {
                    // A holder whose d is true is skipped. Otherwise what is passed to b.b unless
                    // it is -1, c is set, and only then is the event invoked with a.
                    if (!holder.d) {
                        if (what != -1) {
                            holder.b.b(what)
                        }
                        holder.c = true
                        listenerEvent.invoke(holder.a)
                    }
                }
            }
            2 -> OpenVPNService.i(target as OpenVPNService, event as Intent, what)
            3 -> {
                val registry = target as d.m_2
                val result = event as r5.c_2
                val value = result.c
                // what is the request code. If registry.a has no key for it, the result is
                // dropped.
                val key = registry.a.get(what) as String?
                if (key != null) {
                    val callbackAndContract = registry.e.get(key) as f.e_2<*>?
                    if (callbackAndContract?.a == null) {
                        registry.g.remove(key)
                        registry.f_3.put(key, value)
                    } else {
                        val callback = callbackAndContract.a as f.b_2<Any?>
                        if (registry.d.remove(key)) {
                            callback.a(value)
                        }
                    }
                }
            }
            4 -> {
                val registry = target as d.m_2
                val sendIntentException = event as IntentSender.SendIntentException
                // The send failure is wrapped in an Intent carrying the intent-sender request
                // action and the exception extra. It is passed on with result code 0, which equals
                // Activity.RESULT_CANCELED.
                registry.a(what, 0, Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", sendIntentException))
            }
            5 -> (target as qk0).a(event as rk0, what)
            else -> rg1.a(target as CopyOnWriteArraySet<*>, what, event as og1)
        }
    }
}
