/*
 * Inflates the no-ad tip bottom sheet layout and wraps it in a NoAdTipBinding, through a
 * one-argument function object held in INSTANCE. invoke checks six child views in order. It keeps
 * the container and the two text buttons in the binding and only checks that the others exist. If
 * a view is not found, it throws an exception naming the first one that was missing.
 */
package app.ui2

import android.view.LayoutInflater
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBindings
import app.ui.binding.NoAdTipBinding
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.noober.background.view.BLTextView
import com.talrotec.vpn.R
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * invoke takes and returns Any?, so the caller passes a LayoutInflater and casts the result to
 * NoAdTipBinding.
 */
class NoAdTipBindingInflater(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), (Any?) -> Any? {

    companion object {
        @JvmField
        val INSTANCE = NoAdTipBindingInflater(
            1,
            NoAdTipBinding::class.java,
            "inflate",
            "inflate(Landroid/view/LayoutInflater;)Lcom/talrotec/vpn/databinding/ActivityAdLoadNoAdTipBinding;",
            0,
        )
    }

    override fun invoke(p0: Any?): Any? {
        // The untyped argument must be a non-null LayoutInflater, or this cast fails.
        val inflater = p0 as LayoutInflater
        val view = inflater.inflate(R.layout.activity_ad_load_no_ad_tip, null, false)
        // missingId follows each lookup, so a missing tv_unlimited leaves R.id.tv_unlimited here
        // for the error message.
        var missingId = R.id.container
        val container = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.container)
        if (container != null) {
            missingId = R.id.iv_page_tag
            if (ViewBindings.findChildViewById<ImageView>(view, R.id.iv_page_tag) != null) {
                // The root is cast only after container and iv_page_tag are found, so a root that
                // is not a CoordinatorLayout throws ClassCastException only once those two checks
                // have passed.
                val root = view as CoordinatorLayout
                missingId = R.id.tv_info
                if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_info) != null) {
                    missingId = R.id.tv_later
                    val tvLater = ViewBindings.findChildViewById<BLTextView>(view, R.id.tv_later)
                    if (tvLater != null) {
                        missingId = R.id.tv_unlimited
                        val tvUnlimited = ViewBindings.findChildViewById<BLTextView>(view, R.id.tv_unlimited)
                        if (tvUnlimited != null) {
                            missingId = R.id.viewDrag
                            // The drag handle must be present, but it is not kept in the binding.
                            if (ViewBindings.findChildViewById<BottomSheetDragHandleView>(view, R.id.viewDrag) != null) {
                                return NoAdTipBinding(root, container, tvLater, tvUnlimited)
                            }
                        }
                    }
                }
            }
        }
        // The failed id is turned into its readable resource name before the exception is thrown.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
