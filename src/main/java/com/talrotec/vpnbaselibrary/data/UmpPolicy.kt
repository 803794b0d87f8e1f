/*
 * Holds a nullable region flag and reset time; absent JSON keys take the defaults false and 0.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UmpPolicy(val isRegionEea: Boolean? = false, val resetTime: Long? = 0)
