package app.storage

import com.talrotec.vpnbaselibrary.data.RealtimeDialNodeReqData
import typeinfo.TypeHolder

/**
 * Gives Gson the event-list element type used when reading the oldest batch.
 */
class RealtimeDialNodeEventsType : TypeHolder<MutableList<RealtimeDialNodeReqData.DialNodeEvent>>()
