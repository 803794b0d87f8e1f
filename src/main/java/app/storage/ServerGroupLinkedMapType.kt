package app.storage

import com.talrotec.vpnbaselibrary.data.ServerGroup
import com.google.gson.reflect.TypeToken as TypeHolder

/**
 * Uses LinkedHashMap so decoded entries keep their stored order.
 */
class ServerGroupLinkedMapType : TypeHolder<LinkedHashMap<String, ServerGroup>>()
