/*
 * Holds the promotion block's views: a nested GiftPromotionBinding, four BLTextView timer cells
 * and viewLine. Each is a @JvmField, so Java code reads them as plain fields.
 */
package app.ui.binding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.noober.background.view.BLConstraintLayout
import com.noober.background.view.BLTextView

/** The home screen's promotion block with its day/hour/minute/second countdown (include_discount_time). */
class DiscountTimeBinding(
    root: BLConstraintLayout,
    @JvmField val promotionContent: GiftPromotionBinding,
    @JvmField val tvTimerDay: BLTextView,
    @JvmField val tvTimerHour: BLTextView,
    @JvmField val tvTimerMinute: BLTextView,
    @JvmField val tvTimerSecond: BLTextView,
    @JvmField val viewLine: View,
) : ViewBinding {
    /**
     * root is a plain constructor parameter, not a property, so it is copied here to expose it as
     * a field.
     */
    @JvmField val rootView: BLConstraintLayout = root

    override fun getRoot(): BLConstraintLayout = rootView
}
