/*
 * Builds the guide screen's GuideBinding by inflating its layout with no parent and resolving five
 * child views by ID in a fixed order. The first absent view ends the call with a
 * NullPointerException carrying its resource name, so the later lookups never run. The root must
 * be a NestedScrollView, or the final cast throws ClassCastException.
 */
package app.guide

import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.viewpager2.widget.ViewPager2
import com.noober.background.view.BLTextView
import com.talrotec.vpn.R
import androidx.viewbinding.ViewBindings
import app.ui.binding.GuideBinding

object GuideActivityBindingInflater : Function1<LayoutInflater, GuideBinding> {
    override fun invoke(p1: LayoutInflater): GuideBinding {
        // Without a parent, the root comes back on its own, and attaching it is left to the
        // caller.
        val inflate = p1.inflate(R.layout.activity_guide, null, false)
        val id = R.id.banner
        // The as cast must match the widget class in the layout. A different class throws
        // ClassCastException, not the NullPointerException used when the view is missing.
        val banner: ViewPager2 =
            ViewBindings.findChildViewById(
                inflate,
                id
            ) as ViewPager2? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    inflate.resources.getResourceName(
                        id
                    )
                )
            )
        val id2 = R.id.indicatorContainer
        val indicatorContainer: LinearLayout =
            ViewBindings.findChildViewById(
                inflate,
                id2
            ) as LinearLayout? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    inflate.resources.getResourceName(
                        id2
                    )
                )
            )
        val id3 = R.id.tv_privacy
        val tvPrivacy: AppCompatTextView =
            ViewBindings.findChildViewById(
                inflate,
                id3
            ) as AppCompatTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    inflate.resources.getResourceName(
                        id3
                    )
                )
            )
        val id4 = R.id.tv_sign_in
        val tvSignIn: AppCompatTextView =
            ViewBindings.findChildViewById(
                inflate,
                id4
            ) as AppCompatTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    inflate.resources.getResourceName(
                        id4
                    )
                )
            )
        // tv_trial must be a BLTextView, not a plain AppCompatTextView like the two before it.
        val id5 = R.id.tv_trial
        val tvTrial: BLTextView =
            ViewBindings.findChildViewById(
                inflate,
                id5
            ) as BLTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    inflate.resources.getResourceName(
                        id5
                    )
                )
            )
        // Arguments follow the binding's constructor order: root, banner, indicator container,
        // privacy text, sign-in text, trial view.
        return GuideBinding(
            inflate as NestedScrollView,
            banner,
            indicatorContainer,
            tvPrivacy,
            tvSignIn,
            tvTrial
        )
    }
}
