package app.storage

import com.talrotec.vpnbaselibrary.data.PopupData
import com.google.gson.reflect.TypeToken as TypeHolder

/**
 * Gives Gson the generic map type needed for deserialization.
 */
class PopupDataMapType : TypeHolder<MutableMap<String, PopupData>>()
