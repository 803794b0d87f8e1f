package com.talrotec.vpnbaselibrary.data.settinglist

/** The sign-out row. */
class ItemSettingLogout : BaseSettingListItem()
