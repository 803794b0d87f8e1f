/*
 * Holds the web page screen's views: a ConstraintLayout root, the included title bar already
 * wrapped in its own PageTitleBarBinding, and the WebView. It finds nothing itself; the
 * constructor receives all three.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** The web page screen (activity_webview_container), built by app.ui.webview.ActivityWebviewContainerInflater. */
public final class ActivityWebviewContainerBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final PageTitleBarBinding includeBar;

    public final WebView webViewContainer;

    public ActivityWebviewContainerBinding(ConstraintLayout rootView, PageTitleBarBinding includeBar, WebView webViewContainer) {
        this.rootView = rootView;
        this.includeBar = includeBar;
        this.webViewContainer = webViewContainer;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
