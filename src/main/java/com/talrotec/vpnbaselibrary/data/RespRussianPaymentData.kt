package com.talrotec.vpnbaselibrary.data

/** The payment page's result, sent as a JS alert: {data:{success, order_id}}. */
data class RespRussianPaymentData(val data: Data? = null) {
    data class Data(val success: Boolean? = null, val order_id: String? = null)
}
