/*
 * Inflates the earn-time success bottom-dialog layout with no parent and builds its binding by
 * looking up each required child view in turn. The lookups are nested safe-call lets, so the first
 * child that is missing or null ends the chain, and the elvis at the end throws with that view's
 * resource name. If every lookup succeeds, the innermost block returns the finished binding
 * straight out of invoke.
 */
package app.ui2

import android.view.LayoutInflater
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.noober.background.view.BLTextView

import com.talrotec.vpn.R

import app.ui.binding.EarnTimeSuccessDialogBinding

import androidx.viewbinding.ViewBindings
object EarnTimeSuccessBindingInflater : (LayoutInflater) -> EarnTimeSuccessDialogBinding {
    override fun invoke(layoutInflater: LayoutInflater): EarnTimeSuccessDialogBinding {
        // Passing a null parent with attachToRoot false returns the layout's own root view, which
        // is later cast to CoordinatorLayout.
        val rootView = layoutInflater.inflate(R.layout.activity_earn_time_success_bottom_dialog, null, false)
        // missingId is set to each id before that id's lookup, so on failure it still holds the id
        // that came back null and the error message names that view.
        var missingId = R.id.container
        // A view found under an id but of a different class fails the cast with
        // ClassCastException, not the NullPointerException below.
        return (ViewBindings.findChildViewById(rootView, missingId) as ConstraintLayout?)?.let { container ->
            missingId = R.id.iv_page_tag
            (ViewBindings.findChildViewById(rootView, missingId) as ImageView?)?.let { ivPageTag ->
                missingId = R.id.tv_ear_success_tittle
                (ViewBindings.findChildViewById(rootView, missingId) as AppCompatTextView?)?.let { tvEarSuccessTittle ->
                    missingId = R.id.tv_ear_time_success_info
                    (ViewBindings.findChildViewById(rootView, missingId) as AppCompatTextView?)?.let { tvEarTimeSuccessInfo ->
                        missingId = R.id.tv_not_now
                        (ViewBindings.findChildViewById(rootView, missingId) as BLTextView?)?.let { tvNotNow ->
                            missingId = R.id.tv_watch_ad
                            (ViewBindings.findChildViewById(rootView, missingId) as BLTextView?)?.let { tvWatchAd ->
                                missingId = R.id.viewDrag
                                (ViewBindings.findChildViewById(rootView, missingId) as BottomSheetDragHandleView?)?.let {
                                    // The labelled return leaves invoke at once, so the elvis is
                                    // reached only when some lookup yielded null.
                                    return@invoke EarnTimeSuccessDialogBinding(rootView as CoordinatorLayout, container, tvEarSuccessTittle, tvEarTimeSuccessInfo, tvNotNow, tvWatchAd)
                                }
                            }
                        }
                    }
                }
            }
        } ?: throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(missingId)}")
    }
}
