package app.util

import android.content.Context
import android.graphics.Rect
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.os.Trace
import android.util.Log
import android.view.View
import app.ads.AdLoadCallback
import app.attrs.StyleableAttrs
import app.callbacks.SuccessListener
import app.common.CommonUtils
import app.insets.PaddingListener
import app.insets.PaddingState
import app.log.Logger2
import app.mapping.ResultMapper
import app.transport.InstallResultListener
import app.resources.AdErrorReporter
import app.transport.CodecAdapter
import app.transport.CodecConfig
import app.transport.CodecFactory
import app.transport.CodecHandle
import app.transport.CodecSupport
import app.view.SystemInsets
import app.view.ViewHelper
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.internal.play_billing.zzkw
import java.io.IOException

/**
 * One object serves many callback interfaces, and `kind` picks the behaviour. Kind 7 turns on the
 * ad load logs. Kind 3 silences the profile installer logs. Any other value logs installer results
 * but no ad events.
 */
class CallbackHub(@JvmField val kind: Int) : CodecFactory, CodecSupport, ResultMapper, AdLoadCallback,
    androidx.appcompat.app.c_2, androidx.browser.customtabs.u_2, InstallResultListener, androidx.webkit.g_2,
    PaddingListener, AppsFlyerRequestListener, AppsFlyerConversionListener, SuccessListener {

    /**
     * This constructor always yields kind 17, so installer logging is on and ad logging is off.
     * The application context it reads is not stored.
     */
    constructor(context: Context) : this(17) {
        context.applicationContext
    }

    companion object {
        @JvmStatic
        fun createFromStyle(context: Context, styleResId: Int): CallbackHub {
            // A style id of 0 is rejected before any attribute is read.
            CommonUtils.checkArgument(styleResId != 0, "Cannot create a CalendarItemStyle with a styleResId of 0")
            val a = context.obtainStyledAttributes(styleResId, StyleableAttrs.calendarItem)
            // Attribute index 0 becomes left, 2 becomes top, 1 becomes right and 3 becomes bottom.
            // The index order differs from the Rect argument order.
            val day =
                Rect(
                    a.getDimensionPixelOffset(
                        0,
                        0,
                    ),
                    a.getDimensionPixelOffset(
                        2,
                        0,
                    ),
                    a.getDimensionPixelOffset(
                        1,
                        0,
                    ),
                    a.getDimensionPixelOffset(
                        3,
                        0,
                    ),
                )
            AdErrorReporter.getItemHeight(
                context,
                a,
                4,
            )
            AdErrorReporter.getItemHeight(
                context,
                a,
                9,
            )
            AdErrorReporter.getItemHeight(
                context,
                a,
                7,
            )
            a.getDimensionPixelSize(
                8,
                0,
            )
            ActionCallback.create(
                context,
                a.getResourceId(5, 0),
                a.getResourceId(6, 0),
                ActionHandler(0),
            ).build()
            // The TypedArray must not be read after recycling. The Rect already holds plain ints,
            // so the checks below still work.
            a.recycle()
            val hub = CallbackHub(29)
            // A negative offset on any edge makes this throw, so no hub is returned for such a
            // style.
            CommonUtils.checkNonNegative(day.left)
            CommonUtils.checkNonNegative(day.top)
            CommonUtils.checkNonNegative(day.right)
            CommonUtils.checkNonNegative(day.bottom)
            return hub
        }

        @JvmStatic
        @Throws(IOException::class)
        fun createCodec(config: CodecConfig): MediaCodec {
            val name = config.codecInfo.name
            Trace.beginSection("createCodec:$name")
            val codec = MediaCodec.createByCodecName(name)
            Trace.endSection()
            return codec
        }
    }

    private fun ignoreDiagnostic() {}

    private fun ignoreLoadFail() {}

    private fun ignoreLoadSuccess() {}

    private fun ignoreResult(code: Int, data: Any?) {}

    @Throws(IOException::class)
    override fun openCodec(config: CodecConfig): CodecHandle = run {
        // The codec is held outside the try so that one created but failing to configure or start
        // is released. The error is then rethrown unchanged.
        var codec: MediaCodec? = null
        try {
            codec = createCodec(config)

            Trace.beginSection("configureCodec")
            codec.configure(config.format, config.surface, config.crypto, 0)
            Trace.endSection()

            Trace.beginSection("startCodec")
            codec.start()
            Trace.endSection()

            CodecAdapter(codec)
        } catch (error: Exception) {
            codec?.release()
            throw error
        }
    }

    override fun getCodecInfoAt(index: Int): MediaCodecInfo = MediaCodecList.getCodecInfoAt(index)

    override fun getCodecCount(): Int = MediaCodecList.getCodecCount()

    /**
     * Only secure playback on video/avc is reported as supported. The capabilities argument is
     * never consulted.
     */
    override fun isFeatureSupported(
        feature: String?,
        mimeType: String?,
        capabilities: MediaCodecInfo.CodecCapabilities?,
    ): Boolean = "secure-playback" == feature && "video/avc" == mimeType

    override fun isFeatureRequired(feature: String?, capabilities: MediaCodecInfo.CodecCapabilities?): Boolean = false

    override fun secureDecodersExplicit(): Boolean = false

    override fun apply(value: Any?): Any? = (value as zzkw).zzQ()

    override fun onApplyWindowInsets(view: View, insets: SystemInsets, padding: PaddingState): SystemInsets {
        val bottom = padding.bottom
        // Insets are added to the stored padding rather than replacing it, so the view keeps its
        // own padding plus the system bars.
        padding.bottom = insets.bottomInset() + bottom
        // reading the map makes sure the helper class is initialised
        ViewHelper.viewMap
        // Layout direction 1 is right-to-left, where start is the right edge. Example: with left
        // inset 10, right inset 30 and RTL, start grows by 30 and end by 10.
        val isRtl = view.layoutDirection == 1
        val left = insets.leftInset()
        val right = insets.rightInset()
        padding.start += if (isRtl) right else left
        padding.end += if (isRtl) left else right
        view.setPaddingRelative(padding.start, padding.top, padding.end, padding.bottom)
        return insets
    }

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

    override fun logInstallResult(resultCode: Int, result: Any?) {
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
                // Codes 6, 7 and 8 log as errors and need `result` to be a Throwable or null. Code
                // 9 and unknown codes log an empty message.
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

    override fun getTotalTimeInUiThreadMillis(): Long? = null

    override fun onProfileCompressed() {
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
        // A null message is dropped rather than logged.
        if (errorMessage != null) {
            Logger2.log(errorMessage)
        }
    }

    override fun onConversionDataSuccess(conversionData: Map<String, Any>?) {
        if (conversionData != null){
            val status = conversionData["af_status"]
            Logger2.log("::$status")
            // The template turns any value into text, so a missing status reads as "null" and
            // counts as organic.
            if("$status"=="Non-organic") {
                // Only a Boolean true counts here; a string "true" is reported as not first
                // launch.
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
            Logger2.log("Conversion Failed: ")
        }
    }

    override fun onError(errorCode: Int, errorDesc: String) {
        Logger2.log("Launch failed to be sent:\n" +
                "Error code: $errorCode\n" +
                "Error description: $errorDesc")
    }

    override fun onSuccess() {
        Logger2.log("Launch sent successfully")
    }
}
