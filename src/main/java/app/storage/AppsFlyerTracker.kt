/*
 * Stores each event's request data as JSON in the "appsFlyerBuriedPoint" SPUtils file, keyed by
 * event key, so a repeated key overwrites the earlier entry.
 */
package app.storage

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.talrotec.vpnbaselibrary.data.AFRequestData

object AppsFlyerTracker {
  val prefs = lazy { SPUtils.getInstance("appsFlyerBuriedPoint") }
  
  fun logEvent(afEventKey: String, requestData:AFRequestData){
    val json = GsonUtils.toJson(requestData)
    prefs.value.put(afEventKey, json)
  }
}
