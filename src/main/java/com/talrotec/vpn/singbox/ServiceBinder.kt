/*
 * Exposes a status LiveData to remote clients through a binder: each status change runs the
 * optional local listener, then sends the status's ordinal to every registered IServiceCallback.
 */
package com.talrotec.vpn.singbox

import android.os.RemoteCallbackList
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class ServiceBinder(
    private val status: MutableLiveData<Status>,
    private val onStatusChangedListener: ((Status) -> Unit)? = null
) : IService.Stub() {
    private val callbacks = RemoteCallbackList<IServiceCallback>()
    private val broadcastLock = Mutex()

    init {
        // observeForever has no lifecycle owner and, like all LiveData observer registration, must
        // be called on the main thread.
        status.observeForever(::onStatusChanged)
    }

    private fun onStatusChanged(status: Status) {
        onStatusChangedListener?.invoke(status)
        broadcast { notifyStatus(status, it) }
    }

    private fun notifyStatus(status: Status, callback: IServiceCallback) {
        callback.onServiceStatusChanged(status.ordinal)
    }

    fun broadcast(work: (IServiceCallback) -> Unit) {
        GlobalScope.launch(Dispatchers.Main) {
            // RemoteCallbackList allows only one broadcast at a time, so the mutex makes
            // overlapping launches wait instead of nesting beginBroadcast.
            broadcastLock.withLock {
                val count = this@ServiceBinder.callbacks.beginBroadcast()
                try {
                    for (i in 0 until count) {
                        // An exception from one client, such as a dead process, is swallowed so
                        // the remaining callbacks are still notified.
                        try {
                            work(this@ServiceBinder.callbacks.getBroadcastItem(i))
                        } catch (_: Exception) {
                        }
                    }
                } finally {
                    // finishBroadcast must always pair with beginBroadcast, even if the loop
                    // throws, or the next broadcast fails.
                    this@ServiceBinder.callbacks.finishBroadcast()
                }
            }
        }
    }

    fun close() {
        callbacks.kill()
    }

    override fun getStatus(): Int {
        // Before any status is posted, clients read Stopped's ordinal.
        return (status.value ?: Status.Stopped).ordinal
    }

    override fun registerCallback(callback: IServiceCallback) {
        callbacks.register(callback)
    }

    override fun unregisterCallback(callback: IServiceCallback?) {
        callbacks.unregister(callback)
    }
}
