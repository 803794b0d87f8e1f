package app.storage

import com.blankj.utilcode.util.SPUtils

object DeviceInfoStore {
  /**
   * getInstance is deferred until first use, then reused.
   */
  val prefs = lazy { SPUtils.getInstance("deviceInfo") }
  
  fun getPrefs(): SPUtils = prefs.value
  
  fun saveDeviceInfo(data: String) {
    getPrefs().f("deviceInfo", data)
  }
}
