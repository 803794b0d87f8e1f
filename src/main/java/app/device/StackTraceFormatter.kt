package app.device

import logging.LogTree

// Log tree that keeps the base tag for each stack element
class StackTraceFormatter(
) : LogTree() {
    /**
     * Delegates only; the tag is whatever LogTree derives.
     */
    override fun tagFor(element: StackTraceElement): String? {
        return super.tagFor(element)
    }
}
