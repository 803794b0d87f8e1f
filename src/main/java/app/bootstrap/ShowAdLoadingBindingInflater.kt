/*
 * Inflates the ad-loading layout with no parent and wraps it in a ShowAdLoadingBinding together
 * with its LottieAnimationView. A missing lottie_view throws NullPointerException naming the
 * resource, and a root that is not a ConstraintLayout throws ClassCastException.
 */
package app.bootstrap

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.talrotec.vpn.R
import androidx.viewbinding.ViewBindings
import app.ui.binding.ShowAdLoadingBinding

object ShowAdLoadingBindingInflater : Function1<LayoutInflater, ShowAdLoadingBinding> {
    override fun invoke(p1: LayoutInflater): ShowAdLoadingBinding {
        val inflate = p1.inflate(R.layout.activity_show_ad_loading, null, false)
        val id = R.id.lottie_view
        val lottieView: LottieAnimationView =
            ViewBindings.findChildViewById(
                inflate,
                id
            ) as LottieAnimationView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    inflate.resources.getResourceName(
                        id
                    )
                )
            )
        // The lookup runs before the root cast, so a missing view is reported before a wrong root
        // type.
        return ShowAdLoadingBinding(inflate as ConstraintLayout, lottieView)
    }
}
