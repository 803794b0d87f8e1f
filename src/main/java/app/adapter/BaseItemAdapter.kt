/*
 * Base class for list-item adapters. Subclasses must supply convert, getItemCount and getLayoutId.
 * They may override convertPayloads, which does nothing by default.
 */
package app.adapter

import android.content.Context
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlin.LazyThreadSafetyMode

abstract class BaseItemAdapter {

    @JvmField
    var context: Context? = null

    /**
     * Created on first read with LazyThreadSafetyMode.NONE, so there is no locking and the first
     * access must stay on one thread.
     */
    val lazyList: List<Any> by lazy(LazyThreadSafetyMode.NONE, ListFactory.listFactory)

    val lazyPayloads: List<Any> by lazy(LazyThreadSafetyMode.NONE, ListFactory.secondListFactory)

    open fun convertPayloads(helper: BaseViewHolder, item: Any?, payloads: List<Any?>) = Unit

    /**
     * While context is null this throws UninitializedPropertyAccessException, so assign context
     * before calling it.
     */
    fun getContext(): Context {
        return this.context
            ?: throw UninitializedPropertyAccessException("lateinit property context has not been initialized")
    }

    abstract fun convert(helper: BaseViewHolder, item: Any?)

    abstract fun getItemCount(): Int

    abstract fun getLayoutId(): Int
}
