/*
 * Attaches exception to cause as suppressed, going through the parent when SdkVersion is known and
 * below 19, otherwise calling Throwable.addSuppressed directly.
 */
package compat2

import platform.PlatformSupport

open class SuppressingStrategy : PlatformSupport() {
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        val apiValue = SdkVersion.version
        if (apiValue != null && apiValue < 19) {
            super.addSuppressed(cause, exception)
            return
        }
        cause.addSuppressed(exception)
    }
}
