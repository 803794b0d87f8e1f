/*
 * Envelope with required Int code, optional RespNodeListData payload and message.
 */
package com.talrotec.vpnbaselibrary.data

@com.squareup.moshi.JsonClass(generateAdapter = true)
data class ResponseNodeList (val code: kotlin.Int,
                                val data: RespNodeListData?, val msg: kotlin.String?)
