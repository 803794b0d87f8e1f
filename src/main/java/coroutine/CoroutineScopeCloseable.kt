package coroutine

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * A [CoroutineScope] that cancels its [CoroutineContext] when it is closed.
 */
class CoroutineScopeCloseable(
    override val coroutineContext: CoroutineContext
) : AutoCloseable, CoroutineScope {
    override fun close() {
        // This cancels the Job in the context with no cause. A context without a Job is left as it
        // is.
        coroutineContext.cancel(null)
    }
}
