/*
 * Keeps the purchase screen's views as final references that the constructor sets once. getRoot
 * returns the constraint-layout root that the screen attaches.
 */
package com.talrotec.vpn.databinding;

import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.ui.binding.PageTitleBarBinding;

/** Binding of activity_purchase, built by app.iap.PurchaseBindingInflater. */
public final class ActivityPurchaseBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final FrameLayout flContainer;

    /**
     * A binding of its own, so the title bar's views are reached through it and not directly.
     */
    public final PageTitleBarBinding includeBar;

    public ActivityPurchaseBinding(ConstraintLayout rootView, FrameLayout flContainer, PageTitleBarBinding includeBar) {
        this.rootView = rootView;
        this.flContainer = flContainer;
        this.includeBar = includeBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
