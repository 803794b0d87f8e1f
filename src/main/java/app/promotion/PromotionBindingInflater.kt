/*
 * Inflates the promotion layout and wraps its root and child views in an ActivityPromotionBinding.
 * invoke inflates without attaching to a parent, looks each required child up by ID through a
 * local helper, casts it to its widget type and passes the root with a subset of the children to
 * the binding constructor. A missing child ends inflation with a NullPointerException naming the
 * resource, and a wrong type with a ClassCastException. INSTANCE holds one shared inflater created
 * with arity 1, matching the single LayoutInflater parameter.
 */
package app.promotion

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.noober.background.view.BLConstraintLayout
import com.noober.background.view.BLTextView
import com.noober.background.view.BLView
import com.talrotec.vpn.R
import app.ui.binding.ActivityPromotionBinding
import kotlin.jvm.internal.Lambda
import androidx.viewbinding.ViewBindings

// Function reference to ActivityPromotionBinding.inflate(LayoutInflater)
class PromotionBindingInflater(
    arity: Int, owner: Class<*>, name: String, signature: String, flags: Int
) : Lambda<ActivityPromotionBinding>(arity),
    Function1<LayoutInflater, ActivityPromotionBinding> {
    override fun invoke(p0: LayoutInflater): ActivityPromotionBinding {
        // With a null parent and attachToRoot false the returned root is detached, and the
        // layout's root-level layout attributes have no parent to apply to.
        val root = p0.inflate(R.layout.activity_promotion, null, false)

        // Looks up a required child view, failing with its resource name when it is absent
        fun requireView(id: Int): View {
            // findChildViewById searches the root's descendants, not only its direct children, and
            // returns null when no view has the ID.
            val found: View? = ViewBindings.findChildViewById(root, id)
            return found ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(id)
            )
        }

        // Every lookup here runs before the binding is built, so any absent ID fails inflation,
        // whether or not the constructor receives that view.
        val clCountDownTime = requireView(R.id.cl_count_down_time) as BLConstraintLayout
        val ivClose = requireView(R.id.iv_close) as ImageView
        val ivTopBg = requireView(R.id.iv_top_bg) as ImageView
        val ivTopRocket = requireView(R.id.iv_top_rocket) as ImageView
        val rvPaymentMethod = requireView(R.id.rv_payment_method) as RecyclerView
        val tvAddMonths = requireView(R.id.tv_add_months) as AppCompatTextView
        val tvBottomText = requireView(R.id.tv_bottom_text) as AppCompatTextView
        val tvCountTimerTitle = requireView(R.id.tv_count_timer_title) as AppCompatTextView
        val tvNewAccountTips = requireView(R.id.tv_new_account_tips) as AppCompatTextView
        val tvPayButton = requireView(R.id.tv_pay_button) as BLTextView
        val tvPriceTotal = requireView(R.id.tv_price_total) as AppCompatTextView
        val tvPriceTotalMore = requireView(R.id.tv_price_total_more) as AppCompatTextView
        val tvPromotion = requireView(R.id.tv_promotion) as AppCompatTextView
        val tvPromotionAccount = requireView(R.id.tv_promotion_account) as AppCompatTextView
        val tvPromotionTitle = requireView(R.id.tv_promotion_title) as AppCompatTextView
        val tvSaveNumber = requireView(R.id.tv_save_number) as BLTextView
        val tvTimerDay = requireView(R.id.tv_timer_day) as BLTextView
        val tvTimerHour = requireView(R.id.tv_timer_hour) as BLTextView
        val tvTimerMinute = requireView(R.id.tv_timer_minute) as BLTextView
        val tvTimerSecond = requireView(R.id.tv_timer_second) as BLTextView
        val tvTitleDay = requireView(R.id.tv_title_day) as AppCompatTextView
        val tvTitleHour = requireView(R.id.tv_title_hour) as AppCompatTextView
        val tvTitleMinute = requireView(R.id.tv_title_minute) as AppCompatTextView
        val tvTitleSecond = requireView(R.id.tv_title_second) as AppCompatTextView
        val tvTopOldPrice = requireView(R.id.tv_top_old_price) as AppCompatTextView
        val tvTopPrice = requireView(R.id.tv_top_price) as AppCompatTextView
        val tvYearMonths = requireView(R.id.tv_year_months) as AppCompatTextView
        val viewCenterBg = requireView(R.id.view_center_bg) as BLView
        // Arguments are positional, so adding or removing a view means keeping this order in step
        // with the constructor's parameters; the root cast needs the layout's top element to be a
        // NestedScrollView.
        return ActivityPromotionBinding(
            root as NestedScrollView,
            ivClose, rvPaymentMethod, tvAddMonths, tvBottomText, tvNewAccountTips,
            tvPayButton, tvPriceTotal, tvPriceTotalMore, tvPromotion, tvPromotionAccount,
            tvPromotionTitle, tvSaveNumber, tvTimerDay, tvTimerHour, tvTimerMinute, tvTimerSecond,
            tvTopOldPrice, tvTopPrice, tvYearMonths
        )
    }

    companion object {
        @JvmField
        val INSTANCE = PromotionBindingInflater(
            1, ActivityPromotionBinding::class.java, "inflate",
            "inflate(Landroid/view/LayoutInflater;)Lcom/talrotec/vpn/databinding/ActivityPromotionBinding;", 0
        )
    }
}
