/*
 * Envelope with required Int code, optional message, and RespRegisterData defaulting to null.
 */
package com.talrotec.vpnbaselibrary.data

@com.squareup.moshi.JsonClass(generateAdapter = true)
data class ResponseRegister(val code: kotlin.Int,
                                 val data: RespRegisterData?=null, val msg: kotlin.String?)
