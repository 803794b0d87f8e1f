package com.talrotec.vpnbaselibrary.data

/**
 * Pairs a time zone string with a code string; both are required.
 */
data class TimezoneCode(
        val tz: String,
        val code: String
)
