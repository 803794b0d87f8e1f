package com.talrotec.vpnbaselibrary.data.settinglist

/** The row shown when the subscription has a billing problem. */
class ItemSettingBillingProblem : BaseSettingListItem()
