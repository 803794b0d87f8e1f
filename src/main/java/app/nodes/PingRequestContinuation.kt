/*
 * Runs one PingManager.pingRequest round with the given manager and refresh flag.
 */
package app.nodes

internal class PingRequestContinuation(
    private val manager: PingManager,
    private val forceRefresh: Boolean
) {
    suspend fun invoke(): Unit {
        PingManager.pingRequest(manager = manager, forceRefresh = forceRefresh)
    }
}
