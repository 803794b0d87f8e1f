/*
 * Holds the node-list guide screen's ConstraintLayout root and viewGuideBg, a background typed as
 * a plain View. The constructor only stores the two, and getRoot returns the root with its
 * concrete type.
 */
package com.talrotec.vpn.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/** Binding of activity_node_list_guide, built by app.nodelist.GuideBindingInflater. */
public final class ActivityNodeListGuideBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final View viewGuideBg;

    public ActivityNodeListGuideBinding(ConstraintLayout rootView, View viewGuideBg) {
        this.rootView = rootView;
        this.viewGuideBg = viewGuideBg;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
