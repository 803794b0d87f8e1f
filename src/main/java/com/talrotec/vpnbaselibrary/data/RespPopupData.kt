/*
 * Wraps the optional PopupData carried in a popup response.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RespPopupData(
    val popup: PopupData?
)
