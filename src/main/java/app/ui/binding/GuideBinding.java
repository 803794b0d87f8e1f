/*
 * Holds the views of the activity_guide layout under a NestedScrollView root: a ViewPager2 banner,
 * a LinearLayout container and three text controls.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.noober.background.view.BLTextView;

/** Views of activity_guide, in the order GuideActivityBindingInflater passes them. */
public final class GuideBinding implements ViewBinding {
    public final NestedScrollView rootView;

    public final ViewPager2 banner;

    public final LinearLayout indicatorContainer;

    public final AppCompatTextView tvPrivacy;

    public final AppCompatTextView tvSignIn;

    public final BLTextView tvTrial;

    /**
     * Stores the arguments in the declared order without checks. tvPrivacy and tvSignIn share a
     * type, so swapping them still compiles.
     */
    public GuideBinding(NestedScrollView rootView, ViewPager2 banner, LinearLayout indicatorContainer,
            AppCompatTextView tvPrivacy, AppCompatTextView tvSignIn, BLTextView tvTrial) {
        this.rootView = rootView;
        this.banner = banner;
        this.indicatorContainer = indicatorContainer;
        this.tvPrivacy = tvPrivacy;
        this.tvSignIn = tvSignIn;
        this.tvTrial = tvTrial;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
