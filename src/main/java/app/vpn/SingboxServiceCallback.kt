/*
 * Turns service status and alert callbacks for one connect attempt into that attempt's result. It
 * shares two flags and a CompletableDeferred with ConnectSingleCoroutine. Ordinal 2 launches
 * NodeVerifyCoroutine once. Ordinal 0 after a start, or any alert, completes the deferred with
 * false. Every completion checks isActive first.
 */
package app.vpn

import com.talrotec.vpn.singbox.Alert
import com.talrotec.vpn.singbox.ServiceConnection
import com.talrotec.vpn.singbox.Status
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

internal class SingboxServiceCallback(attemptId: String, startedFlag: kotlin.jvm.internal.Ref.BooleanRef, scope: CompletableDeferred<Boolean>, launchedFlag: kotlin.jvm.internal.Ref.BooleanRef, parentScope: CoroutineScope, session: SingboxProtocol, request: SingboxNode, nodeTags: java.util.ArrayList<Any?>) : ServiceConnection.Callback {
    private val attemptA: String = attemptId
    private val startedB: kotlin.jvm.internal.Ref.BooleanRef = startedFlag
    private val scopeC: CompletableDeferred<Boolean> = scope
    private val launchedD: kotlin.jvm.internal.Ref.BooleanRef = launchedFlag
    private val parentScopeE: CoroutineScope = parentScope
    private val sessionF: SingboxProtocol = session
    private val requestG: SingboxNode = request
    private val nodeTagsH: java.util.ArrayList<Any?> = nodeTags

    override fun onServiceStatusChanged(status: Status) {
        Timber.tag("SingboxProtocol")
            .d("[attempt=%s] callback status=%s", attemptA, status)
        when (status.ordinal) {
            2 -> {
                startedB.element = true

                val cont = scopeC
                // Nothing is launched once the result is decided or a verify has already been
                // launched. The flag is set before launch, so repeated ordinal 2 reports start
                // only one verify.
                if (!cont.isActive) return
                if (launchedD.element) return

                launchedD.element = true

                val attemptId = attemptA
                val request = requestG
                val session = sessionF
                val nodeTags = nodeTagsH

                // The verify runs on IO off the callback thread. As a child of the caller's scope,
                // it is cancelled with that scope.
                parentScopeE.launch(Dispatchers.IO) {
                    NodeVerifyCoroutine(session, attemptId, request, nodeTags, cont).invoke(this)
                }
            }

            0 -> {
                // Ordinal 0 fails the attempt only after ordinal 1 or 2 has set startedB. Before
                // that it is logged and ignored.
                if (startedB.element) {
                    val cont = scopeC
                    if (cont.isActive) {
                        cont.complete(false)
                    }
                } else {
                    Timber.tag("SingboxProtocol")
                        .d("[attempt=%s] ignore pre-start Stopped snapshot", attemptA)
                }
            }

            // Ordinal 1 marks the service as started, so a later ordinal 0 fails the attempt, but
            // it launches no verify.
            1 -> startedB.element = true
        }
    }

    override fun onServiceAlert(type: Alert, message: String?) {
        Timber.tag("SingboxProtocol")
            .w("[attempt=%s] callback alert=%s message=%s", attemptA, type, message)
        // Every alert type fails the attempt unless a result was already set.
        val cont = scopeC
        if (cont.isActive) {
            cont.complete(false)
        }
    }
}
