/*
 * List entry whose type defaults to ACCOUNT_ITEM_DELETE_ACCOUNT; callers may pass another code.
 */
package com.talrotec.vpnbaselibrary.data.accountlist

class ItemAccountDelete(type: Int = ACCOUNT_ITEM_DELETE_ACCOUNT) : BaseAccountListItem() {
    override var type: Int = type
}
