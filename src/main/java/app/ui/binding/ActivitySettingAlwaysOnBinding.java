/*
 * Binds the always-on help layout. inflate loads it without a parent, then checks the included
 * title bar, the info text and the open-settings text in that order. It builds the holder, with
 * the root cast to ConstraintLayout, only when all three are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talrotec.vpn.R;

/** The always-on VPN help screen (activity_setting_always_on). */
public final class ActivitySettingAlwaysOnBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final PageTitleBarBinding includeBar;

    public final AppCompatTextView tvAlwaysOnInfo;

    public final AppCompatTextView tvOpenSettings;

    public ActivitySettingAlwaysOnBinding(ConstraintLayout rootView, PageTitleBarBinding includeBar,
            AppCompatTextView tvAlwaysOnInfo, AppCompatTextView tvOpenSettings) {
        this.rootView = rootView;
        this.includeBar = includeBar;
        this.tvAlwaysOnInfo = tvAlwaysOnInfo;
        this.tvOpenSettings = tvOpenSettings;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivitySettingAlwaysOnBinding inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_setting_always_on, null, false);
        // id is reassigned before each lookup, so after a failed check it still names the missing
        // view. For example, with tv_always_on_info absent, the title bar is bound, id takes that
        // ID, the inner blocks are skipped and the exception names it.
        int id = R.id.include_bar;
        View includeBar = ViewBindings.findChildViewById(root, id);
        if (includeBar != null) {
            // The title bar binding is made before the other views are checked. It is built even
            // when a later view is missing and the call then throws.
            PageTitleBarBinding titleBar = PageTitleBarBinding.bind(includeBar);
            id = R.id.tv_always_on_info;
            AppCompatTextView tvAlwaysOnInfo = ViewBindings.findChildViewById(root, id);
            if (tvAlwaysOnInfo != null) {
                id = R.id.tv_open_settings;
                AppCompatTextView tvOpenSettings = ViewBindings.findChildViewById(root, id);
                if (tvOpenSettings != null) {
                    return new ActivitySettingAlwaysOnBinding((ConstraintLayout) root, titleBar, tvAlwaysOnInfo, tvOpenSettings);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
