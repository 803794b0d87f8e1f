/*
 * Inflates the interstitial reward layout with no parent and wraps it in an
 * InterstitialAdRewardBinding. Each required child is looked up by ID in a fixed order. The first
 * one missing stops the call with a NullPointerException naming its resource, so the later lookups
 * never run. The root is cast to CoordinatorLayout, and a layout with another root type fails
 * there with ClassCastException. The binding receives the root, the container, the success info
 * text and the watch-ad view.
 */
package app.bootstrap

import android.view.LayoutInflater
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.noober.background.view.BLTextView
import com.talrotec.vpn.R
import androidx.viewbinding.ViewBindings
import app.ui.binding.InterstitialAdRewardBinding

/**
 * Acts as a plain function from LayoutInflater to binding, so it can be passed wherever an inflate
 * function of that shape is expected.
 */
object InterstitialAdRewardBindingInflater : Function1<LayoutInflater, InterstitialAdRewardBinding> {
    override fun invoke(p1: LayoutInflater): InterstitialAdRewardBinding {
        // With a null parent and attachToRoot false, the view comes back detached, and where it
        // goes is left to the caller.
        val inflate = p1.inflate(R.layout.activity_interstitial_ad_reward, null, false)
        val id = R.id.container
        // findChildViewById searches the inflated hierarchy. getResourceName turns the numeric ID
        // into its resource name for the error message.
        val container: ConstraintLayout =
            ViewBindings.findChildViewById(
                inflate,
                id
            ) as ConstraintLayout? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    inflate.resources.getResourceName(
                        id
                    )
                )
            )
        // Like every lookup here, this throws if the layout lacks the view, so any variant of the
        // layout must keep iv_page_tag.
        val id2 = R.id.iv_page_tag
        val ivPageTag: ImageView =
            ViewBindings.findChildViewById(
                inflate,
                id2
            ) as ImageView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    inflate.resources.getResourceName(
                        id2
                    )
                )
            )
        // The cast comes after two lookups, so a missing container or image is reported before a
        // wrong root type.
        val coordinatorLayout = inflate as CoordinatorLayout
        val id3 = R.id.tv_ear_time_success_info
        // The as cast must match the widget class used in the layout. A different class throws
        // ClassCastException, not the NullPointerException used when a view is absent.
        val tvEarTimeSuccessInfo: AppCompatTextView =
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
        val id4 = R.id.tv_earn_success_tittle
        val tvEarnSuccessTittle: AppCompatTextView =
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
        val id5 = R.id.tv_watch_ad
        val tvWatchAd: BLTextView =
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
        // Checked last, so a layout without the drag handle fails only after every earlier view
        // has been found.
        val id6 = R.id.viewDrag
        val viewDrag: BottomSheetDragHandleView =
            ViewBindings.findChildViewById(
                inflate,
                id6
            ) as BottomSheetDragHandleView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    inflate.resources.getResourceName(
                        id6
                    )
                )
            )
        // The constructor takes four views in this order: root, container, success info text,
        // watch-ad view.
        return InterstitialAdRewardBinding(
            coordinatorLayout,
            container,
            tvEarTimeSuccessInfo,
            tvWatchAd
        )
    }
}
