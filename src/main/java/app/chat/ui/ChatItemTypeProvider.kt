package app.chat.ui

import app.chat.click.HelperRegistryHandler
import com.talrotec.vpnbaselibrary.data.ChatMessage

class ChatItemTypeProvider : HelperRegistryHandler() {

    //根据位置返回 item 类型
    override fun getItemType(position: Int, data: List<*>): Int {
        // Every entry in data must be a ChatMessage; any other type throws ClassCastException
        // here.
        return (data[position] as ChatMessage).typeItem
    }
}
