/*
 * Serializable pair of a port string and a long time value.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class WhiteListData(
        val port: String,
        val time: Long
): Serializable
