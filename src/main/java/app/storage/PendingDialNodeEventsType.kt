/*
 * Gson type token for a MutableList of DialNodeEvent; appendToBatch decodes stored batches with
 * it.
 */
package app.storage

import com.talrotec.vpnbaselibrary.data.RealtimeDialNodeReqData
import com.google.gson.reflect.TypeToken
class PendingDialNodeEventsType : TypeToken<MutableList<RealtimeDialNodeReqData.DialNodeEvent>>()
