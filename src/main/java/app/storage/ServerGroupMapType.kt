/*
 * Gson type token capturing MutableMap<String, ServerGroup> for generic deserialization.
 */
package app.storage

import com.talrotec.vpnbaselibrary.data.ServerGroup
import com.google.gson.reflect.TypeToken
class ServerGroupMapType : TypeToken<MutableMap<String, ServerGroup>>()
