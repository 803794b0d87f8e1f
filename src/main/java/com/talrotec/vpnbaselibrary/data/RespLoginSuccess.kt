/*
 * Holds a login response: an optional type string and a nested email and token, all defaulting to
 * empty strings.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RespLoginSuccess(
    val data: Data? = Data(""),
    val type: String? = "",

    ) {

    @JsonClass(generateAdapter = true)
    data class Data(
        val email: String? = "",
        val token: String? = "",
    )
}
