/*
 * Gathers callback implementations that mostly write log lines, with the constructor value kind
 * deciding which of them are emitted. Ad load events reach Logger2 only when kind is 7. Profile
 * installer results and the compressed-profile notice go to Android's Log unless kind is 3. The
 * AppsFlyer launch and conversion callbacks ignore kind and always log. A few codec query helpers
 * hold no state and either delegate to MediaCodecList or return fixed answers.
 */
package app.util

import android.content.Context
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.util.Log
import app.ads.AdLoadCallback
import app.log.Logger2
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.google.android.gms.ads.LoadAdError

/**
 * One object serves the ad load callback and AppsFlyer's two listeners, and `kind` picks the
 * behaviour. Kind 7 turns on the ad load logs. Kind 3 silences the profile installer logs. Any
 * other value logs installer results but no ad events.
 */
class CallbackHub(@JvmField val kind: Int) : AdLoadCallback, AppsFlyerRequestListener, AppsFlyerConversionListener {

    /**
     * Fixes kind at 17, which matches neither 7 nor 3, so an object made from a Context logs
     * installer results but no ad events.
     */
    constructor(context: Context) : this(17) {
        context.applicationContext
    }

    private fun ignoreDiagnostic() {}

    private fun ignoreLoadFail() {}

    private fun ignoreLoadSuccess() {}

    private fun ignoreResult(code: Int, data: Any?) {}

    /**
     * Delegates to the platform codec list; the index should lie below getCodecCount().
     */
    fun getCodecInfoAt(index: Int): MediaCodecInfo = MediaCodecList.getCodecInfoAt(index)

    fun getCodecCount(): Int = MediaCodecList.getCodecCount()

    /**
     * True only for the secure-playback feature on video/avc; capabilities are ignored, and a null
     * feature or mime type gives false.
     */
    fun isFeatureSupported(
        feature: String?,
        mimeType: String?,
        capabilities: MediaCodecInfo.CodecCapabilities?,
    ): Boolean = "secure-playback" == feature && "video/avc" == mimeType

    fun isFeatureRequired(feature: String?, capabilities: MediaCodecInfo.CodecCapabilities?): Boolean = false

    fun secureDecodersExplicit(): Boolean = false

    override fun onLoadFail() {
        when (kind) {
            7 -> Logger2.log("InterstitialAdLoadManager loadAd onLoadFail")
            else -> {}
        }
    }

    override fun onLoadSuccess() {
        when (kind) {
            7 -> Logger2.log("InterstitialAdLoadManager loadAd onLoadSuccess time ")
            else -> {}
        }
    }

    /**
     * Maps resultCode to a name. Code 9 and any unknown code give an empty message that is still
     * logged at debug level. For example, resultCode 7 becomes RESULT_IO_EXCEPTION and is logged
     * at error level with result attached.
     */
    fun logInstallResult(resultCode: Int, result: Any?) {
        when (kind) {
            3 -> {}
            else -> {
                val message = when (resultCode) {
                    1 -> "RESULT_INSTALL_SUCCESS"
                    2 -> "RESULT_ALREADY_INSTALLED"
                    3 -> "RESULT_UNSUPPORTED_ART_VERSION"
                    4 -> "RESULT_NOT_WRITABLE"
                    5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
                    6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
                    7 -> "RESULT_IO_EXCEPTION"
                    8 -> "RESULT_PARSE_EXCEPTION"
                    10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
                    11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
                    else -> ""
                }
                // Codes 6, 7 and 8 take the error path, which casts result to Throwable?, so a
                // non-null result of any other type throws ClassCastException; all other codes log
                // at debug level and ignore result.
                if (resultCode != 6 && resultCode != 7 && resultCode != 8) {
                    Log.d("ProfileInstaller", message)
                } else {
                    Log.e("ProfileInstaller", message, result as Throwable?)
                }
            }
        }
    }

    override fun onAdLoadFailed(loadAdError: LoadAdError) {
        when (kind) {
            7 -> Logger2.log("InterstitialAdLoadManager loadAd onAdFailedToLoad ${loadAdError.message}")
            else -> {}
        }
    }

    fun getTotalTimeInUiThreadMillis(): Long? = null

    /**
     * Uses the same kind gate as logInstallResult: silent for kind 3, a debug log for any other
     * kind.
     */
    fun onProfileCompressed() {
        when (kind) {
            3 -> {}
            else -> Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
        }
    }

    override fun onAppOpenAttribution(attributionData: Map<String, String>?) {
        Logger2.log("onAppOpenAttribution: This is fake call.")
    }

    override fun onAttributionFailure(errorMessage: String?) {
        Logger2.log("error onAttributionFailure : $errorMessage")
    }

    override fun onConversionDataFail(errorMessage: String?) {
        // A null error message is dropped without any log line.
        if (errorMessage != null) {
            Logger2.log(errorMessage)
        }
    }

    override fun onConversionDataSuccess(conversionData: Map<String, Any>?) {
        if (conversionData != null){
            // status is compared through a string template, so a missing af_status becomes the
            // text null and is reported as an organic install.
            val status = conversionData["af_status"]
            Logger2.log("::$status")
            if("$status"=="Non-organic") {
                // Only a Boolean true counts as a first launch; the string true or a missing key
                // goes to the not-first-launch branch.
                if (conversionData["is_first_launch"] == true) {
                    Logger2.log("First time launching")
                } else {
                    Logger2.log("Conversion: Not First Launch")
                }
            }
            else {
                Logger2.log("Conversion: This is an organic install.")
            }
        }
        else{
            // A null map is logged as a failure, not treated as an organic install.
            Logger2.log("Conversion Failed: ")
        }
    }

    /**
     * Called when the launch report fails; the code and description are logged on separate lines.
     */
    override fun onError(errorCode: Int, errorDesc: String) {
        Logger2.log("Launch failed to be sent:\n" +
                "Error code: $errorCode\n" +
                "Error description: $errorDesc")
    }

    override fun onSuccess() {
        Logger2.log("Launch sent successfully")
    }
}
