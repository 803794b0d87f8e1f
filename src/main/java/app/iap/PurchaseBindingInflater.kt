/*
 * Builds the purchase screen binding by inflating `activity_purchase` without a parent, locating
 * its required child views, and wrapping the root, the frame container and the bound title bar in
 * `ActivityPurchaseBinding`.
 */
package app.iap

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.talrotec.vpn.R
import com.talrotec.vpn.databinding.ActivityPurchaseBinding
import app.ui.binding.PageTitleBarBinding
import kotlin.jvm.internal.FunctionReferenceImpl
import androidx.viewbinding.ViewBindings

/** Function reference to [ActivityPurchaseBinding]'s inflate, used to create the purchase screen binding. */
class PurchaseBindingInflater(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : Function1<LayoutInflater, ActivityPurchaseBinding> {
    override fun invoke(p0: LayoutInflater): ActivityPurchaseBinding {
        // Inflating with a null parent and `attachToRoot` false leaves the caller to attach the
        // root view.
        val root: View = p0.inflate(R.layout.activity_purchase, null, false)
        // A missing required child stops inflation with a `NullPointerException` that names the
        // resource ID, for both `fl_container` and `include_bar`.
        val flContainer = ViewBindings.findChildViewById<FrameLayout>(root, R.id.fl_container) ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.fl_container)}")
        val includeBar = ViewBindings.findChildViewById<View>(root, R.id.include_bar) ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.include_bar)))
        val pageTitleBarBinding = PageTitleBarBinding.bind(includeBar)
        // The layout root must be a `ConstraintLayout`; any other root type fails this cast with
        // `ClassCastException`.
        return ActivityPurchaseBinding(
            (root as ConstraintLayout),
            flContainer,
            pageTitleBarBinding
        )
    }

    companion object{
        /**
         * One shared instance serves every caller, so no new function object is built per
         * inflation.
         */
        @JvmField
        val instance = PurchaseBindingInflater(
            1,
            ActivityPurchaseBinding::class.java,
            "inflate",
            "inflate(Landroid/view/LayoutInflater;)Lcom/talrotec/vpn/databinding/ActivityPurchaseBinding;",
            0,
        )
    }
}
