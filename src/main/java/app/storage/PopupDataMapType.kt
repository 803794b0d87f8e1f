/*
 * Gson type token capturing MutableMap<String, PopupData> for generic deserialization.
 */
package app.storage

import com.talrotec.vpnbaselibrary.data.PopupData
import com.google.gson.reflect.TypeToken
class PopupDataMapType : TypeToken<MutableMap<String, PopupData>>()
