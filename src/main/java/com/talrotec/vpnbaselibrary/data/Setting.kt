/*
 * Carries four nullable flags and an API host mapped to JSON; an absent flag becomes false, an
 * absent host null.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Setting(
    val canRegister: Boolean? = false,
    val rateUs: Boolean? = false,
    val showPrivacy: Boolean? = false,
    val tkf: Boolean? = false,
    val apiHost: com.talrotec.vpnbaselibrary.data.ApiHost? = null,
)
