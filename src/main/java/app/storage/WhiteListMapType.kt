/*
 * Gson type token capturing MutableMap<String, WhiteListData> for generic deserialization.
 */
package app.storage

import com.talrotec.vpnbaselibrary.data.WhiteListData
import com.google.gson.reflect.TypeToken
class WhiteListMapType : TypeToken<MutableMap<String, WhiteListData>>()
