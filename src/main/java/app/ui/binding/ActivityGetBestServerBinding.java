/*
 * Holds the views of the best server screen under a BLConstraintLayout root. There is an image
 * view and a text view each for server list, recommendation and speed, plus the tvAgree text
 * button. Nothing is looked up here; every view arrives through the constructor.
 */
package app.ui.binding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLTextView;

/** Binding of activity_get_best_server, built by app.ui.bestserver.ActivityGetBestServerInflater. */
public final class ActivityGetBestServerBinding implements ViewBinding {
    public final BLConstraintLayout rootView;

    public final AppCompatImageView ivServerList;

    public final AppCompatImageView ivServerRecommendation;

    public final AppCompatImageView ivServerSpeed;

    public final BLTextView tvAgree;

    public final AppCompatTextView tvServerList;

    public final AppCompatTextView tvServerRecommendation;

    public final AppCompatTextView tvServerSpeed;

    /**
     * The arguments are positional and not grouped by pair. All three image views come first, then
     * tvAgree, then the three text views in the same list, recommendation, speed order; two views
     * of one type passed in swapped order would still compile.
     */
    public ActivityGetBestServerBinding(BLConstraintLayout rootView, AppCompatImageView ivServerList,
            AppCompatImageView ivServerRecommendation, AppCompatImageView ivServerSpeed, BLTextView tvAgree,
            AppCompatTextView tvServerList, AppCompatTextView tvServerRecommendation, AppCompatTextView tvServerSpeed) {
        this.rootView = rootView;
        this.ivServerList = ivServerList;
        this.ivServerRecommendation = ivServerRecommendation;
        this.ivServerSpeed = ivServerSpeed;
        this.tvAgree = tvAgree;
        this.tvServerList = tvServerList;
        this.tvServerRecommendation = tvServerRecommendation;
        this.tvServerSpeed = tvServerSpeed;
    }

    @Override
    public BLConstraintLayout getRoot() {
        return rootView;
    }
}
