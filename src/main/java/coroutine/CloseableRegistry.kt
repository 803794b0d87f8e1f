/*
 * Collects AutoCloseables in insertion order and adds them under lock, while the volatile closed
 * flag is read before the lock is taken.
 */
package coroutine

class CloseableRegistry {
    val lock = Any()

    val keyedCloseables: MutableMap<String, AutoCloseable> = LinkedHashMap()

    val closeables: MutableSet<AutoCloseable> = LinkedHashSet()

    @Volatile
    var closed = false

    fun addCloseable(
        closeable: AutoCloseable
    ) {
        // once closed, new closeables are closed right away
        if (closed) {
            closeQuietly(closeable)
            return
        }

        synchronized(lock) {
            closeables.add(closeable)
        }
    }

    companion object {
        @JvmStatic
        fun closeQuietly(closeable: AutoCloseable?) {
            if (closeable != null) {
                try {
                    closeable.close()
                } catch (e: Exception) {
                    throw RuntimeException(e)
                }
            }
        }
    }
}
