/*
 * Holds three whitelist rule settings, each with a default used when JSON omits it.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WhiteListRule(
        val cleanTimeinterval: Long? = 0,
        val enable: Boolean = false,
        val minScore: Double = 70.0
)
