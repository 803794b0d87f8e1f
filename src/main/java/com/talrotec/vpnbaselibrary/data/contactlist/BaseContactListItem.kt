package com.talrotec.vpnbaselibrary.data.contactlist

/** A row of the contact-us list; data holds a common row's content. */
open class BaseContactListItem {
    open var data: ContactCommonItemData? = null
}
