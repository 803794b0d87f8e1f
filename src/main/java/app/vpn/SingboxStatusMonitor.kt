/*
 * Holds one libbox CommandClient for status reporting. startMonitor builds the client on the IO
 * dispatcher and stores it. stopMonitor takes it out under the mutex and hands it to
 * StatusMonitorStopper on IO.
 */
package app.vpn

import io.albeto.libbox.CommandClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import logging.Logger2

object SingboxStatusMonitor {
    private var commandClient: CommandClient? = null
    private val mutex: Mutex = Mutex()

    suspend fun startMonitor(attemptId: String, nodeId: Long) {
        // A null result from the start coroutine returns early and leaves the stored client
        // unchanged.
        val newClient = withContext(Dispatchers.IO, StartStatusMonitorCoroutine(attemptId, nodeId)) ?: return
        mutex.withLock {
            commandClient = newClient
        }
        Logger2.tag("SingboxStatusMonitor").debug("[attempt=%s] status monitor started nodeId=%s", attemptId, nodeId)
    }

    suspend fun stopMonitor(attemptId: String, reason: String) {
        val clientToStop: CommandClient? = mutex.withLock {
            val clientToStop = commandClient
            commandClient = null
            clientToStop
        }

        if (clientToStop == null) return

        // NonCancellable lets the stop finish even when the caller is being cancelled.
        withContext(NonCancellable + Dispatchers.IO, StatusMonitorStopper(clientToStop, attemptId, reason))
    }
}
