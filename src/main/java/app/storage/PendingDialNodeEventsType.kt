package app.storage

import com.talrotec.vpnbaselibrary.data.RealtimeDialNodeReqData
import typeinfo.TypeHolder

/**
 * Has the same element type, used when reading the batch being extended.
 */
class PendingDialNodeEventsType : TypeHolder<MutableList<RealtimeDialNodeReqData.DialNodeEvent>>()
