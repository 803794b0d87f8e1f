package com.talrotec.vpnbaselibrary.base

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** Holders of the binding-based list adapters. */
abstract class BaseBindingQuickAdapter {
    /** A row holding one view binding, made by [adapter]. */
    class BindingQuickHolder<VB : ViewBinding>(val adapter: RecyclerView.Adapter<*>, val binding: VB) :
        BaseViewHolder(binding.root)
}
