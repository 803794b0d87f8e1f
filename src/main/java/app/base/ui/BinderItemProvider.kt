package app.base.ui

import android.content.Context
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import app.binding.InflateFunction

abstract class BinderItemProvider(val inflateFun: InflateFunction) {
    @JvmField
    var context: Context? = null
    /**
     * These lists are created without synchronization, so touch them from one thread only.
     */
    val typeLazy by lazy(LazyThreadSafetyMode.NONE) { ArrayList<Int>() }
    val idLazy by lazy(LazyThreadSafetyMode.NONE) { ArrayList<Int>() }

    abstract fun convert(holder: BaseViewHolder, item: Any)

    /**
     * Throws until the adapter has assigned context, so do not call this before
     * onCreateViewHolder().
     */
    fun getContext(): Context {
        return context ?: throw IllegalStateException(
            "This $this has not been attached to BaseBinderAdapter yet.\n" +
                "                    You should not call the method before onCreateViewHolder()."
        )
    }
}
