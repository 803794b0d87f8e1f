package app.request

import java.util.concurrent.ConcurrentHashMap

/** Names of the requests in flight (also api.RequestTracker). */
object RequestTracker {
    private val running = ConcurrentHashMap.newKeySet<String>()

    fun start(name: String) { running.add(name) }
    fun finish(name: String) { running.remove(name) }
    fun isRunning(name: String) = name in running
    fun isRequesting(name: String) = name in running
}
