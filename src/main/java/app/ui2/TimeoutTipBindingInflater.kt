/*
 * Inflates the ad-load timeout tip bottom sheet and returns a TimeoutTipBinding, through a
 * one-argument function object held in INSTANCE. It uses its own layout, but the lookup chain
 * matches the no-ad tip inflater except that tv_retry takes the place of tv_later. container,
 * tv_retry and tv_unlimited go into the binding, and the other views are only checked for
 * presence.
 */
package app.ui2

import android.view.LayoutInflater
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBindings
import app.ui.binding.TimeoutTipBinding
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.noober.background.view.BLTextView
import com.talrotec.vpn.R
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * invoke takes and returns Any?, so the caller passes a LayoutInflater and casts the result to
 * TimeoutTipBinding.
 */
class TimeoutTipBindingInflater(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), (Any?) -> Any? {

    companion object {
        @JvmField
        val INSTANCE = TimeoutTipBindingInflater(
            1,
            TimeoutTipBinding::class.java,
            "inflate",
            "inflate(Landroid/view/LayoutInflater;)Lcom/talrotec/vpn/databinding/ActivityAdLoadTimeoutTipBinding;",
            0,
        )
    }

    override fun invoke(p0: Any?): Any? {
        // A null argument, or one of any other type, fails this cast before inflation.
        val inflater = p0 as LayoutInflater
        val view = inflater.inflate(R.layout.activity_ad_load_timeout_tip, null, false)
        // Updated just before each lookup; if tv_retry is absent, the chain stops with missingId
        // equal to R.id.tv_retry, and that name ends up in the exception.
        var missingId = R.id.container
        val container = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.container)
        if (container != null) {
            missingId = R.id.iv_page_tag
            if (ViewBindings.findChildViewById<ImageView>(view, R.id.iv_page_tag) != null) {
                // The cast happens mid-chain, after container and iv_page_tag are confirmed; a
                // root of any type other than CoordinatorLayout throws ClassCastException here.
                val root = view as CoordinatorLayout
                missingId = R.id.tv_info
                if (ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_info) != null) {
                    missingId = R.id.tv_retry
                    val tvRetry = ViewBindings.findChildViewById<BLTextView>(view, R.id.tv_retry)
                    if (tvRetry != null) {
                        missingId = R.id.tv_unlimited
                        val tvUnlimited = ViewBindings.findChildViewById<BLTextView>(view, R.id.tv_unlimited)
                        if (tvUnlimited != null) {
                            missingId = R.id.viewDrag
                            if (ViewBindings.findChildViewById<BottomSheetDragHandleView>(view, R.id.viewDrag) != null) {
                                return TimeoutTipBinding(root, container, tvRetry, tvUnlimited)
                            }
                        }
                    }
                }
            }
        }
        // Only reached when some lookup returned null; getResourceName gives the readable name
        // used in the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
