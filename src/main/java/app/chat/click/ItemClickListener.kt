/*
 * Routes a click on a view inside a RecyclerView row to the adapter's listener and passes the
 * row's current binding position. A kind of 0 goes to the item-click listener, and any other kind
 * goes to the item-child-click listener.
 */
package app.chat.click

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter

class ItemClickListener(
    val viewHolder: BaseViewHolder,
    val adapter: BaseQuickAdapter<*, *>,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val position = viewHolder.bindingAdapterPosition
                // A position of -1 means the holder is no longer bound to an adapter item, and the
                // click is then dropped.
                if (position != -1) {
                    adapter.getOnItemClickListener()?.onItemClick(adapter, view, position)
                }
            }

            else -> {
                val position = viewHolder.bindingAdapterPosition
                if (position != -1) {
                    adapter.getOnItemChildClickListener()?.onItemChildClick(adapter, view, position)
                }
            }
        }
    }
}
