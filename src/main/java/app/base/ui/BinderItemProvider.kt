/*
 * Item binder base: subclasses supply the inflate function and convert. typeLazy and idLazy are
 * integer lists created on first access in NONE mode, so concurrent first access is not guarded.
 */
package app.base.ui

import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talrotec.vpnbaselibrary.base.BaseBindingItemBinder
import app.binding.InflateFunction

abstract class BinderItemProvider<VB : ViewBinding, T>(override val inflateFun: InflateFunction<VB>) : BaseBindingItemBinder<T, VB>() {
    val typeLazy by lazy(LazyThreadSafetyMode.NONE) { ArrayList<Int>() }
    val idLazy by lazy(LazyThreadSafetyMode.NONE) { ArrayList<Int>() }

    abstract override fun convert(holder: BaseViewHolder, item: T)
}
