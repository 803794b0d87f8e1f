package bestserver

/** Called when a PollingTimer run passes its time limit. */
fun interface TimeoutHandler {
    fun onTimeout()
}
