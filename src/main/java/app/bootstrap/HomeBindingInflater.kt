/*
 * Inflates the home fragment layout and builds a MainBinding from it by looking up each view by
 * id, much as a generated view-binding inflate method would. The included sections are bound
 * first: two through IncludeStatusBinding.bind, and two by building DiscountTimeBinding and
 * TimeRemainBinding by hand. Their results go into the MainBinding constructor together with the
 * top-level views. Every lookup goes through findRequiredViewById, so one missing id stops the
 * whole inflation with a NullPointerException naming that id, and no partly filled binding is
 * returned.
 */
package app.bootstrap

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import app.ui.binding.DiscountTimeBinding
import app.ui.binding.GiftPromotionBinding
import app.ui.binding.IncludeStatusBinding
import app.ui.binding.MainBinding
import app.ui.binding.TimeRemainBinding
import com.noober.background.view.BLConstraintLayout
import com.noober.background.view.BLTextView
import com.noober.background.view.BLView
import com.talrotec.vpn.R
import com.talrotec.vpn.plato.widget.ConnectionStateView

/**
 * Because this object implements the three-argument function type, it can be passed anywhere an
 * (inflater, parent, attach) -> MainBinding function is expected, and it is called like one.
 */
object HomeBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> MainBinding {
    override operator fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): MainBinding {
        // With attachToRoot set to false, inflate returns the layout root itself. With true it
        // would return the parent, and the casts and lookups below would then run against the
        // wrong view.
        val root = inflater.inflate(R.layout.fragment_home, parent, false)
        if (attachToParent) {
            // When attachToParent is true the parent must be non-null. A null parent throws here,
            // before any lookup runs.
            parent!!.addView(root)
        }
        val cvCollectBg = root.findRequiredViewById<CardView>(R.id.cv_collect_bg)
        val cvServerGroupBg = root.findRequiredViewById<CardView>(R.id.cv_server_group_bg)
        val groupAddTime = root.findRequiredViewById<Group>(R.id.group_add_time)
        val groupBoostSpeed = root.findRequiredViewById<Group>(R.id.group_boost_speed)
        val groupFreeTrail = root.findRequiredViewById<Group>(R.id.group_free_trail)
        val groupLocation = root.findRequiredViewById<Group>(R.id.group_location)
        val groupRussianPayTips = root.findRequiredViewById<Group>(R.id.group_russian_pay_tips)
        val groupRussianPromotion = root.findRequiredViewById<Group>(R.id.group_russian_promotion)
        // Both status includes share one layout shape, so the same IncludeStatusBinding type binds
        // each include root.
        val includeExpiredBinding =
            IncludeStatusBinding.bind(root.findRequiredViewById<View>(R.id.include_expired))
        val includeFreeTrialBinding =
            IncludeStatusBinding.bind(root.findRequiredViewById<View>(R.id.include_free_trial))
        // The promotion section is built by hand with every lookup scoped to discountRoot. Ids
        // such as tv_timer_hour and in_promotion_content also occur in the time-remain include,
        // and scoping makes them resolve to this section's copies.
        val discountTimeBinding = run {
            val discountRoot = root.findRequiredViewById<View>(R.id.include_russian_promotion)
            // The result is discarded, but the lookup still throws if the view is absent, so it
            // serves as a presence check on the included layout.
            discountRoot.findRequiredViewById<BLConstraintLayout>(R.id.cl_top_timer)
            val promotionContent =
                GiftPromotionBinding.bind(discountRoot.findRequiredViewById<View>(R.id.in_promotion_content))
            discountRoot.findRequiredViewById<AppCompatTextView>(R.id.tv_tag_first)
            discountRoot.findRequiredViewById<AppCompatTextView>(R.id.tv_tag_second)
            discountRoot.findRequiredViewById<AppCompatTextView>(R.id.tv_timer_count_title)
            val tvTimerDay = discountRoot.findRequiredViewById<BLTextView>(R.id.tv_timer_day)
            val tvTimerHour = discountRoot.findRequiredViewById<BLTextView>(R.id.tv_timer_hour)
            val tvTimerMinute = discountRoot.findRequiredViewById<BLTextView>(R.id.tv_timer_minute)
            val tvTimerSecond = discountRoot.findRequiredViewById<BLTextView>(R.id.tv_timer_second)
            val viewLine = discountRoot.findRequiredViewById<View>(R.id.view_line)
            // This cast throws ClassCastException if the included layout's root is not a
            // BLConstraintLayout, even after every lookup above has succeeded.
            DiscountTimeBinding(
                root = discountRoot as BLConstraintLayout,
                promotionContent = promotionContent,
                tvTimerDay = tvTimerDay,
                tvTimerHour = tvTimerHour,
                tvTimerMinute = tvTimerMinute,
                tvTimerSecond = tvTimerSecond,
                viewLine = viewLine
            )
        }
        // This block follows the promotion block's pattern, scoped to the time-remain include.
        // Each include therefore gets its own GiftPromotionBinding and its own timer text views,
        // even though the ids match.
        val timeRemainBinding = run {
            val remainRoot = root.findRequiredViewById<View>(R.id.include_time_remain)
            val bg60 = remainRoot.findRequiredViewById<BLView>(R.id.bg_60)
            remainRoot.findRequiredViewById<ConstraintLayout>(R.id.cl_time_remain)
            val groupTimeRemain = remainRoot.findRequiredViewById<Group>(R.id.group_time_remain)
            val inPromotionContent =
                GiftPromotionBinding.bind(remainRoot.findRequiredViewById<View>(R.id.in_promotion_content))
            remainRoot.findRequiredViewById<ImageView>(R.id.iv_time_tag_60)
            val tvAddMinute60 = remainRoot.findRequiredViewById<AppCompatTextView>(R.id.tv_add_minute_60)
            remainRoot.findRequiredViewById<AppCompatTextView>(R.id.tv_remain_time)
            remainRoot.findRequiredViewById<AppCompatTextView>(R.id.tv_tag_first)
            remainRoot.findRequiredViewById<AppCompatTextView>(R.id.tv_tag_second)
            val tvTimerHour = remainRoot.findRequiredViewById<BLTextView>(R.id.tv_timer_hour)
            val tvTimerMinute = remainRoot.findRequiredViewById<BLTextView>(R.id.tv_timer_minute)
            val tvTimerSecond = remainRoot.findRequiredViewById<BLTextView>(R.id.tv_timer_second)
            // The cast requires the include's root to be a ConstraintLayout, otherwise it throws
            // ClassCastException.
            TimeRemainBinding(
                root = remainRoot as ConstraintLayout,
                bg60 = bg60,
                groupTimeRemain = groupTimeRemain,
                inPromotionContent = inPromotionContent,
                tvAddMinute60 = tvAddMinute60,
                tvTimerHour = tvTimerHour,
                tvTimerMinute = tvTimerMinute,
                tvTimerSecond = tvTimerSecond
            )
        }
        // These top-level lookups search the whole tree under root, including the included
        // sections. For an id that occurs more than once, the first match in traversal order is
        // returned.
        val ivCollectStatus = root.findRequiredViewById<AppCompatImageView>(R.id.iv_collect_status)
        val ivDaysTag = root.findRequiredViewById<AppCompatImageView>(R.id.iv_days_tag)
        val ivFavorite = root.findRequiredViewById<ImageView>(R.id.iv_favorite)
        val ivFlag = root.findRequiredViewById<AppCompatImageView>(R.id.iv_flag)
        val ivLocationTips = root.findRequiredViewById<ImageView>(R.id.iv_location_tips)
        val ivNext = root.findRequiredViewById<AppCompatImageView>(R.id.iv_next)
        val ivRussianTips = root.findRequiredViewById<AppCompatImageView>(R.id.iv_russian_tips)
        val tvDays = root.findRequiredViewById<BLTextView>(R.id.tv_days)
        val tvDaysTag = root.findRequiredViewById<AppCompatTextView>(R.id.tv_days_tag)
        val tvFreeTrial = root.findRequiredViewById<BLTextView>(R.id.tv_free_trial)
        val tvHours = root.findRequiredViewById<AppCompatTextView>(R.id.tv_hours)
        val tvHoursTitle = root.findRequiredViewById<AppCompatTextView>(R.id.tv_hours_title)
        val tvLocationTips = root.findRequiredViewById<AppCompatTextView>(R.id.tv_location_tips)
        val tvMinutes = root.findRequiredViewById<AppCompatTextView>(R.id.tv_minutes)
        val tvMinutesTitle = root.findRequiredViewById<AppCompatTextView>(R.id.tv_minutes_title)
        val tvRussianTipsText = root.findRequiredViewById<AppCompatTextView>(R.id.tv_russian_tips_text)
        val tvSeconds = root.findRequiredViewById<AppCompatTextView>(R.id.tv_seconds)
        val tvSecondsTitle = root.findRequiredViewById<AppCompatTextView>(R.id.tv_seconds_title)
        val tvServerGroup = root.findRequiredViewById<AppCompatTextView>(R.id.tv_server_group)
        val tvServerGroupChild = root.findRequiredViewById<AppCompatTextView>(R.id.tv_server_group_child)
        val tvTagFirst = root.findRequiredViewById<AppCompatTextView>(R.id.tv_tag_first)
        val tvTagSecond = root.findRequiredViewById<AppCompatTextView>(R.id.tv_tag_second)
        val tvTestConnectStatus = root.findRequiredViewById<AppCompatTextView>(R.id.tv_test_connect_status)
        val viewConnectionStatus = root.findRequiredViewById<ConnectionStateView>(R.id.view_connection_status)
        val viewCountTimeDown = root.findRequiredViewById<BLView>(R.id.view_count_time_down)
        val viewRussianPayments = root.findRequiredViewById<View>(R.id.view_russian_payments)
        // The layout root must be a NestedScrollView, or this cast throws ClassCastException after
        // all lookups have already succeeded.
        return MainBinding(
            root = root as NestedScrollView,
            cvCollectBg = cvCollectBg,
            cvServerGroupBg = cvServerGroupBg,
            groupAddTime = groupAddTime,
            groupBoostSpeed = groupBoostSpeed,
            groupFreeTrail = groupFreeTrail,
            groupLocation = groupLocation,
            groupRussianPayTips = groupRussianPayTips,
            groupRussianPromotion = groupRussianPromotion,
            includeExpired = includeExpiredBinding,
            includeFreeTrial = includeFreeTrialBinding,
            includeRussianPromotion = discountTimeBinding,
            includeTimeRemain = timeRemainBinding,
            ivCollectStatus = ivCollectStatus,
            ivFavorite = ivFavorite,
            ivFlag = ivFlag,
            ivLocationTips = ivLocationTips,
            tvDays = tvDays,
            tvHours = tvHours,
            tvMinutes = tvMinutes,
            tvRussianTipsText = tvRussianTipsText,
            tvSeconds = tvSeconds,
            tvServerGroup = tvServerGroup,
            tvServerGroupChild = tvServerGroupChild,
            viewConnectionStatus = viewConnectionStatus,
            viewRussianPayments = viewRussianPayments
        )
    }

    /**
     * ViewBindings.findChildViewById searches only the receiver's descendants, not the receiver
     * itself, and returns null when the receiver is not a ViewGroup. That null is treated like a
     * missing id and becomes a NullPointerException whose message holds the name from
     * getResourceName, in the package:type/entry form.
     */
    private fun <T : View> View.findRequiredViewById(id: Int): T =
        ViewBindings.findChildViewById<T>(this, id)
            ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(id)}")
}
