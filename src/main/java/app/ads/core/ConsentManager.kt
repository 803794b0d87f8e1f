package app.ads.core

import android.app.Activity
import android.content.Context
import app.ads.ConsentCallbackAdapter
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

/** Asks for the user's ad consent (UMP) before AdMob ads are requested. */
class ConsentManager private constructor(context: Context) {
    val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(context)

    /** Updates the consent state, shows the consent form when one is required, then tells [callback]. */
    fun requestConsent(activity: Activity, callback: ConsentCallbackAdapter) {
        consentInformation.requestConsentInfoUpdate(
            activity,
            ConsentRequestParameters.Builder().build(),
            { UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, callback) },
            { error -> callback.onConsentFormDismissed(error) },
        )
    }

    companion object {
        private var instance: ConsentManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): ConsentManager =
            instance ?: ConsentManager(context.applicationContext).also { instance = it }
    }
}
