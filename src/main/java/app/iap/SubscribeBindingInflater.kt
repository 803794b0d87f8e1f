/*
 * Builds the subscribe screen's view binding by hand. It inflates fragment_subscribe and may add
 * it to the container. It then looks up each listed child by ID and passes the kept ones to the
 * FragmentSubscribeBinding constructor. As an InflateFunction it is invoked like a function with
 * an inflater, a parent and an attach flag. Every lookup runs before the binding is created, so a
 * layout that lacks any listed ID fails during inflation rather than on first use. The constructor
 * takes its arguments by position, so their order must match the binding's parameter order
 * exactly.
 */
package app.iap

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.binding.InflateFunction
import app.ui.binding.FragmentSubscribeBinding
import androidx.viewbinding.ViewBindings
import com.noober.background.view.BLTextView
import com.noober.background.view.BLView
import com.talrotec.vpn.R

/**
 * A stateless singleton, so the same instance can serve every inflation of this screen.
 */
object SubscribeBindingInflater : InflateFunction<FragmentSubscribeBinding> {

    /**
     * Returns a binding whose root is the inflated layout. When attach is true the root is also
     * added to container, which must then be non-null or the !! throws a NullPointerException.
     */
    override fun invoke(
        inflater: LayoutInflater,
        container: ViewGroup?,
        attach: Boolean
    ): FragmentSubscribeBinding {
        // With attachToRoot false, inflate returns the layout's own root view, which the
        // NestedScrollView cast below depends on. Passing container still lets the root receive
        // layout params suited to that parent.
        val root = inflater.inflate(R.layout.fragment_subscribe, container, false)
        // Adding the view by hand keeps root pointing at the layout root. Calling inflate with
        // attachToRoot true would instead return the container itself.
        if (attach) container!!.addView(root)

        // Looks up a child view of the layout; a missing one aborts the binding.
        @Suppress("UNCHECKED_CAST")
        fun <T : View> requireView(id: Int): T =
            (ViewBindings.findChildViewById<View>(root, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(root.resources.getResourceName(id))
                )) as T

        // The cast inside requireView is unchecked, so it does not itself verify that the found
        // view has the requested class. A failed lookup's message carries the ID's resource name
        // rather than its number.
        val clAutoRenew: ConstraintLayout = requireView(R.id.cl_auto_renew)
        val clOneTime: ConstraintLayout = requireView(R.id.cl_one_time)
        // The result is discarded and kept out of the binding. The call only makes inflation fail
        // if the layout no longer contains this ID, and the same holds for every other discarded
        // lookup below.
        requireView<ConstraintLayout>(R.id.cl_production)
        requireView<ConstraintLayout>(R.id.cl_tab_layout)
        val groupMonth: Group = requireView(R.id.group_month)
        val groupYear: Group = requireView(R.id.group_year)
        val rvPaymentMethod: RecyclerView = requireView(R.id.rv_payment_method)
        requireView<AppCompatImageView>(R.id.tv_ad_free_basic)
        requireView<AppCompatImageView>(R.id.tv_ad_free_premium)
        requireView<AppCompatTextView>(R.id.tv_ad_free_title)
        val tvAutoRenew: BLTextView = requireView(R.id.tv_auto_renew)
        val tvAutoRenewSelected: BLView = requireView(R.id.tv_auto_renew_selected)
        val tvAutoRenewUnselected: BLView = requireView(R.id.tv_auto_renew_unselected)
        requireView<AppCompatTextView>(R.id.tv_basic_title)
        val tvBilledEveryMonth: AppCompatTextView = requireView(R.id.tv_billed_every_month)
        val tvCancelInfo: AppCompatTextView = requireView(R.id.tv_cancel_info)
        val tvCoinUnit: BLTextView = requireView(R.id.tv_coin_unit)
        val tvContinue: BLTextView = requireView(R.id.tv_continue)
        requireView<AppCompatTextView>(R.id.tv_devices_basic)
        requireView<AppCompatTextView>(R.id.tv_devices_premium)
        requireView<AppCompatTextView>(R.id.tv_devices_title)
        requireView<AppCompatTextView>(R.id.tv_features_title)
        requireView<AppCompatTextView>(R.id.tv_info_1)
        val tvInfo2: AppCompatTextView = requireView(R.id.tv_info_2)
        requireView<AppCompatTextView>(R.id.tv_location_basic)
        requireView<AppCompatTextView>(R.id.tv_location_premium)
        requireView<AppCompatTextView>(R.id.tv_location_title)
        val tvMonthPeriod: BLTextView = requireView(R.id.tv_month_period)
        val tvMonthPrice: BLTextView = requireView(R.id.tv_month_price)
        val tvMonthSave: BLTextView = requireView(R.id.tv_month_save)
        val tvMonthTitle: AppCompatTextView = requireView(R.id.tv_month_title)
        val tvMostPopular: BLTextView = requireView(R.id.tv_most_popular)
        val tvOneTime: BLTextView = requireView(R.id.tv_one_time)
        val tvOneTimeSelected: BLView = requireView(R.id.tv_one_time_selected)
        val tvOneTimeUnselected: BLView = requireView(R.id.tv_one_time_unselected)
        requireView<AppCompatTextView>(R.id.tv_premium_title)
        val tvRestorePurchase: AppCompatTextView = requireView(R.id.tv_restore_purchase)
        val tvSave: BLTextView = requireView(R.id.tv_save)
        requireView<AppCompatTextView>(R.id.tv_select_pay_way_title)
        requireView<AppCompatTextView>(R.id.tv_speed_basic)
        requireView<AppCompatTextView>(R.id.tv_speed_premium)
        requireView<AppCompatTextView>(R.id.tv_speed_title)
        requireView<AppCompatImageView>(R.id.tv_support_basic)
        requireView<AppCompatImageView>(R.id.tv_support_premium)
        requireView<AppCompatTextView>(R.id.tv_support_title)
        val tvYearCoinUnit: BLTextView = requireView(R.id.tv_year_coin_unit)
        val tvYearMonthPrice: AppCompatTextView = requireView(R.id.tv_year_month_price)
        val tvYearPeriod: BLTextView = requireView(R.id.tv_year_period)
        val tvYearPrice: BLTextView = requireView(R.id.tv_year_price)
        val tvYearTitle: AppCompatTextView = requireView(R.id.tv_year_title)
        val tvYearTotalCoinUnit: BLTextView = requireView(R.id.tv_year_total_coin_unit)
        val tvYearTotalMonth: BLTextView = requireView(R.id.tv_year_total_month)
        val tvYearTotalPrice: BLTextView = requireView(R.id.tv_year_total_price)
        val viewAutoRenewSelected: BLView = requireView(R.id.view_auto_renew_selected)
        requireView<BLView>(R.id.view_basic_bg)
        val viewEndBg: BLView = requireView(R.id.view_end_bg)
        // Declared as plain View, unlike its BL neighbours, so any view class may carry this ID.
        val viewFeatureBg: View = requireView(R.id.view_feature_bg)
        val viewMonthLine: BLView = requireView(R.id.view_month_line)
        val viewOneMonthBg: BLView = requireView(R.id.view_one_month_bg)
        val viewOneTimeSelected: BLView = requireView(R.id.view_one_time_selected)
        val viewOneYearBg: BLView = requireView(R.id.view_one_year_bg)
        requireView<BLView>(R.id.view_premium_bg)
        val viewStartBg: BLView = requireView(R.id.view_start_bg)
        val viewYearLine: BLView = requireView(R.id.view_year_line)
        val viewYearTopBg: BLView = requireView(R.id.view_year_top_bg)
      
        return FragmentSubscribeBinding(
           root as NestedScrollView,
           clAutoRenew,
            clOneTime,
            groupMonth,
            groupYear,
            rvPaymentMethod,
            tvAutoRenew,
            tvAutoRenewSelected,
            tvAutoRenewUnselected,
            tvBilledEveryMonth,
            tvCancelInfo,
            tvCoinUnit,
            tvContinue,
            tvInfo2,
            tvMonthPeriod,
            tvMonthPrice,
            tvMonthSave,
            tvMonthTitle,
            tvMostPopular,
            tvOneTime,
            tvOneTimeSelected,
            tvOneTimeUnselected,
            tvRestorePurchase,
            tvSave,
            tvYearCoinUnit,
            tvYearMonthPrice,
            tvYearPeriod,
            tvYearPrice,
            tvYearTitle,
            tvYearTotalCoinUnit,
            tvYearTotalMonth,
            tvYearTotalPrice,
            viewAutoRenewSelected,
            viewEndBg,
            viewFeatureBg,
            viewMonthLine,
            viewOneMonthBg,
            viewOneTimeSelected,
            viewOneYearBg,
            viewStartBg,
            viewYearLine,
            viewYearTopBg
        )
    }
}
