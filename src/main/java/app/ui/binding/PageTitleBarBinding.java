/*
 * Binds a title-bar view tree: bind casts the root, then requires iv_back, iv_refresh_ping and
 * tv_page_title in that order, throwing with the resource name of the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talrotec.vpn.R;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

public final class PageTitleBarBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    /**
     * Holds the same object as rootView, because bind passes the cast root for both.
     */
    public final ConstraintLayout rootLayout;

    public final ImageView ivBack;

    public final AppCompatImageView ivRefreshPing;

    public final AppCompatTextView tvPageTitle;

    public PageTitleBarBinding(ConstraintLayout rootView, ConstraintLayout rootLayout,
            ImageView ivBack, AppCompatImageView ivRefreshPing, AppCompatTextView tvPageTitle) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.ivBack = ivBack;
        this.ivRefreshPing = ivRefreshPing;
        this.tvPageTitle = tvPageTitle;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }

    public static PageTitleBarBinding bind(View rootView) {
        int id;
        missingId: {
            // The cast runs before any lookup, so a root of another type fails with
            // ClassCastException even when all children exist.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;
            id = R.id.iv_back;
            ImageView ivBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
            // A null at any level falls out of the nested ifs to the throw, with id naming the
            // view just looked up.
            if (ivBack != null) {
                id = R.id.iv_refresh_ping;
                AppCompatImageView ivRefreshPing = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                if (ivRefreshPing != null) {
                    id = R.id.tv_page_title;
                    AppCompatTextView tvPageTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvPageTitle != null) {
                        return new PageTitleBarBinding(rootLayout, rootLayout, ivBack, ivRefreshPing, tvPageTitle);
                    }
                }
            }
        }
        // Example: a missing iv_refresh_ping leaves id at R.id.iv_refresh_ping, which
        // getResourceName turns into the message text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
