package app.keyboard

/** Told by InputAwareLayout when the soft keyboard opens, so the newest message stays in view. */
interface KeyboardListener {
    fun scrollToLatestMessage()
}
