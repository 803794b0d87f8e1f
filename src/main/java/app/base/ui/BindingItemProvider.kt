/*
 * Binder adapter that builds every view holder from one inflate function and ignores viewType.
 * onCreateViewHolder takes its context from the attached RecyclerView, so it throws
 * IllegalStateException if it is called before the adapter is attached.
 */
package app.base.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talrotec.vpnbaselibrary.base.BaseBindingQuickAdapter
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseBinderAdapter
import app.binding.InflateFunction

abstract class BindingItemProvider<VB : ViewBinding>(val inflateFun: InflateFunction<VB>) : BaseBinderAdapter() {
    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val context = recyclerView?.context
            ?: throw IllegalStateException("Please get it after onAttachedToRecyclerView()")
        val layoutInflater = LayoutInflater.from(context)
        // Each call inflates a fresh binding into the parent without attaching it, then wraps it
        // in a BindingQuickHolder tied to this adapter.
        return BaseBindingQuickAdapter.BindingQuickHolder(this, inflateFun(layoutInflater, parent, false))
    }
}
