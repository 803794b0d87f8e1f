/*
 * Supplies item binders whose rows come from view bindings. Each new holder inflates a binding
 * through the subclass's inflateFun and keeps it, so bind code can reach the row's views through
 * the holder's binding.
 */
package com.talrotec.vpnbaselibrary.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.binding.InflateFunction
import com.chad.library.adapter.base.binder.BaseItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** Item binder whose rows are view bindings made by [inflateFun]; holders are [BaseItemBinderViewHolder]. */
abstract class BaseBindingItemBinder<T, VB : ViewBinding> : BaseItemBinder<T, BaseViewHolder>() {
    abstract val inflateFun: InflateFunction<VB>

    /**
     * The parent is passed so the row's layout params resolve against it, and false leaves the row
     * unattached, because a RecyclerView adds its rows itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        BaseItemBinderViewHolder(inflateFun(LayoutInflater.from(parent.context), parent, false))

    class BaseItemBinderViewHolder<VB : ViewBinding>(val binding: VB) : BaseViewHolder(binding.root)
}
