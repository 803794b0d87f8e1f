package app.ads.core

/** Told what a full-screen ad did while shown; each method may be left out. */
interface AdEventCallback {
    fun onAdOpened() {}

    fun onAdClicked() {}

    /** The ad was closed. */
    fun onAdDismissed() {}

    /** No ad was shown; the caller may go on. */
    fun onAdCompleted() {}

    /** A rewarded ad was closed. */
    fun onAdClosed() {}

    /** A rewarded ad could not show. */
    fun onAdFailed() {}
}
