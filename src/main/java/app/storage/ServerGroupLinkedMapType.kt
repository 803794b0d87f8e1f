/*
 * Gson type token for LinkedHashMap<String, ServerGroup>, so decoded maps keep the JSON key order.
 */
package app.storage

import com.talrotec.vpnbaselibrary.data.ServerGroup
import com.google.gson.reflect.TypeToken
class ServerGroupLinkedMapType : TypeToken<LinkedHashMap<String, ServerGroup>>()
