package app.device

import timber.log.Timber.DebugTree as LogTree

// Log tree that keeps the base tag for each stack element
class StackTraceFormatter(
) : LogTree() {
    /**
     * Delegates only; the tag is whatever LogTree derives.
     */
    override fun createStackElementTag(element: StackTraceElement): String? {
        return super.createStackElementTag(element)
    }
}
