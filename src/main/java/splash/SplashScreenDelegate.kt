/*
 * Specializes DeviceLiveData for a SplashActivity. It hooks a SplashHierarchyListener onto the
 * window's decor view and, whenever a keep-on-screen condition is set, swaps a fresh
 * SplashPreDrawListener onto the content view's tree observer.
 */
package splash

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import base.DeviceLiveData
import com.talrotec.vpn.plato.splash.SplashActivity
import app.splash.listener.SplashHierarchyListener
import app.transport.CallbackAdapter

class SplashScreenDelegate(
    activity: SplashActivity,
) : DeviceLiveData(activity) {
    @JvmField
    val hierarchyListener: SplashHierarchyListener =
        SplashHierarchyListener(this, activity)
    @JvmField
    var preDrawListener: SplashPreDrawListener? = null

    override fun installHierarchyListener() {
        (activity as SplashActivity).apply {
            val splashTheme = theme
            // The theme is resolved before the hierarchy listener is installed.
            resolveTheme(splashTheme, TypedValue())

            (window.decorView as ViewGroup).setOnHierarchyChangeListener(this@SplashScreenDelegate.hierarchyListener)
        }
    }

    override fun setKeepOnScreenCondition(condition: CallbackAdapter) {
        keepOnScreenCondition = condition
        val content = (activity as SplashActivity).findViewById<View>(android.R.id.content)
        val contentVto = content.viewTreeObserver
        // The old listener is removed only while the observer is alive, before its replacement is
        // added.
        if (preDrawListener != null && contentVto.isAlive) {
            contentVto.removeOnPreDrawListener(preDrawListener)
        }
        preDrawListener = SplashPreDrawListener(this, content, 1)
        contentVto.addOnPreDrawListener(preDrawListener)
    }
}
