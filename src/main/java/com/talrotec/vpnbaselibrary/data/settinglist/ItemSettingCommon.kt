package com.talrotec.vpnbaselibrary.data.settinglist

/** A common settings row (icon, title and the widgets its data turns on). */
class ItemSettingCommon : BaseSettingListItem()
