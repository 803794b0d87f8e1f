/*
 * Moshi-readable settings for interstitial ads. Every field is nullable, and maxLoadCount,
 * policyV2, unitId and yandexUnitId default to zero or empty rather than null.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InterstitialAdTypeModel
(
    val maxLoadCount: Int? = 0,
    val policyV2: Int? = 0,
    val timeout: Long? = null,
    val unitId: String? = "",
    val yandexUnitId: String? = "",
    val addInterval : Int? = null,
    val connectedAddInterval : Int? = null,
    val showInterval: Int? = null,
    val adHotstart: Int? = null,
    val adVpn: Int? = null,
    )
