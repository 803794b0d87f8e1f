/*
 * Nullable rewarded-ad settings whose properties fall back to the declared zero, empty-string or
 * null defaults when a constructor argument is omitted.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RewardedAdTypeModel(
    val maxLoadCount: Int? = 0,
    val policyV2: Int? = 0,
    val timeout: Long? = null,
    val unitId: String? = "",
    val yandexUnitId: String? = "",
    val addInterval: Int? = null,
    val maxRetries: Int? = null,
    val maxRetriesReward: Int? = null,
    val adVpn: Int? = 0
)
