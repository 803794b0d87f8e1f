/*
 * Models an update response with a required code and optional popup data and message.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RespMandatoryUpdate(
    val code: Int,
    val data: RespPopupData?,
    val msg: String?
)
