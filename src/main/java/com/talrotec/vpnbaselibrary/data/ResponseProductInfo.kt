/*
 * Envelope pairing a required Int code with optional RespProductInfoData and message.
 */
package com.talrotec.vpnbaselibrary.data

@com.squareup.moshi.JsonClass(generateAdapter = true)
data class ResponseProductInfo(
    val code: kotlin.Int,
    val data: RespProductInfoData?, val msg: kotlin.String?
)
