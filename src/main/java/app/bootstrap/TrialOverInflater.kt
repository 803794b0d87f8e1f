/*
 * Inflates the trial-over dialog layout and checks that each required child view is present before
 * building a TrialOverBinding. The lookups run in a fixed order, and the first missing view ends
 * the search. Its id, which was stored just before the lookup, is turned into the exception
 * message. Some views are only checked and then dropped; the binding keeps nine of them plus the
 * root. Because the object is itself a (LayoutInflater) -> TrialOverBinding function, it can be
 * passed wherever such a function is expected.
 */
package app.bootstrap

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.noober.background.view.BLTextView
import androidx.viewbinding.ViewBindings
import app.ui.binding.TrialOverBinding

/** Inflates the trial-over dialog binding from its layout */
object TrialOverInflater : (LayoutInflater) -> TrialOverBinding {
    /**
     * Returns a binding only when all 25 lookups succeed. Otherwise it throws NullPointerException
     * naming the first missing id, or ClassCastException if the root is not a CoordinatorLayout. A
     * view that is present but has a different class is not caught by the checks that discard
     * their result.
     */
    override fun invoke(inflater: LayoutInflater): TrialOverBinding {
        // A null parent with attachToRoot false gives a detached root. Its own layout params are
        // then not built against any parent, and attaching it is left to the caller, for example a
        // dialog window.
        val root = inflater.inflate(com.talrotec.vpn.R.layout.activity_dialog_trial_over, null, false)
        // Id of the view currently looked up; reported when it is missing.
        var id = com.talrotec.vpn.R.id.container
        // ViewBindings.findChildViewById searches the root's children, not the root itself, and
        // returns null if the root is not a ViewGroup. In that case this first lookup fails and
        // the error names container.
        val container = ViewBindings.findChildViewById<ConstraintLayout>(root, com.talrotec.vpn.R.id.container)
        if (container != null) {
            // Setting id before each lookup keeps it equal to the view being sought. If iv_ad_free
            // is missing, the loop stops here and the message reports iv_ad_free.
            id = com.talrotec.vpn.R.id.iv_ad_free
            if (ViewBindings.findChildViewById<AppCompatImageView>(root, com.talrotec.vpn.R.id.iv_ad_free) != null) {
                id = com.talrotec.vpn.R.id.iv_go_into
                if (ViewBindings.findChildViewById<AppCompatImageView>(root, com.talrotec.vpn.R.id.iv_go_into) != null) {
                    id = com.talrotec.vpn.R.id.iv_support
                    if (ViewBindings.findChildViewById<AppCompatImageView>(root, com.talrotec.vpn.R.id.iv_support) != null) {
                        id = com.talrotec.vpn.R.id.iv_trial_over
                        if (ViewBindings.findChildViewById<AppCompatImageView>(root, com.talrotec.vpn.R.id.iv_trial_over) != null) {
                            // The cast happens only after the first five views are confirmed, and
                            // it is not guarded. A layout whose root is some other ViewGroup fails
                            // here with ClassCastException rather than with the missing-view
                            // message.
                            val rootLayout = root as CoordinatorLayout
                            id = com.talrotec.vpn.R.id.rv_payment_method
                            // The payment method list is kept for the binding, unlike the image
                            // views checked before it.
                            val rv_payment_method = ViewBindings.findChildViewById<RecyclerView>(root, com.talrotec.vpn.R.id.rv_payment_method)
                            if (rv_payment_method != null) {
                                id = com.talrotec.vpn.R.id.tv_ad_free_title
                                if (ViewBindings.findChildViewById<AppCompatTextView>(root, com.talrotec.vpn.R.id.tv_ad_free_title) != null) {
                                    id = com.talrotec.vpn.R.id.tv_add_months
                                    val tv_add_months = ViewBindings.findChildViewById<AppCompatTextView>(root, com.talrotec.vpn.R.id.tv_add_months)
                                    if (tv_add_months != null) {
                                        id = com.talrotec.vpn.R.id.tv_child_title
                                        val tv_child_title = ViewBindings.findChildViewById<AppCompatTextView>(root, com.talrotec.vpn.R.id.tv_child_title)
                                        if (tv_child_title != null) {
                                            id = com.talrotec.vpn.R.id.tv_devices
                                            // The devices, locations, servers, speed and support
                                            // labels below are only checked for presence. The
                                            // binding does not expose them.
                                            if (ViewBindings.findChildViewById<AppCompatTextView>(root, com.talrotec.vpn.R.id.tv_devices) != null) {
                                                id = com.talrotec.vpn.R.id.tv_devices_title
                                                if (ViewBindings.findChildViewById<AppCompatTextView>(root, com.talrotec.vpn.R.id.tv_devices_title) != null) {
                                                    id = com.talrotec.vpn.R.id.tv_locations
                                                    if (ViewBindings.findChildViewById<AppCompatTextView>(root, com.talrotec.vpn.R.id.tv_locations) != null) {
                                                        id = com.talrotec.vpn.R.id.tv_locations_title
                                                        if (ViewBindings.findChildViewById<AppCompatTextView>(root, com.talrotec.vpn.R.id.tv_locations_title) != null) {
                                                            id = com.talrotec.vpn.R.id.tv_month_price
                                                            // The month price is looked up as BLTextView rather
                                                            // than AppCompatTextView. Code that changes this
                                                            // view in the layout must keep that type, or the
                                                            // binding argument no longer matches.
                                                            val tv_month_price = ViewBindings.findChildViewById<BLTextView>(root, com.talrotec.vpn.R.id.tv_month_price)
                                                            if (tv_month_price != null) {
                                                                id = com.talrotec.vpn.R.id.tv_see_all
                                                                if (ViewBindings.findChildViewById<AppCompatTextView>(root, com.talrotec.vpn.R.id.tv_see_all) != null) {
                                                                    id = com.talrotec.vpn.R.id.tv_servers
                                                                    if (ViewBindings.findChildViewById<AppCompatTextView>(root, com.talrotec.vpn.R.id.tv_servers) != null) {
                                                                        id = com.talrotec.vpn.R.id.tv_servers_title
                                                                        if (ViewBindings.findChildViewById<AppCompatTextView>(root, com.talrotec.vpn.R.id.tv_servers_title) != null) {
                                                                            id = com.talrotec.vpn.R.id.tv_speed
                                                                            if (ViewBindings.findChildViewById<AppCompatTextView>(root, com.talrotec.vpn.R.id.tv_speed) != null) {
                                                                                id = com.talrotec.vpn.R.id.tv_speed_title
                                                                                if (ViewBindings.findChildViewById<AppCompatTextView>(root, com.talrotec.vpn.R.id.tv_speed_title) != null) {
                                                                                    id = com.talrotec.vpn.R.id.tv_support_title
                                                                                    if (ViewBindings.findChildViewById<AppCompatTextView>(root, com.talrotec.vpn.R.id.tv_support_title) != null) {
                                                                                        id = com.talrotec.vpn.R.id.tv_title
                                                                                        val tv_title = ViewBindings.findChildViewById<AppCompatTextView>(root, com.talrotec.vpn.R.id.tv_title)
                                                                                        if (tv_title != null) {
                                                                                            id = com.talrotec.vpn.R.id.tv_year_price
                                                                                            val tv_year_price = ViewBindings.findChildViewById<AppCompatTextView>(root, com.talrotec.vpn.R.id.tv_year_price)
                                                                                            if (tv_year_price != null) {
                                                                                                id = com.talrotec.vpn.R.id.tv_year_price_normal
                                                                                                val tv_year_price_normal = ViewBindings.findChildViewById<AppCompatTextView>(root, com.talrotec.vpn.R.id.tv_year_price_normal)
                                                                                                if (tv_year_price_normal != null) {
                                                                                                    id = com.talrotec.vpn.R.id.viewDrag
                                                                                                    // The drag handle must exist, but it is not stored
                                                                                                    // in the binding.
                                                                                                    if (ViewBindings.findChildViewById<BottomSheetDragHandleView>(root, com.talrotec.vpn.R.id.viewDrag) != null) {
                                                                                                        id = com.talrotec.vpn.R.id.view_see_all
                                                                                                        val view_see_all = ViewBindings.findChildViewById<View>(root, com.talrotec.vpn.R.id.view_see_all)
                                                                                                        if (view_see_all != null) {
                                                                                                            // The constructor arguments follow the binding's
                                                                                                            // declared order: the root first, then the kept
                                                                                                            // views in the order they were found.
                                                                                                            return TrialOverBinding(rootLayout, container, rv_payment_method, tv_add_months, tv_child_title, tv_month_price, tv_title, tv_year_price, tv_year_price_normal, view_see_all)
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when some lookup returned null, so id names that view.
        // getResourceName gives the full package:id/name form; for example, a missing tv_devices
        // gives a name ending in id/tv_devices.
        val missingId = root.resources.getResourceName(id)
        // Callers that want to survive a mismatched layout must catch NullPointerException, since
        // no dedicated exception type is used.
        throw NullPointerException("Missing required view with ID: ".plus(missingId))
    }
}
