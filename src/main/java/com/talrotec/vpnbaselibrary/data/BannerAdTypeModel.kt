/*
 * Carries optional banner ad settings: numbers default to 0, unit ids to empty strings, and the
 * last two fields to null.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BannerAdTypeModel (
    val maxLoadCount: Int? = 0,
    val policy: Int? = 0,
    val policyV2: Int? = 0,
    val unitId: String? = "",
    val yandexUnitId: String? = "",
    val bannerAdLoadStatus: Int? = null,
    val adVpn: Int? = null
)
