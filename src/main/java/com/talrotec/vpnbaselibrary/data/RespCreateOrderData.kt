/*
 * Moshi-serialized order-creation response; paymentMethod is mutable and null by default.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RespCreateOrderData(
    val orderId: String? = "",
    val paymentUrl: String? = "",
    var paymentMethod: Int? = null,
)
