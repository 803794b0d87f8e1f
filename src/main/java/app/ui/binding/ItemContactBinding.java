/*
 * Holds a row: its ConstraintLayout root, two images, a title text and a divider view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Row item_contact_way (ContactWayInflater); tvContactTitle is tv_contact_way_name. */
public final class ItemContactBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivContactCopy;
    public final ImageView ivContactIcon;
    public final AppCompatTextView tvContactTitle;
    public final View viewLine;

    /**
     * ivContactCopy and ivContactIcon are both ImageView. Passing them in the other order compiles
     * and makes each field refer to the other image, so the order must stay in step with the
     * caller.
     */
    public ItemContactBinding(ConstraintLayout rootView, ImageView ivContactCopy, ImageView ivContactIcon, AppCompatTextView tvContactTitle, View viewLine) {
        this.rootView = rootView;
        this.ivContactCopy = ivContactCopy;
        this.ivContactIcon = ivContactIcon;
        this.tvContactTitle = tvContactTitle;
        this.viewLine = viewLine;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
