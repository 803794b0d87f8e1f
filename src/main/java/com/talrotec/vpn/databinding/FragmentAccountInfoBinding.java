/*
 * Keeps the account page's two views as final references that the constructor sets once. getRoot
 * returns the constraint-layout root.
 */
package com.talrotec.vpn.databinding;

import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** The account page list (fragment_account_info), built by account.AccountInfoBindingInflater. */
public final class FragmentAccountInfoBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    /**
     * Holds the account entries as rows; the binding sets no adapter or layout manager, so whoever
     * uses it must.
     */
    public final RecyclerView rvAccountInfo;

    public FragmentAccountInfoBinding(ConstraintLayout rootView, RecyclerView rvAccountInfo) {
        this.rootView = rootView;
        this.rvAccountInfo = rvAccountInfo;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
