package app.ads

import com.google.android.gms.ads.LoadAdError

/** Told how an ad load ended; each method may be left out. */
interface AdLoadCallback {
    fun onLoadSuccess() {}

    fun onLoadFail() {}

    fun onAdLoadFailed(loadAdError: LoadAdError) {}
}
