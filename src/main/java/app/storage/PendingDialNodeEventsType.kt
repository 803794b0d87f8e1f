package app.storage

import com.talrotec.vpnbaselibrary.data.RealtimeDialNodeReqData
import com.google.gson.reflect.TypeToken as TypeHolder

/**
 * Has the same element type, used when reading the batch being extended.
 */
class PendingDialNodeEventsType : TypeHolder<MutableList<RealtimeDialNodeReqData.DialNodeEvent>>()
