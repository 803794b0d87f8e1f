package app.ui2

/** Run by ConnectionReporter.showPromotionPageIfNeeded when the promotion page was already shown once. */
fun interface PromotionPageCallback {
    fun invoke()
}
