/*
 * Inflates the third welcome page for a fragment and returns a WelcomeThirdBinding around its
 * ConstraintLayout root. It checks for the same three view IDs as the other welcome pages,
 * iv_welcome_first included. The first missing view throws NullPointerException with its resource
 * name.
 */
package app.guide

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.talrotec.vpn.R
import app.binding.InflateFunction
import androidx.viewbinding.ViewBindings
import app.ui.binding.WelcomeThirdBinding

object WelcomeThirdFragmentInflater : InflateFunction<WelcomeThirdBinding> {
    override fun invoke(p1: LayoutInflater, p2: ViewGroup?, p3: Boolean): WelcomeThirdBinding {
        // Passing the parent with attachToRoot false lets the parent's layout params apply to the
        // root without adding the view yet.
        val inflate = p1.inflate(R.layout.fragment_welcom_third, p2, false)
        // Attaches only when p3 asks for it. A null parent with p3 true throws at p2!!.
        if (p3) p2!!.addView(inflate)
        val id = R.id.iv_welcome_first
        // The ID is shared with the other welcome layouts, so renaming it in one layout breaks
        // this lookup unless the others are renamed too.
        val ivWelcomeFirst: AppCompatImageView =
            ViewBindings.findChildViewById(
                inflate,
                id
            ) as AppCompatImageView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    inflate.resources.getResourceName(
                        id
                    )
                )
            )
        val id2 = R.id.tv_child_title
        val tvChildTitle: AppCompatTextView =
            ViewBindings.findChildViewById(
                inflate,
                id2
            ) as AppCompatTextView? ?: throw NullPointerException(
                "Missing required view with ID: ".plus(
                    inflate.resources.getResourceName(
                        id2
                    )
                )
            )
        val id3 = R.id.tv_title
        val tvTitle: AppCompatTextView =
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
        // Only the root goes into the binding, and a root that is not a ConstraintLayout throws
        // ClassCastException.
        return WelcomeThirdBinding(inflate as ConstraintLayout)
    }
}
