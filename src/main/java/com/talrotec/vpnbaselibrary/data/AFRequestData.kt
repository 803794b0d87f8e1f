package com.talrotec.vpnbaselibrary.data

/** An AppsFlyer event held back with the time it happened and its values. */
data class AFRequestData(val time: Long, val map: Map<String, Any?>?)
