/*
 * Binds the fragment host layout. inflate loads it, finds each required child in turn and wraps
 * the included title bar in its own PageTitleBarBinding. Only then does it build the holder, with
 * the root cast to ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrotec.vpn.R;

/** The fragment host screen (activity_container): a title bar over the fragment container. */
public final class ActivityContainerBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final PageTitleBarBinding includeBar;

    public final FrameLayout flContainer;

    public ActivityContainerBinding(ConstraintLayout rootView, PageTitleBarBinding includeBar, FrameLayout flContainer) {
        this.rootView = rootView;
        this.includeBar = includeBar;
        this.flContainer = flContainer;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityContainerBinding inflate(LayoutInflater inflater) {
        // A null parent with attach false leaves the root detached, so the caller must add
        // getRoot() to a window or parent itself.
        View root = inflater.inflate(R.layout.activity_container, null, false);
        // id always holds the ID being checked. When a lookup fails, the exception below therefore
        // names the first view that was not found, for example fl_container when the title bar is
        // present but the frame is not.
        int id = R.id.include_bar;
        View includeBar = ViewBindings.findChildViewById(root, id);
        if (includeBar != null) {
            PageTitleBarBinding titleBar = PageTitleBarBinding.bind(includeBar);
            id = R.id.fl_container;
            FrameLayout flContainer = ViewBindings.findChildViewById(root, id);
            if (flContainer != null) {
                return new ActivityContainerBinding((ConstraintLayout) root, titleBar, flContainer);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
