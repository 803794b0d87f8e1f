/*
 * List entry whose type defaults to ACCOUNT_ITEM_ORDER; callers may pass another code.
 */
package com.talrotec.vpnbaselibrary.data.accountlist

class ItemAccountOrder(type: Int = ACCOUNT_ITEM_ORDER) : BaseAccountListItem() {
    override var type: Int = type
}
