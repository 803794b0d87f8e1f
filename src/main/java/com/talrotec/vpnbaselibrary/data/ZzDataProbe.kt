package com.talrotec.vpnbaselibrary.data

import com.talrotec.vpnbaselibrary.data.settinglist.SettingItemData
import com.talrotec.vpnbaselibrary.data.nodelist.*

private fun probe(): Any {
    val a = SettingItemData(1, "t")
    val b = SettingItemData(1, "t", iconVisible = true, nextIconVisible = true)
    val c = SettingItemData(icon = 1, title = "t", showNext = true, showTitle = true)
    val d = SettingItemData(1, "t", isShowPurchased = true)
    val sg = ServerGroup(title = "x")
    val n = sg.nodeIdList
    val l = mutableListOf<BaseNodeListItem>()
    val country = ItemNodeCountry(0, l)
    val city = ItemNodeCity(0, null, true, false, page = 1)
    val r = ItemNodeReplace(node = null)
    val s = ItemServerStatus(pingLoading = true)
    return listOf(a, b, c, d, n, country, city, r, s.isPingLoading, s.isTimeout, ItemNodeTitle(), city.pageType)
}
