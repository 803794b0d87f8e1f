/*
 * Binds one chat message row in a multi-type list. The constructor's itemType fixes the view type
 * and layout. convert fills in the message text and passes the row's position and adapter to
 * showTimeLabel for the time view.
 */
package app.chat.ui

import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talrotec.vpn.R
import com.talrotec.vpnbaselibrary.data.ChatMessage
import com.chad.library.adapter.base.provider.BaseItemProvider

class ChatMessageItem(val itemType: Int) : BaseItemProvider<Any?>() {

    private var viewType: Int
    private var layoutResId: Int

    init {
        // itemType 1 gives view type 1 with the send layout. Any other value, including 0, gives
        // view type 2 with the receive layout.
        when (itemType) {
            1 -> {
                this.viewType = 1
                layoutResId = R.layout.item_send
            }

            else -> {
                this.viewType = 2
                layoutResId = R.layout.item_receive
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: Any?) {
        // Both branches bind the same way, so itemType does not change binding. Both layouts need
        // contentTextView and tv_time.
        when (itemType) {
            0 -> {
                val currentMessage = item as ChatMessage;
                helper.getView<TextView>(R.id.contentTextView).text = currentMessage.content
                val timeTextView = helper.getView<TextView>(R.id.tv_time)
                showTimeLabel(
                    currentMessage,
                    helper.bindingAdapterPosition,
                    helper.bindingAdapter,
                    timeTextView
                )
            }

            else -> {
                val currentMessage = item as ChatMessage
                helper.getView<TextView>(R.id.contentTextView).text = currentMessage.content

                val timeTextView = helper.getView<TextView>(R.id.tv_time)
                showTimeLabel(
                    currentMessage,
                    helper.bindingAdapterPosition,
                    helper.bindingAdapter,
                    timeTextView
                )
            }
        }
    }


    /**
     * Both branches return the value fixed in init.
     */
    override val itemViewType: Int get() {
        when (itemType) {
            0 -> {
                return viewType
            }

            else -> {
                return viewType
            }
        }
    }

    override val layoutId: Int get() {
        when (itemType) {
            0 -> {
                return layoutResId
            }

            else -> {
                return layoutResId
            }
        }
    }

}
