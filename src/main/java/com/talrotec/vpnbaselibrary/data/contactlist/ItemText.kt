package com.talrotec.vpnbaselibrary.data.contactlist

/** The explanatory text row. */
class ItemText : BaseContactListItem()
