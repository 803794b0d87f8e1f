/*
 * Inflates the earn-time screen layout and returns it wrapped in an EarnTimeBinding, through a
 * one-argument function object held in INSTANCE. invoke inflates the layout without a parent, then
 * looks up nine child views in a fixed order, each nested inside the previous success. Five of
 * them go into the binding along with the root, and the other four are only checked for presence.
 * The first absent view stops the chain, and an exception names it.
 */
package app.ui2

import android.view.LayoutInflater
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.ui.binding.EarnTimeBinding
import com.noober.background.view.BLConstraintLayout
import com.noober.background.view.BLTextView
import com.noober.background.view.BLView
import com.talrotec.vpn.R
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Built on FunctionReferenceImpl so the object stands for EarnTimeBinding.inflate with arity 1;
 * invoke accepts and returns Any?, which leaves the casts to the caller.
 */
class EarnTimeBindingInflater(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), (Any?) -> Any? {

    companion object {
        @JvmField
        val INSTANCE = EarnTimeBindingInflater(
            1,
            EarnTimeBinding::class.java,
            "inflate",
            "inflate(Landroid/view/LayoutInflater;)Lcom/talrotec/vpn/databinding/ActivityEarnTimeBinding;",
            0,
        )
    }

    override fun invoke(p0: Any?): Any? {
        // A null argument, or one that is not a LayoutInflater, fails this cast before any
        // inflation.
        val inflater = p0 as LayoutInflater
        val view = inflater.inflate(R.layout.activity_earn_time, null, false)
        // missingId always holds the id of the lookup in progress; if iv_ear_tag is missing, the
        // chain stops just after missingId was set to R.id.iv_ear_tag, so that id reaches the
        // error message.
        var missingId = R.id.bg_get_vip
        val bgGetVip = ViewBindings.findChildViewById<BLView>(view, R.id.bg_get_vip)
        if (bgGetVip != null) {
            missingId = R.id.cl_ear_info
            // This is a presence check only: a layout without cl_ear_info is rejected even though
            // the binding never keeps that view.
            if (ViewBindings.findChildViewById<BLConstraintLayout>(view, R.id.cl_ear_info) != null) {
                missingId = R.id.iv_close_page
                val ivClosePage = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_close_page)
                if (ivClosePage != null) {
                    missingId = R.id.iv_ear_tag
                    if (ViewBindings.findChildViewById<ImageView>(view, R.id.iv_ear_tag) != null) {
                        missingId = R.id.tv_ear_time_info
                        val tvEarTimeInfo = ViewBindings.findChildViewById<AppCompatTextView>(view,
                            R.id.tv_ear_time_info)
                        if (tvEarTimeInfo != null) {
                            missingId = R.id.tv_ear_time_tittle
                            val tvEarTimeTittle = ViewBindings.findChildViewById<AppCompatTextView>(view,
                                R.id.tv_ear_time_tittle)
                            if (tvEarTimeTittle != null) {
                                missingId = R.id.tv_get_vip
                                if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_get_vip) != null) {
                                    missingId = R.id.tv_or
                                    // tv_get_vip and tv_or must both exist, yet neither is passed
                                    // to the binding.
                                    if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_or) != null) {
                                        missingId = R.id.tv_video_ad_button
                                        val tvVideoAdButton = ViewBindings.findChildViewById<BLTextView>(view,
                                            R.id.tv_video_ad_button)
                                        if (tvVideoAdButton != null) {
                                            // The root cast throws ClassCastException if the
                                            // layout's top element is not a ConstraintLayout.
                                            return EarnTimeBinding(view as ConstraintLayout, bgGetVip, ivClosePage,
                                                tvEarTimeInfo, tvEarTimeTittle, tvVideoAdButton)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null; the numeric id becomes its full resource
        // name for the NullPointerException message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
