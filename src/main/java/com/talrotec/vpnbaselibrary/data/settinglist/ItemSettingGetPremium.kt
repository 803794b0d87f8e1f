package com.talrotec.vpnbaselibrary.data.settinglist

/**
 * The get-premium row: title and button text are string resources (0 shows the default text);
 * action 2 opens the trial-over screen, 3 subscription management, else the purchase screen.
 */
class ItemSettingGetPremium : BaseSettingListItem() {
    var title: Int = 0
    var buttonText: Int = 0
    var action: Int = 0
}
