/*
 * Picks each chat row's view type from its ChatMessage typeItem; a non-ChatMessage item throws
 * ClassCastException.
 */
package app.chat.ui

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.talrotec.vpnbaselibrary.data.ChatMessage

class ChatItemTypeProvider : BaseProviderMultiAdapter<Any?>() {

    //根据位置返回 item 类型
    override fun getItemType(data: List<Any?>, position: Int): Int {
        return (data[position] as ChatMessage).typeItem
    }
}
