/*
 * Batches timestamped, named dial node events, each carrying optional duration, node and type
 * data.
 */
package com.talrotec.vpnbaselibrary.data

data class RealtimeDialNodeReqData(
    var list: MutableList<DialNodeEvent> = arrayListOf(),
) {
    data class DialNodeEvent(
        val data: EventItemData? = EventItemData(),
        val event_name: String = "",
        val timestamp: Long = 0L,
    ) {
        data class EventItemData(
            val duration: Long = 0L,
            val node_id: String = "",
            val type: Int = 0,
        )
    }
}
