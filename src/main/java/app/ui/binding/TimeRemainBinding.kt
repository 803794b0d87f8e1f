package app.ui.binding

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBinding
import com.noober.background.view.BLTextView
import com.noober.background.view.BLView

/** The home screen's earned-time block: remaining time and the add-60-minutes row (include_time_remain). */
class TimeRemainBinding(
    root: ConstraintLayout,
    @JvmField val bg60: BLView,
    @JvmField val groupTimeRemain: Group,
    @JvmField val inPromotionContent: GiftPromotionBinding,
    @JvmField val tvAddMinute60: AppCompatTextView,
    @JvmField val tvTimerHour: BLTextView,
    @JvmField val tvTimerMinute: BLTextView,
    @JvmField val tvTimerSecond: BLTextView,
) : ViewBinding {
    @JvmField val rootView: ConstraintLayout = root

    override fun getRoot(): ConstraintLayout = rootView

    // The names the home click handler (CaseDispatchLambda case 2) uses.
    val giftPromotion: GiftPromotionBinding get() = inPromotionContent
    /** The add-time row, whose click the host activity handles. */
    val timeRemainView: BLView get() = bg60
}
