/*
 * Records a node's check result against whiteListRule. A score above minScore/100*5 removes the
 * node from the black list, saving it only if the node was there, and stores the node's port and
 * the current time in the white list. Any other score only drops the node from the white list, if
 * present. Each save writes an updated copy of the map.
 */
package app.bootstrap

import app.storage.AppCacheStore
import com.talrotec.vpnbaselibrary.data.WhiteListData
import com.talrotec.vpnbaselibrary.data.WhiteListRule
import app.device.VpnConfigStore

class WhiteListCallback(val whiteListRule: WhiteListRule) : (Double, String, String) -> Unit {
    override fun invoke(score: Double, callbackNodeId: String, callbackPort: String) {
        if (score > whiteListRule.minScore/100*5) {
            val timestamp = System.currentTimeMillis()
            val toMap = VpnConfigStore.whiteListMap.toMutableMap()
            val blackMap = VpnConfigStore.blackListMap.toMutableMap()
            if (blackMap.containsKey(callbackNodeId)) {
                blackMap.remove(callbackNodeId)
                AppCacheStore.saveBlackList(blackMap)
            }
            toMap[callbackNodeId] = WhiteListData(callbackPort, timestamp)
            AppCacheStore.saveWhiteList(toMap)
        } else {
            val toMap = VpnConfigStore.whiteListMap.toMutableMap()
            if (toMap.containsKey(callbackNodeId)) {
                toMap.remove(callbackNodeId)
                AppCacheStore.saveWhiteList(toMap)
            }
        }
    }
}
