/*
 * Performs the verify step that follows a service start, in a mode fixed by the constructor used.
 * In mode 0 it holds the session, attempt id, request, candidate tags and the attempt's
 * CompletableDeferred. It asks session.disconnector.verifyNode for a selected tag, stores that tag
 * in SingboxConfigStore on success, and completes the deferred with whether a tag came back. In
 * mode 1 it holds only a list and the candidates.
 */
package app.vpn

import com.talrotec.vpn.singbox.SingboxConfigStore
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

internal class NodeVerifyCoroutine {
    private val mode: Int
    private val candidates: ArrayList<Any?>
    private val session: SingboxProtocol?
    private val attemptId: String?
    private val request: SingboxNode?
    private val scopeOrNodes: Any?

    constructor(session: SingboxProtocol, attemptId: String, request: SingboxNode, candidates: ArrayList<Any?>, scopeOrNodes: CompletableDeferred<Boolean>) {
        this.mode = 0
        this.candidates = candidates
        this.session = session
        this.attemptId = attemptId
        this.request = request
        this.scopeOrNodes = scopeOrNodes
    }

    constructor(scopeOrNodes: List<Any?>, candidates: ArrayList<Any?>) {
        this.mode = 1
        this.candidates = candidates
        this.session = null
        this.attemptId = null
        this.request = null
        this.scopeOrNodes = scopeOrNodes
    }

    suspend operator fun invoke(receiver: Any?): Any? {
        return if (mode == 0) execute(receiver) else execute(receiver)
    }

    private suspend fun execute(receiver: Any?): Any? {
        when (mode) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val continuation = scopeOrNodes as CompletableDeferred<Boolean>
                val session = session!!
                val attemptId = attemptId!!
                val request = request!!

                val candidates = candidates

                // prepareVerify only logs. It is run on Dispatchers.IO before verifyNode is
                // called.
                withContext(Dispatchers.IO) { prepareVerify(attemptId) }

                // The candidates are the group tags built by ConnectSingleCoroutine. A null result
                // counts as failure.
                val selected = @Suppress("UNCHECKED_CAST") session.disconnector.verifyNode(attemptId, request.nodeId, candidates as ArrayList<String>)
                val ok = selected != null

                if (ok) {
                    // The selected tag is recorded globally only when verify succeeds.
                    SingboxConfigStore.lastSelectedNodeTag = selected!!
                    Timber.tag("SingboxProtocol").i(
                        "[attempt=%s] verify success selectedNode=%s nodeId=%s",
                        attemptId,
                        selected,
                        request.nodeId
                    )
                }

                // The deferred may already have been completed with false by an alert or a stop,
                // and the first outcome stands.
                if (continuation.isActive) {
                    continuation.complete(ok)
                }

                // The verify outcome reaches the caller only through the deferred, not through
                // this return value.
                return Unit
            }

            else -> {
                // Any element fails here: non-null items are of an unusable type, null items abort.
                val items = (scopeOrNodes as List<*>).iterator()
                // An empty list returns the receiver unchanged.
                if (!items.hasNext()) {
                    return receiver
                }
                if (items.next() != null) {
                    throw ClassCastException()
                }
                throw NullPointerException()
            }
        }
    }
}

/** The step before a verify: the service reported Started, so its command server takes clients now. */
private fun prepareVerify(attemptId: String) {
    Timber.tag("SingboxProtocol").d("[attempt=%s] verify prepare: service started", attemptId)
}
