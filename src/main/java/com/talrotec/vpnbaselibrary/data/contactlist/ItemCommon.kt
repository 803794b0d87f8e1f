package com.talrotec.vpnbaselibrary.data.contactlist

/** A contact way row (email with copy). */
class ItemCommon : BaseContactListItem()
