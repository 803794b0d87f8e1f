/*
 * Keeps the node list page's views as final references that the constructor sets once. getRoot
 * returns the constraint-layout root.
 */
package com.talrotec.vpn.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/** Binding of fragment_node_list, built by app.nodelist.NodeListInflater. */
public final class FragmentNodeListBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    /**
     * A ConstraintLayout Group sets the visibility of every view it references at once, so an
     * empty state built from several views can be switched through this one field.
     */
    public final Group groupEmpty;

    public final ImageView ivEmptyTag;

    public final RecyclerView rvServerList;

    public final AppCompatTextView tvEmptyText;

    public FragmentNodeListBinding(ConstraintLayout rootView, Group groupEmpty, ImageView ivEmptyTag,
            RecyclerView rvServerList, AppCompatTextView tvEmptyText) {
        this.rootView = rootView;
        this.groupEmpty = groupEmpty;
        this.ivEmptyTag = ivEmptyTag;
        this.rvServerList = rvServerList;
        this.tvEmptyText = tvEmptyText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
