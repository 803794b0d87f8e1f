/*
 * Holds the twenty views of the promotion page under a NestedScrollView root. They are a close
 * icon, a RecyclerView of payment methods, the pay button, several price, month and promotion
 * texts, and four BLTextView timer cells for day, hour, minute and second. The class has no
 * inflate or bind, so whoever builds it must find every view first and pass each one through the
 * constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.noober.background.view.BLTextView;

/** The promotion page (activity_promotion), built by app.promotion.PromotionBindingInflater. */
public final class ActivityPromotionBinding implements ViewBinding {
    public final NestedScrollView rootView;

    public final ImageView ivClose;

    public final RecyclerView rvPaymentMethod;

    public final AppCompatTextView tvAddMonths;

    public final AppCompatTextView tvBottomText;

    public final AppCompatTextView tvNewAccountTips;

    public final BLTextView tvPayButton;

    public final AppCompatTextView tvPriceTotal;

    public final AppCompatTextView tvPriceTotalMore;

    public final AppCompatTextView tvPromotion;

    public final AppCompatTextView tvPromotionAccount;

    public final AppCompatTextView tvPromotionTitle;

    public final BLTextView tvSaveNumber;

    /**
     * Each timer unit has its own view, so a countdown display must set four texts rather than one
     * formatted string.
     */
    public final BLTextView tvTimerDay;

    public final BLTextView tvTimerHour;

    public final BLTextView tvTimerMinute;

    public final BLTextView tvTimerSecond;

    public final AppCompatTextView tvTopOldPrice;

    public final AppCompatTextView tvTopPrice;

    public final AppCompatTextView tvYearMonths;

    /**
     * After the root, the arguments follow the field names in alphabetical order: ivClose,
     * rvPaymentMethod, then tvAddMonths through tvYearMonths. Most of them are AppCompatTextView
     * or BLTextView, so the compiler cannot catch two same-typed views passed in swapped order.
     */
    public ActivityPromotionBinding(NestedScrollView rootView, ImageView ivClose, RecyclerView rvPaymentMethod, AppCompatTextView tvAddMonths, AppCompatTextView tvBottomText, AppCompatTextView tvNewAccountTips, BLTextView tvPayButton, AppCompatTextView tvPriceTotal, AppCompatTextView tvPriceTotalMore, AppCompatTextView tvPromotion, AppCompatTextView tvPromotionAccount, AppCompatTextView tvPromotionTitle, BLTextView tvSaveNumber, BLTextView tvTimerDay, BLTextView tvTimerHour, BLTextView tvTimerMinute, BLTextView tvTimerSecond, AppCompatTextView tvTopOldPrice, AppCompatTextView tvTopPrice, AppCompatTextView tvYearMonths) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.rvPaymentMethod = rvPaymentMethod;
        this.tvAddMonths = tvAddMonths;
        this.tvBottomText = tvBottomText;
        this.tvNewAccountTips = tvNewAccountTips;
        this.tvPayButton = tvPayButton;
        this.tvPriceTotal = tvPriceTotal;
        this.tvPriceTotalMore = tvPriceTotalMore;
        this.tvPromotion = tvPromotion;
        this.tvPromotionAccount = tvPromotionAccount;
        this.tvPromotionTitle = tvPromotionTitle;
        this.tvSaveNumber = tvSaveNumber;
        this.tvTimerDay = tvTimerDay;
        this.tvTimerHour = tvTimerHour;
        this.tvTimerMinute = tvTimerMinute;
        this.tvTimerSecond = tvTimerSecond;
        this.tvTopOldPrice = tvTopOldPrice;
        this.tvTopPrice = tvTopPrice;
        this.tvYearMonths = tvYearMonths;
    }

    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }
}
