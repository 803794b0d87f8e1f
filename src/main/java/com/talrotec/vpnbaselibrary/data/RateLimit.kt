/*
 * Holds two optional Int limits read from JSON, both null when absent.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RateLimit(
    val hyUpload: Int? = null,
    val hyDownload: Int? = null,
)
