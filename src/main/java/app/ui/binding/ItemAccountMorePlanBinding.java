/*
 * Holds a row's ConstraintLayout root, a separator view named line, and one text control,
 * tvDeleteButton.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Row item_account_more_plan (AccountMorePlanBindingInflater). */
public final class ItemAccountMorePlanBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final View line;
    public final AppCompatTextView tvDeleteButton;

    /**
     * Stores the three views as given. Nothing here checks for null, so a missing view fails only
     * when its field is used.
     */
    public ItemAccountMorePlanBinding(ConstraintLayout rootView, View line, AppCompatTextView tvDeleteButton) {
        this.rootView = rootView;
        this.line = line;
        this.tvDeleteButton = tvDeleteButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
