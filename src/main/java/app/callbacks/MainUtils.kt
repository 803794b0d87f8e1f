package app.callbacks

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import app.ads.open.OpenAdLoadPolicy

/**
 * Shows the open ad once the activity's content has been laid out, then stops listening.
 */
class MainUtils(private val rootView: View, private val activity: Activity) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        OpenAdLoadPolicy.showOpenAd(activity, AdCallbackHandler())
    }
}
