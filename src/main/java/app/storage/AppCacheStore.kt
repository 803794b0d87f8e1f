/*
 * Keeps app-wide values in one CachePrefs named "appCache": per-API success flags and times, the
 * selected node group, black and white lists as JSON, a UMP style, a purchase-changed flag and the
 * user token. List saves write the JSON first and then call the matching VpnConfigStore loader.
 */
package app.storage

import app.device.UserSession
import app.device.VpnConfigStore
import com.blankj.utilcode.util.GsonUtils
import com.talrotec.vpnbaselibrary.data.ApiCallStatus

object AppCacheStore {
  
  @JvmField
  val prefs = CachePrefs("appCache")

  @JvmStatic
  fun getPrefs(): CachePrefs = prefs
  fun getInstance(): CachePrefs = prefs
  fun getSettings(): CachePrefs = prefs
  fun getRequestRecord(apiName: String) = getApiCallStatus(apiName)
  
  /**
   * Keys are built as "<apiName>.success" and "<apiName>.time", so apiName "login" reads
   * "login.success" and "login.time".
   */
  fun getApiCallStatus(apiName:String): ApiCallStatus{
    val status = prefs.getBoolean("$apiName.success")
    val successTime = prefs.getLong("$apiName.time")
    return ApiCallStatus(status, successTime)
  }
  
  fun buildHeaderValue(): String {
    // Each literal is four characters and the XOR keeps length, so the returned a+b+a+b value is
    // sixteen characters long.
    val a = "=?7?".xorTransform()

    val b = "b`bb".xorTransform()

    return "$a$b$a$b"
  }

  // 逐字符与 0x50 异或后重新组成字符串
  fun String.xorTransform(): String =
    buildString {
      for (ch in this@xorTransform) {
        append((ch.code xor 0x50).toChar())
    }
  }
  
  fun getSelectedGroupId():String{
    var selectNodeGroupId =  prefs.getString("selectNodeGroupId")
    if(selectNodeGroupId.isEmpty()){
      // Falls back to the auto group's id when nothing is stored, and to an empty string when no
      // node list is loaded.
      selectNodeGroupId = VpnConfigStore.nodeListData?.autoGroup?.id ?: ""
    }
    return selectNodeGroupId
  }
  
  fun saveApiCallStatus(apiName:String, status:ApiCallStatus){
    prefs.putBoolean("$apiName.success", status.isSuccess)
    prefs.putLong(status.successTime, "$apiName.time")
  }
  
  fun saveBlackList(blackList:Map<*, *>){
    val blackListJson = GsonUtils.toJson(blackList)
    prefs.putString("blackList", blackListJson)
    VpnConfigStore.loadBlackList()
  }
  
  fun saveUmpStyle(type:Int){
    prefs.preferences.edit().putInt("currentUmpStyle", type).apply()
  }
  
  fun setPurchaseChanged(changed:Boolean){
    prefs.putBoolean("purchaseChanged", changed)
  }
  
  fun saveUserToken(token:String?){
    // A null token is stored as an empty string; UserSession.userInfo.value must be non-null here
    // or the !! below throws.
    prefs.putString("userToken", token?:"")
    val userInfo = UserSession.userInfo.value
    // The token is read back from storage, not taken from the argument.
    userInfo!!.token = prefs.getString("userToken")
  }
  
  fun saveWhiteList(whiteList:Map<*, *>){
    prefs.putString("whiteList", GsonUtils.toJson(whiteList))
    VpnConfigStore.loadWhiteList()
  }
}
