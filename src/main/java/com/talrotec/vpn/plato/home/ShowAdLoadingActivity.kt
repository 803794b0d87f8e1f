package com.talrotec.vpn.plato.home

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import account.ProviderFactory
import app.ads.InterstitialAdManager
import app.ads.core.AdEventCallback
import app.bootstrap.AdLoadingListener
import app.bootstrap.ShowAdLoadingBindingInflater
import app.logging.Logger2
import app.ui.binding.ShowAdLoadingBinding
import com.talrotec.vpnbaselibrary.base.BaseActivity

/**
 * The loading screen shown on return to the foreground before the held interstitial: after a short
 * wait the ad shows, and the screen closes when the ad ends or when there is none to show.
 */
class ShowAdLoadingActivity : BaseActivity<ShowAdLoadingBinding>(ShowAdLoadingBindingInflater) {

    /** Runs the delayed show on the main thread (ProviderFactory 20). */
    val adLoader by lazy { ProviderFactory(20).invoke() as Handler }

    private val showTask = Runnable { showAd() }

    override fun initData(savedInstanceState: Bundle?) {
        binding.lottieView.setFailureListener(AdLoadingListener())
        adLoader.postDelayed(showTask, SHOW_DELAY_MS)
    }

    private fun showAd() {
        if (isFinishing || isDestroyed) return
        InterstitialAdManager.showAd(this, object : AdEventCallback {
            override fun onAdDismissed() = finish()

            override fun onAdCompleted() = finish()
        })
    }

    override fun onDestroy() {
        adLoader.removeCallbacks(showTask)
        super.onDestroy()
    }

    companion object {
        private const val SHOW_DELAY_MS = 1000L

        /** The loading animation could not be shown; the ad still shows. */
        @JvmStatic
        fun onLoadError(exception: Throwable?) {
            Logger2.tag("platoAd").log("ShowAdLoading animation failed: ${exception?.message}")
        }

        @JvmStatic
        fun createAdLoader(): Handler = Handler(Looper.getMainLooper())
    }
}
