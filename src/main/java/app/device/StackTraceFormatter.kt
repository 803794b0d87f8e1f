package app.device

import timber.log.Timber.DebugTree
// Log tree that keeps the base tag for each stack element
class StackTraceFormatter(
) : DebugTree() {
    /**
     * Delegates only; the tag is whatever DebugTree derives.
     */
    override fun createStackElementTag(element: StackTraceElement): String? {
        return super.createStackElementTag(element)
    }
}
