package com.talrotec.vpn.plato.splash

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import app.ads.core.AdLoadParams
import app.ads.core.AdPlacement
import app.ads.open.OpenAdLoadPolicy
import app.api.ViewModelCoroutine
import app.callbacks.AdCallbackHandler
import app.splash.SplashCallback
import app.splash.SplashProvider
import billing.BillingOutcome
import billing3.BillingCallback
import logging.Logger2
import app.storage.AppCacheStore
import app.ui2.MainActivityLauncher.launchMainActivity
import com.blankj.utilcode.util.SPUtils
import com.talrotec.vpn.plato.welcome.GuideActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The launcher: shows the system splash screen, then opens the welcome guide on the first run and
 * the main screen on every later one.
 */
class SplashActivity : AppCompatActivity() {
    /** talrotec:// link the app was opened with, read once. */
    val deepLinkParam: Any? by lazy(SplashProvider(this, 0))

    /** Id of the message a notification opened the app for, read once. */
    val messageId: Any? by lazy(SplashProvider(this, 1))

    /** Set once the next screen has been started; the splash screen stays up until then. */
    private var routed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        val splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)
        splashScreen.setKeepOnScreenCondition { keepOnScreen(this) }
        Log.d(TAG, "start link=$deepLinkParam message=$messageId")
        BillingCallback.getInstance().connect(this, false, SplashCallback(this))
        // Registers the device (waiting at most 10 s), then opens the next screen on the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            ViewModelCoroutine { openNextScreen() }.run(this)
        }
    }

    private fun openNextScreen() {
        if (isFinishing) return
        // The cold-start open ad, as the device's ad policy allows; AdLifecycleObserver shows it later, never on the splash.
        OpenAdLoadPolicy.loadByPolicy(AdPlacement.COLD_START, AdLoadParams(this, AdPlacement.COLD_START, AdCallbackHandler()))
        if (AppCacheStore.getPrefs().getBoolean(GuideActivity.KEY_GUIDE_DONE)) {
            launchMainActivity()
        } else {
            startActivity(Intent(this, GuideActivity::class.java))
        }
        routed = true
        finish()
    }

    companion object {
        private const val TAG = "SplashActivity"

        /** How connecting the billing client at start ended (SplashCallback). */
        @JvmStatic
        fun onBillingResult(a: SplashActivity, outcome: BillingOutcome) {
            Logger2.tag("iap").log("billing at start: ${outcome.responseCode} ${outcome.message} (${a.javaClass.simpleName})")
        }

        @JvmStatic
        fun keepOnScreen(a: SplashActivity): Boolean = !a.routed

        @JvmStatic
        fun readDeepLinkParam(a: SplashActivity): String? =
            a.intent?.data?.takeIf { it.scheme == "talrotec" }?.toString()

        @JvmStatic
        fun readMessageId(a: SplashActivity): String? = a.intent?.getStringExtra("message_id")

        @JvmStatic
        fun handleError(t: Throwable) {
            Log.e(TAG, "uncaught", t)
        }

        @JvmStatic
        fun advertisingIdPrefs(): SPUtils = SPUtils.getInstance("advertising_id")

        @JvmStatic
        fun platoConfigPrefs(): SPUtils = SPUtils.getInstance("plato_config")

        @JvmStatic
        fun iapProductPrefs(): SPUtils = SPUtils.getInstance("iap_product")
    }
}
