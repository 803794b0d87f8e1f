/*
 * Nullable order id and payment URL, both defaulting to empty strings.
 */
package com.talrotec.vpnbaselibrary.data

data class RespTkfCreateOrderData(
    val orderId: String? = "",
    val paymentUrl: String? = ""
)
