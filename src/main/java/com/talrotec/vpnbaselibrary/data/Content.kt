package com.talrotec.vpnbaselibrary.data

/**
 * One tip of the device info's tips: its text and what a tap does (clickAction 1 opens urlNew in
 * the web view, 2 as a store link, 11 account info, 12 purchase, 101/102 payment pages).
 */
data class Content(
    val text: String? = null,
    val clickAction: Int? = null,
    val urlNew: String? = null,
)
