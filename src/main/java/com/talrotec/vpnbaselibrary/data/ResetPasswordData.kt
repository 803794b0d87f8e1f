/*
 * Moshi-serialized result whose sign-out flag defaults to false.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResetPasswordData(
    val isSignOut: Boolean = false
)
