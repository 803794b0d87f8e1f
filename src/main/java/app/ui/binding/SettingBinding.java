/*
 * Holds the settings page's RecyclerView and its ConstraintLayout root. The static inflate does
 * not touch the layout itself. It forwards all three arguments to SettingBindingInflater.INSTANCE
 * and returns what that builds, so view lookup and attaching happen there.
 */
package app.ui.binding;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import app.chat.ui2.SettingBindingInflater;
import com.talrotec.vpn.R;

/** The settings list (fragment_setting), built by app.chat.ui2.SettingBindingInflater. */
public final class SettingBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final RecyclerView rvContent;

    public SettingBinding(ConstraintLayout rootView, RecyclerView rvContent) {
        this.rootView = rootView;
        this.rvContent = rvContent;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /** Inflates through app.chat.ui2.SettingBindingInflater. */
    public static SettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return SettingBindingInflater.INSTANCE.invoke(inflater, parent, attachToParent);
    }
}
