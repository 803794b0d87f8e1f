package com.talrotec.vpnbaselibrary.data.contactlist

/** The live-chat button row. */
class ItemChatButton : BaseContactListItem()
