/*
 * Holds an order status and a result URL, either of which may be null.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TkfCheckOrderRespData(
    val orderStatus: Int? = 0,
    val resultUrl: String? = ""
)
