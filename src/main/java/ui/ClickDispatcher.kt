/*
 * A single OnClickListener that chooses its action by an integer type. The first and second fields
 * hold the two objects that action needs and are only cast when a click happens, so a wrong
 * pairing throws ClassCastException at click time rather than at construction. Types 0 to 3
 * forward both objects and the clicked view to static methods. Type 4 and every other value read
 * the clicked RecyclerView holder's adapter position.
 */
package ui

import android.util.SparseArray
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.yandex.div.core.view2.BindingContext
import com.yandex.div.core.view2.divs.DivActionBinder
import com.yandex.div.json.expressions.Expression
import app.adapter.BaseItemAdapter
import app.chat.click.HelperRegistryHandler
import app.chat.click.ItemClickHandler
import util.lazy.LazyValue
import yads.j82
import yads.n0_2
import yads.pb_2
import yads.s90
import yads.v90

class ClickDispatcher(
    val type: Int,
    val first: Any,
    val second: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Any type other than 0 to 4 falls through to the else branch.
        when (type) {
            0 -> DivActionBinder.a(first as Expression<*>, second as BindingContext, view)

            1 -> j82.a(first as j82, second as CheckBox, view)

            2 -> n0_2.a(first as n0_2, second as v90, view)

            3 -> pb_2.a(first as pb_2, second as s90, view)

            4 -> {
                val holder = first as BaseViewHolder
                val handler = second as ItemClickHandler
                val position = holder.bindingAdapterPosition
                // A holder with no adapter position, for example an item that was just removed, is
                // ignored.
                if (position != RecyclerView.NO_POSITION) {
                    val data = handler.data
                    handler.getItemBinder(holder.itemViewType)
                    // The binder and item are resolved; no click action follows
                    if (data.getOrNull(position) != null) {
                        data[position]
                    }
                }
            }

            else -> {
                val holder = first as BaseViewHolder
                val handler = second as HelperRegistryHandler
                val adapterPosition = holder.bindingAdapterPosition
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    val itemViewType = holder.itemViewType
                    // itemProviders must be a LazyValue whose value is a SparseArray keyed by item
                    // view type.
                    val lazyValue = handler.itemProviders as LazyValue<*>
                    val provider = (lazyValue.value as SparseArray<*>).get(itemViewType) as BaseItemAdapter?
                    handler.data[adapterPosition]
                    // Throws IllegalStateException when no provider is registered for this view
                    // type, because SparseArray.get returns null for unknown keys.
                    checkNotNull(provider)
                }
            }
        }
    }
}
