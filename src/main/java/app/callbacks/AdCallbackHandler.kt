/*
 * Handles ad load and ad event callbacks, but only dismissal and load failure act: a dismissal
 * clears the first-run flag in VpnConfigStore, and a load failure is passed to AdErrorReporter. It
 * also keeps one lazily created GooglePlayUtils instance and offers a companion helper that shows
 * an OK dialog.
 */
package app.callbacks

import androidx.fragment.app.FragmentManager
import app.ads.core.AdEventCallback
import app.ads.AdLoadCallback
import app.dialog.OkDialogFragment
import app.device.VpnConfigStore
import app.error.AdErrorReporter
import com.google.android.gms.ads.LoadAdError

class AdCallbackHandler : AdLoadCallback, AdEventCallback {
    override fun onAdCompleted() {
    }

    override fun onAdClicked() {
    }

    override fun onAdDismissed() {
        // AdLifecycleObserver shows an open ad only while isFirstRun is true, so after one
        // dismissal later foreground returns fall back to the interstitial path.
        VpnConfigStore.isFirstRun = false
    }

    override fun onAdLoadFailed(loadAdError: LoadAdError) {


        AdErrorReporter.report(loadAdError, true)
    }

    override fun onAdOpened() {
    }

    /**
     * Synchronized so that two threads calling at once cannot both see null and create two
     * instances.
     */
    @Synchronized
    fun getClient(): GooglePlayUtils {
        if (GooglePlayUtils.instance == null) {
            GooglePlayUtils.instance = GooglePlayUtils()
        }
        return GooglePlayUtils.instance!!
    }

    companion object {

        fun showDialog(
            childFragmentManager: FragmentManager,
            tag: String,
            title: String?,
            message: String?,
            okDialogButtonClickListener: ButtonClickAction?
        ) {
            // Any exception from building or showing the dialog, for example when the fragment
            // manager can no longer commit, is printed and swallowed.
            try {
                val okDialogFragment = OkDialogFragment()
                okDialogFragment.message = message
                okDialogFragment.titleText = title
                okDialogFragment.buttonListener = okDialogButtonClickListener
                okDialogFragment.show(childFragmentManager, tag)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }
}
