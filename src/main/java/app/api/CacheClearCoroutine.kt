package app.api

import app.net.ApiCaller
import app.net.OkResult
import okhttp3.RequestBody
import app.storage.EventBatchCache
import analytics.CacheState
import kotlin.jvm.internal.Ref

/**
 * Sends the queued batch. When the send succeeds, the entry under the key held by [endpoint]
 * is removed from the cache (the whole cache when no key is set). The sending flag is always released.
 */
class CacheClearCoroutine(val endpoint: Ref.ObjectRef<*>, val scope: RequestBody) {
    suspend fun run() {
        try {
            val sendResult = ApiCaller.callApi(ServiceCallSuspend(scope, null, 3))
            // The key is read after the send completes, so the value present at that moment
            // decides what is removed.
            val drainKey = endpoint.element as String?
            synchronized(CacheState.lock) {
                if (sendResult is OkResult) {
                    if (drainKey == null) {
                        EventBatchCache.getPrefs().clear()
                    } else {
                        EventBatchCache.getPrefs().remove(drainKey)
                    }
                }
                // The flag is reset under the same lock as the cache edit.
                CacheState.flag = false
            }
        } catch (e: Throwable) {
            // On any failure, including cancellation, the flag is released before rethrowing.
            synchronized(CacheState.lock) { CacheState.flag = false }
            throw e
        }
    }
}
