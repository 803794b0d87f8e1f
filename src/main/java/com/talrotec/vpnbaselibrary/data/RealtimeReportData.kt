/*
 * Carries a nullable list of open event strings, empty by default.
 */
package com.talrotec.vpnbaselibrary.data

data class RealtimeReportData(
    val openEvent: List<String>? = listOf()
)
