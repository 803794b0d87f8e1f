/*
 * List entry whose type defaults to ACCOUNT_ITEM_COMMON; callers may pass another code.
 */
package com.talrotec.vpnbaselibrary.data.accountlist

class ItemAccountCommon(type: Int = ACCOUNT_ITEM_COMMON) : BaseAccountListItem() {
    override var type: Int = type
}
