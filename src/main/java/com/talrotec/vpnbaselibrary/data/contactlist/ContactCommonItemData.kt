package com.talrotec.vpnbaselibrary.data.contactlist

/** A contact way: its icon, its text and whether a copy button shows. */
data class ContactCommonItemData(
    val iconId: Int? = null,
    val title: String = "",
    val copyEnable: Boolean = false,
)
