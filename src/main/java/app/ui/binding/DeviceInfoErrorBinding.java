/*
 * Holds only a FrameLayout root with no child views; getRoot returns it typed as a plain View.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class DeviceInfoErrorBinding implements ViewBinding {
    public final FrameLayout rootView;

    public DeviceInfoErrorBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public final View getRoot() {
        return rootView;
    }
}
