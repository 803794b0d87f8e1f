package app.storage

import com.talrotec.vpnbaselibrary.data.WhiteListData
import com.google.gson.reflect.TypeToken as TypeHolder

/**
 * Gives Gson the generic map type needed for deserialization.
 */
class WhiteListMapType : TypeHolder<MutableMap<String, WhiteListData>>()
