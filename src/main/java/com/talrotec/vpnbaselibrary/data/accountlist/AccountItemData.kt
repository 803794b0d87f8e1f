/*
 * Describes a plain account row: Int icon and title, optional text, arrow flag and tap action
 * code.
 */
package com.talrotec.vpnbaselibrary.data.accountlist

data class AccountItemData(
    var icon: Int = 0,
    var title: Int,
    var content: String? = null,
    var showArrow: Boolean = false,
    var action: Int = ACTION_NONE,
) : IAccountItemData

const val ACTION_NONE = 0
const val ACTION_ADD_PASSWORD = 1
const val ACTION_RESET_PASSWORD = 2
