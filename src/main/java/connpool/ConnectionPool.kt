package connpool

import dh.Address
import eh.Util
import gh.CleanupTask
import gh.TaskBackend
import gh.TaskRunner
import lh.Platform
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit

/**
 * Manages reuse of HTTP and HTTP/2 connections. HTTP requests that share the same
 * [address][Address] may share a [connection][RealConnection]. This class implements
 * the policy of which connections to keep open for future use.
 */
class ConnectionPool(
        taskRunner: TaskRunner
) {
    /**
     * Five minutes, 300,000,000,000 ns, and also how far back a connection whose last call leaked
     * is dated.
     */
    val keepAliveNanos = TimeUnit.MINUTES.toNanos(5)

    val taskBackend: TaskBackend = taskRunner.newBackend()

    val cleanupTask = CleanupTask(this, "${Util.clientName} ConnectionPool")

    val connections = ConcurrentLinkedQueue<RealConnection>()

    /**
     * Attempts to acquire a recycled connection to [address] for [call]. Returns true if a connection
     * was acquired.
     */
    fun acquire(
            address: Address,
            call: RealCall,
            routes: ArrayList<*>?,
            requireMultiplexed: Boolean
    ): Boolean {
        for (connection in connections) {
            // The eligibility check and the acquisition run under the connection's own lock, so
            // the connection cannot change between them.
            synchronized(connection) {
                // return@synchronized skips to the next connection rather than leaving acquire.
                if (requireMultiplexed && connection.http2Connection == null) return@synchronized
                if (!connection.isEligible(address, routes)) return@synchronized
                call.acquireConnection(connection)
                return true
            }
        }

        return false
    }

    /**
     * Drops calls that were garbage-collected without being released and returns how many live
     * calls remain.
     */
    fun pruneAndGetAllocationCount(connection: RealConnection, now: Long): Int {
        val references = connection.calls

        var i = 0
        while (i < references.size) {
            val reference = references[i]

            if (reference.get() != null) {
                i++

                continue
            }

            val callReference = reference as CallReference

            val message = "A connection to " + connection.route.address.host + " was leaked. Did you forget to close a response body?"
            Platform.instance.logLeak(callReference.callStackTrace, message)

            // Removal shifts the next entry into slot i, so i is not advanced here.
            references.removeAt(i)
            connection.noNewExchanges = true

            // The last call was leaked: treat the connection as idle since the keep-alive window.
            if (references.isEmpty()) {
                // Example: now = 1,000 s gives idleAtNanos = 700 s, already a full keep-alive ago.
                connection.idleAtNanos = now - keepAliveNanos
                return 0
            }
        }

        return references.size
    }
}
