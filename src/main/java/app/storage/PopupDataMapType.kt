package app.storage

import com.talrotec.vpnbaselibrary.data.PopupData
import typeinfo.TypeHolder

/**
 * Gives Gson the generic map type needed for deserialization.
 */
class PopupDataMapType : TypeHolder<MutableMap<String, PopupData>>()
