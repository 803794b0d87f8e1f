/*
 * Keeps the chat screen's views as final references that the constructor sets once. getRoot
 * returns rootView, the keyboard-aware root layout.
 */
package com.talrotec.vpn.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.talrotec.vpn.plato.chat.conversation.ConversationInputPanel;
import com.talrotec.vpn.plato.chat.widget.InputAwareLayout;

/** The live chat screen (fragment_chat), built by app.chat.ui2.ChatBindingInflater. */
public final class FragmentChatBinding implements ViewBinding {
    public final InputAwareLayout rootView;

    public final LinearLayout contentLayout;

    /**
     * The send row. ConversationInputPanel.init must first be given the fragment and a layout;
     * before that, a send reaches no view model and does nothing.
     */
    public final ConversationInputPanel inputPanelFrameLayout;

    public final RecyclerView msgRecyclerView;

    /**
     * Typed like rootView, but the constructor stores the two separately and never checks whether
     * they are the same view.
     */
    public final InputAwareLayout inputAwareLayout;

    public FragmentChatBinding(InputAwareLayout rootView, LinearLayout contentLayout,
            ConversationInputPanel inputPanelFrameLayout, RecyclerView msgRecyclerView, InputAwareLayout inputAwareLayout) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.inputPanelFrameLayout = inputPanelFrameLayout;
        this.msgRecyclerView = msgRecyclerView;
        this.inputAwareLayout = inputAwareLayout;
    }

    @Override
    public InputAwareLayout getRoot() {
        return rootView;
    }
}
