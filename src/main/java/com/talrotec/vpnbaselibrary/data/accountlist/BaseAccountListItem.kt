/*
 * Base list entry: a type code, optional row data and a child type.
 */
package com.talrotec.vpnbaselibrary.data.accountlist

open class BaseAccountListItem {

    open var type: Int = 0
    open var data: IAccountItemData? = null

    open var childType: Int = 0

    /**
     * Each code is the default type of one subclass.
     */
    companion object {
        const val ACCOUNT_ITEM_MORE_PLAN = 1
        const val ACCOUNT_ITEM_DELETE_ACCOUNT = 2
        const val ACCOUNT_ITEM_COMMON = 3
        const val ACCOUNT_ITEM_ORDER = 4
    }
}
