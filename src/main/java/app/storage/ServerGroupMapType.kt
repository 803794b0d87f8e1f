package app.storage

import com.talrotec.vpnbaselibrary.data.ServerGroup
import com.google.gson.reflect.TypeToken as TypeHolder

/**
 * Gives Gson the generic map type needed for deserialization.
 */
class ServerGroupMapType : TypeHolder<MutableMap<String, ServerGroup>>()
