/*
 * Holds an optional secretKey string, which is null when the key is absent from the JSON.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckCodeData(
    val secretKey: String? = null
)
