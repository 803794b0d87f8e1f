/*
 * Holds the top-level views of activity_main: a ConstraintLayout root, two FrameLayouts, a
 * BottomNavigationView, two toolbar texts and an indicator View.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/** Views of activity_main, in the order MainBindingInflater passes them. */
public final class MainActivityBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final FrameLayout adViewContainer;

    public final FrameLayout fragmentContainer;

    public final BottomNavigationView bottomNavigationView;

    public final AppCompatTextView toolbarTitle1;

    public final AppCompatTextView toolbarTitle2;

    public final View indicatorLine;

    /**
     * adViewContainer and fragmentContainer are both FrameLayout, and toolbarTitle1 and
     * toolbarTitle2 are both AppCompatTextView. Either pair can be swapped without a compile
     * error, so the caller's order must match this one.
     */
    public MainActivityBinding(ConstraintLayout rootView, FrameLayout adViewContainer,
            FrameLayout fragmentContainer, BottomNavigationView bottomNavigationView,
            AppCompatTextView toolbarTitle1, AppCompatTextView toolbarTitle2, View indicatorLine) {
        this.rootView = rootView;
        this.adViewContainer = adViewContainer;
        this.fragmentContainer = fragmentContainer;
        this.bottomNavigationView = bottomNavigationView;
        this.toolbarTitle1 = toolbarTitle1;
        this.toolbarTitle2 = toolbarTitle2;
        this.indicatorLine = indicatorLine;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
