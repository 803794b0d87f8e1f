/*
 * Watches a view group for added and removed children, in one of two modes picked by the
 * constructor. Mode 0 is built from a CoordinatorLayout and passes add and remove events to the
 * layout's r when it is non-null; on removal it first calls the layout's p with 2. Mode 1 is built
 * for a SplashActivity and acts only when a SplashScreenView is added, then clears the hierarchy
 * listener of the activity's decor view. Removals do nothing in mode 1.
 */
package app.splash.listener

import android.graphics.Rect
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.window.SplashScreenView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.talrotec.vpn.plato.splash.SplashActivity
import splash.SplashScreenDelegate

class SplashHierarchyListener private constructor(val mode: Int, val target: KeyEvent.Callback) :
    ViewGroup.OnHierarchyChangeListener {

    constructor(layout: CoordinatorLayout) : this(0, layout)

    constructor(splashScreenDelegate: SplashScreenDelegate, activity: SplashActivity) : this(1, activity)

    private fun handleChildChange(parent: View, child: View) {
    }

    override fun onChildViewAdded(parent: View, child: View) {
        when (mode) {
            0 -> {
                val coordinatorLayout = target as CoordinatorLayout
                coordinatorLayout.r?.onChildViewAdded(parent, child)
                return
            }

            else -> {
                // Any child other than a SplashScreenView is ignored.
                if (child is SplashScreenView) {
                    val rootView = child
                    val insetsType = WindowInsets.Builder().build()
                    val suggestedFrame = Rect(Int.MIN_VALUE, Int.MIN_VALUE, Int.MAX_VALUE, Int.MAX_VALUE)
                    if (insetsType === rootView.rootView.computeSystemWindowInsets(insetsType, suggestedFrame)) {
                        suggestedFrame.isEmpty
                    }
                    target as SplashActivity
                    target.window.decorView.let {
                        it as ViewGroup
                        // Once the decor view's listener is cleared, later child changes there no
                        // longer reach any hierarchy listener.
                        it.setOnHierarchyChangeListener(null)
                    }
                }
            }
        }
    }

    override fun onChildViewRemoved(parent: View, child: View) {
        when (mode) {
            0 -> {
                val coordinatorLayout = target as CoordinatorLayout
                with(coordinatorLayout) {
                    // p(2) runs before the removal is passed on to r.
                    p(2)
                    r?.onChildViewRemoved(parent, child)
                }
            }

            else -> {
            }
        }
    }
}
