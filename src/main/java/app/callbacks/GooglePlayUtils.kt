/*
 * Store and billing helpers held in a companion object. One checks whether Google Play services
 * report SUCCESS on the device, and two open a store page through an ACTION_VIEW intent, using a
 * fixed default details link when the given link is null or empty. launchPlayStore uses the
 * availability check to decide whether to pin the Play Store package. launchStoreLink instead
 * first asks the package manager whether anything can handle the intent.
 */
package app.callbacks

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import wh.Logger2

class GooglePlayUtils {

    companion object {

        var instance : GooglePlayUtils? = null

        /** The purchase gate's view of billing: its manager, there once the app has one. */
        val helper get() = this
        /**
         * Read on each access, so it reflects whatever BillingCallback.getInstance returns at that
         * moment. getClient is null whenever this is.
         */
        val adManager: billing3.BillingCallback? get() = billing3.BillingCallback.getInstance()
        /** The manager's connected billing client, null while none is connected. */
        fun getClient() = adManager?.client

        /**
         * 检测是否安装 Google Play 服务
         */
        @JvmStatic
        fun isGooglePlayAvailable(context: Context?): Boolean {
            try {
                //检测result值，如果为ConnectionResult.SUCCESS表示兼容
                val googleAPI = GoogleApiAvailability.getInstance()
                // A null context fails here with NullPointerException. The catch below turns that,
                // like any other exception, into false.
                val result = googleAPI.isGooglePlayServicesAvailable(context!!)
                Logger2.tag("iap").log("GooglePlayUtils googlePlayServicesAvailableCode:${result},versionCode:${GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE}")
                // Any other result code, such as a missing or outdated service, returns false
                // without the extra log line.
                if (result == ConnectionResult.SUCCESS) {
                    Logger2.tag("iap").log("GooglePlayUtils googlePlayService available")
                    return true
                } else {
                    return false
                }
            } catch (error: Exception) {
                error.printStackTrace()
                Logger2.tag("iap").log("GooglePlayUtils hasGooglePlay error:" + error.message)
                return false
            }
        }


        @JvmStatic
        fun launchStoreLink(context: FragmentActivity, link: String?) {
            try {
                val uri = if (link.isNullOrEmpty()) {
                    "https://play.google.com/store/apps/details?id=com.talrotec.vpn"
                } else {
                    link
                }
                val intent = Intent("android.intent.action.VIEW").apply {
                    data = Uri.parse(uri)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                // Because resolution is checked first, a device with no handler only logs a
                // message and startActivity is never reached.
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                } else {
                    Logger2.log("No application can handle this request")
                }
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }

        /**
         * 弹出商店，跳转到指定应用的详情页；Google Play 服务可用时由 Google Play 打开
         *
         * @param link 商店链接，为空时使用默认的 Google Play 链接
         */
        @JvmStatic
        fun launchPlayStore(context: Context, link: String?) {
            try {
                val uri = if (link.isNullOrEmpty()) {
                    "https://play.google.com/store/apps/details?id=com.talrotec.vpn"
                } else {
                    link
                }
                val intent = Intent("android.intent.action.VIEW").apply {
                    data = Uri.parse(uri)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                // The intent is pinned to the Play Store package only when services are available.
                // Otherwise any app able to view the link may open it, and if there is no handler
                // at all, the ActivityNotFoundException is caught and printed.
                if (isGooglePlayAvailable(context)) {
                    intent.setPackage("com.android.vending")
                }
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }
}
