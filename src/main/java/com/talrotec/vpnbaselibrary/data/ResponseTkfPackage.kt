/*
 * Response envelope with a required integer code, optional payload and optional message.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseTkfPackage(
    val code: Int,
    val data: RespTkfPackageData?,
    val msg: String?
)
