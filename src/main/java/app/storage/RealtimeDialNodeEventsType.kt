package app.storage

import com.talrotec.vpnbaselibrary.data.RealtimeDialNodeReqData
import com.google.gson.reflect.TypeToken as TypeHolder

/**
 * Gives Gson the event-list element type used when reading the oldest batch.
 */
class RealtimeDialNodeEventsType : TypeHolder<MutableList<RealtimeDialNodeReqData.DialNodeEvent>>()
