package com.talrotec.vpn.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** Binding of fragment_node_list, built by app.nodelist.NodeListInflater. */
public final class FragmentNodeListBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final Group groupEmpty;

    public final RecyclerView rvServerList;

    public FragmentNodeListBinding(ConstraintLayout rootView, Group groupEmpty, RecyclerView rvServerList) {
        this.rootView = rootView;
        this.groupEmpty = groupEmpty;
        this.rvServerList = rvServerList;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
