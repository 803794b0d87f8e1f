/*
 * List entry whose type defaults to ACCOUNT_ITEM_MORE_PLAN; callers may pass another code.
 */
package com.talrotec.vpnbaselibrary.data.accountlist

class ItemAccountMorePlan(type: Int = ACCOUNT_ITEM_MORE_PLAN) : BaseAccountListItem() {
    override var type: Int = type
}
