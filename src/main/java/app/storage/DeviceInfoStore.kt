/*
 * Persists a device-info string in the "deviceInfo" SPUtils file, reads device info from
 * VpnConfigStore on each access, and holds tkfPackageData only in memory.
 */
package app.storage

import app.device.VpnConfigStore
import com.blankj.utilcode.util.SPUtils
import com.talrotec.vpnbaselibrary.data.RespTkfPackageData

object DeviceInfoStore {
  val prefs = lazy { SPUtils.getInstance("deviceInfo") }
  
  fun getPrefs(): SPUtils = prefs.value

  /** The same device info as VpnConfigStore.deviceInfo. */
  val deviceInfo get() = VpnConfigStore.deviceInfo
  var tkfPackageData: RespTkfPackageData? = null
  
  fun saveDeviceInfo(data: String) {
    getPrefs().put("deviceInfo", data)
  }
}
