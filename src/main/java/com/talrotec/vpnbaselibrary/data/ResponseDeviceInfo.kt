/*
 * Response envelope holding a required Int code, optional RespDeviceInfoData payload and message.
 */
package com.talrotec.vpnbaselibrary.data

@com.squareup.moshi.JsonClass(generateAdapter = true)
data class ResponseDeviceInfo (val code: kotlin.Int,
                        val data: RespDeviceInfoData?, val msg: kotlin.String?)
