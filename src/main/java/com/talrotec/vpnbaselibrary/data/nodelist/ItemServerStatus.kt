package com.talrotec.vpnbaselibrary.data.nodelist

/**
 * The ping state of a server-list row: loading, no ping possible, timed out, or the best
 * node's delay (ms) and score.
 */
data class ItemServerStatus(
    var pingLoading: Boolean = false,
    var noPing: Boolean = false,
    var timeout: Boolean = false,
    var pingValue: Long = 0L,
    var pingScore: Double = 0.0,
) {
    val isPingLoading: Boolean get() = pingLoading
    val isTimeout: Boolean get() = timeout
}
