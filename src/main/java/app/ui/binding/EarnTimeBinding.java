/*
 * Holds the earn-time page's views: a ConstraintLayout root, the bgGetVip BLView, the close icon,
 * the info and title texts and the video ad button. The constructor stores what it is given, and
 * getRoot returns the root typed as View.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.noober.background.view.BLTextView;
import com.noober.background.view.BLView;

public final class EarnTimeBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final BLView bgGetVip;

    public final ImageView ivClosePage;

    public final AppCompatTextView tvEarTimeInfo;

    public final AppCompatTextView tvEarTimeTittle;

    public final BLTextView tvVideoAdButton;

    /**
     * tvEarTimeInfo comes before tvEarTimeTittle, both AppCompatTextView, so a swap would still
     * compile.
     */
    public EarnTimeBinding(ConstraintLayout rootView, BLView bgGetVip, ImageView ivClosePage, AppCompatTextView tvEarTimeInfo, AppCompatTextView tvEarTimeTittle, BLTextView tvVideoAdButton) {
        this.rootView = rootView;
        this.bgGetVip = bgGetVip;
        this.ivClosePage = ivClosePage;
        this.tvEarTimeInfo = tvEarTimeInfo;
        this.tvEarTimeTittle = tvEarTimeTittle;
        this.tvVideoAdButton = tvVideoAdButton;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
