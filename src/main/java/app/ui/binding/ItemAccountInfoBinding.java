/*
 * Holds a row's ConstraintLayout root with two images, two texts and a divider view, all passed in
 * ready-made to the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Row item_account_info (AccountInfoBindingInflater); ivIcon is iv_item_tag, tvContent is tv_info. */
public final class ItemAccountInfoBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivArrow;
    public final ImageView ivIcon;
    public final AppCompatTextView tvContent;
    public final AppCompatTextView tvTitle;
    public final View viewLine;

    /**
     * ivArrow and ivIcon share a type, as do tvContent and tvTitle. A swapped argument still
     * compiles and leaves each field on the other's view, so the caller's order must match this
     * list.
     */
    public ItemAccountInfoBinding(ConstraintLayout rootView, ImageView ivArrow, ImageView ivIcon, AppCompatTextView tvContent, AppCompatTextView tvTitle, View viewLine) {
        this.rootView = rootView;
        this.ivArrow = ivArrow;
        this.ivIcon = ivIcon;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
        this.viewLine = viewLine;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
