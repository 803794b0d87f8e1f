/*
 * Keeps the views of the page that holds the node lists as tabs: a tab strip, a divider line and a
 * ViewPager2 pager. The constructor sets them once, and getRoot returns the constraint-layout
 * root.
 */
package com.talrotec.vpn.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/** Binding of fragment_node_list_container, built by app.nodelist.NodeListContainerInflater. */
public final class FragmentNodeListContainerBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final TabLayout tabLayout;

    /**
     * Typed only as View, so the binding offers no widget-specific calls for it.
     */
    public final View viewLine;

    public final ViewPager2 viewPager;

    public FragmentNodeListContainerBinding(ConstraintLayout rootView, TabLayout tabLayout, View viewLine,
            ViewPager2 viewPager) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.viewLine = viewLine;
        this.viewPager = viewPager;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
