/*
 * Plain static calls log through Timber at fixed priorities; tag, withTag, channel and forTag are
 * interchangeable, and each returns a fresh Tagged wrapper that forwards format arguments.
 */
package logging

import timber.log.Timber

/**
 * The app's logger over Timber; its other names (Logger, wh/app.log/app.logging/log Logger2)
 * are aliases of this object.
 */
object Logger2 {
    /**
     * Untagged, so logs go through Timber's forest tree with no explicit tag.
     */
    @JvmStatic val root: Tagged get() = Tagged(null)

    @JvmStatic fun log(msg: String?) = Timber.d(msg)
    @JvmStatic fun a(msg: String?) = Timber.d(msg)
    @JvmStatic fun warn(msg: String?) = Timber.w(msg)
    @JvmStatic fun error(msg: String?) = Timber.e(msg)
    /**
     * Info priority, unlike log and a, which use debug.
     */
    @JvmStatic fun logMessage(msg: String?) = Timber.i(msg)
    @JvmStatic fun logException(e: Throwable) = Timber.e(e)
    @JvmStatic fun logError(tag: String, e: Throwable) = Timber.tag(tag).e(e)

    @JvmStatic fun tag(tag: String) = Tagged(tag)
    @JvmStatic fun withTag(tag: String) = Tagged(tag)
    @JvmStatic fun channel(tag: String) = Tagged(tag)
    @JvmStatic fun forTag(tag: String) = Tagged(tag)

    class Tagged(private val tag: String?) {
        // The tree is fetched on each call because Timber.tag sets a tag used only by the next log
        // call; a cached tree would lose the tag after one message.
        private fun tree(): Timber.Tree = if (tag == null) Timber.asTree() else Timber.tag(tag)
        fun log(msg: String?, vararg args: Any?) = tree().d(msg, *args)
        fun debug(msg: String?, vararg args: Any?) = tree().d(msg, *args)
        fun info(msg: String?, vararg args: Any?) = tree().i(msg, *args)
        fun warn(msg: String?, vararg args: Any?) = tree().w(msg, *args)
        fun warn(e: Throwable?, msg: String?, vararg args: Any?) = tree().w(e, msg, *args)
        fun error(msg: String?, vararg args: Any?) = tree().e(msg, *args)
        fun error(e: Throwable?, msg: String?, vararg args: Any?) = tree().e(e, msg, *args)
    }
}
