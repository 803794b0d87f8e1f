package com.talrotec.vpnbaselibrary.data.conversation

/**
 * A row of the live-chat conversation; typeItem is its view type (1 sent by this device, 2
 * received).
 */
open class BaseConversationListItem {
    open var typeItem: Int = 0
}
