package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonClass

/**
 * The signed-in user's session data; UserSession fills token from the stored user token.
 */
@JsonClass(generateAdapter = true)
class RespUserInfoData {
    var token: String? = null
}
