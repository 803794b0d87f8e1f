/*
 * Holds one popup description read from JSON, with every field optional: interval defaults to 0
 * when absent and the rest to null.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PopupData(
    val id: Long? = null,
    val title: String? = null,
    val content: String? = null,
    val type: Int? = null,
    val interval: Long? = 0,
    val okText: String? = null,
    val cancelText: String? = null,
    val clickAction: Int? = null,
    val url: String? = null,
)
