package com.talrotec.vpnbaselibrary.data.settinglist

/** The user row: email or sign in, and the user id. */
class ItemSettingUserInfo : BaseSettingListItem() {
    var userId: String? = null
}
