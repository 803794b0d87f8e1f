/*
 * Holds three nullable feature flags parsed by Moshi, each defaulting to false when absent.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppSettingModel(
    val showLimits: Boolean? = false,
    val isLimitVpnTime: Boolean? = false,
    val isABTest: Boolean? = false
)
