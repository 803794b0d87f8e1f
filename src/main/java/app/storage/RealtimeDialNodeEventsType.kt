/*
 * Gson type token for a MutableList of DialNodeEvent; getOldestBatch decodes the oldest batch with
 * it.
 */
package app.storage

import com.talrotec.vpnbaselibrary.data.RealtimeDialNodeReqData
import com.google.gson.reflect.TypeToken
class RealtimeDialNodeEventsType : TypeToken<MutableList<RealtimeDialNodeReqData.DialNodeEvent>>()
