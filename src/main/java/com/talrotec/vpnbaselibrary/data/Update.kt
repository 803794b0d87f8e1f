/*
 * Holds update-related values decoded by Moshi; every property has a default that is used when its
 * JSON key is absent.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Update(
    val needUpdate: Boolean? = false,
    val showUpdateInterval: Long = 0,
    val showMessage: String? = "",
    val url: String? = "",
    val type: Int? = 0,
    val appMd5: String? = ""
)
