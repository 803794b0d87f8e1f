/*
 * JSON-serializable container for chat messages, defaulting to an empty list.
 */
package com.talrotec.vpnbaselibrary.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageListData(
    val list: MutableList<ChatMessage> = mutableListOf()
)
