/*
 * Wraps a nullable list of nullable Content items, defaulting to an empty list.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Tips(
        val content: List<Content?>? = listOf()
)
