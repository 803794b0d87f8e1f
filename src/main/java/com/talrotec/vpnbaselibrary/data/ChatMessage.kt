/*
 * Holds one chat message for a conversation list. Unless typeItem is given, it is 1 when sender
 * equals VpnConfigStore.cachedUniqueId and 2 otherwise; createdAt is the only property without a
 * default.
 */
package com.talrotec.vpnbaselibrary.data

import com.talrotec.vpnbaselibrary.data.conversation.BaseConversationListItem

import app.device.VpnConfigStore

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatMessage(
    val sender: String? = null,
    val receiver: String? = null,
    val type: Int? = null,
    val content: String? = null,
    val read: Boolean? = null,
    val accountId: Int? = null,
    val batchId: Int? = null,
    val appVersion: String? = null,
    val createdAt: Long,
    override var typeItem: Int = if (sender == VpnConfigStore.cachedUniqueId) 1 else 2
): BaseConversationListItem()
