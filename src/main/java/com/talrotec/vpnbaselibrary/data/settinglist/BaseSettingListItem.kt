package com.talrotec.vpnbaselibrary.data.settinglist

/**
 * A row of the settings list. childType tells the row apart on click (10 user info, 11 get
 * premium, 12 account, 13 language, 16 contact us, 17 restore, 18 privacy, 19 version, 20 sign
 * out, 21 billing problem); data holds a common row's content.
 */
open class BaseSettingListItem {
    open var childType: Int = 0
    open var data: SettingItemData? = null
}
