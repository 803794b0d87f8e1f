/*
 * Handles taps on rows and row buttons in the account page's list, looking each item up in
 * page.adapter by position and branching on its type. A row tap on the more-plans item opens
 * purchase. A tap on a common row with action 1 or 2 stores that action in page.selectedIndex and
 * asks AuthViewModel to send a code to the stored email; AccountInfoCallback later reads that
 * action. Button taps send order items to subscription management, the trial-over screen or
 * purchase, and the delete button opens purchase or a confirm dialog wired to ExitOrDeleteListener
 * with code 1.
 */
package account

import com.chad.library.adapter.base.BaseQuickAdapter
import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.talrotec.vpn.R
import com.talrotec.vpn.plato.home.TrialOverDialogActivity
import com.talrotec.vpn.plato.iap.googlepay.PurchaseActivity
import com.talrotec.vpnbaselibrary.data.accountlist.AccountItemData
import com.talrotec.vpnbaselibrary.data.accountlist.AccountOrderItemData
import com.talrotec.vpnbaselibrary.data.accountlist.ItemAccountCommon
import com.talrotec.vpnbaselibrary.data.accountlist.ItemAccountDelete
import com.talrotec.vpnbaselibrary.data.accountlist.ItemAccountMorePlan
import com.talrotec.vpnbaselibrary.data.accountlist.ItemAccountOrder
import com.talrotec.vpnbaselibrary.viewmodel.AuthViewModel
import app.device.VpnConfigStore
import app.dialog.AppUtils
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.callbacks.SubscriptionHelper

/**
 * One instance serves as both the item and the item-child listener for a page and keeps no state
 * beyond that page reference.
 */
class AccountItemClickListener(val page :AccountFragment) : OnItemClickListener, OnItemChildClickListener {

    // 处理账户项点击
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        // The bound is checked against page.adapter rather than the adapter argument; positions at
        // or past the end of that list are ignored.
        if (position < page.adapter.items.size) {

            val item = page.adapter.items[position]

            if (item is ItemAccountMorePlan) {
                // 打开购买页面
                page.context?.let {
                    it.startActivity(Intent(it, PurchaseActivity::class.java))

                }
            } else if (item is ItemAccountCommon) {
                val data  = item.data
                // Rows whose data is not AccountItemData are ignored.
                val accountItemData = (data as? AccountItemData) ?: return


                if (accountItemData.action == 1
                    || accountItemData.action == 2
                ) {

                    // 获取用户邮箱
                    val action = accountItemData.action

                    val  data   = VpnConfigStore.deviceInfo
                    // A missing device record and a missing email both become "", so one emptiness
                    // check covers both; the user then sees a server-error toast and no code is
                    // sent.
                    val email = data?.email ?: ""
                    if (email.isEmpty()) {
                        // 邮箱不存在
                        ToastUtils.showShort(page.getString(R.string.mg_server_error))

                        return
                    }

                    // This must be set before the send, because the code-3 result handler in
                    // AccountInfoCallback reads it to pick the verify direction and then resets
                    // it.
                    page.selectedIndex = action
                    (page.authViewModel as AuthViewModel).doSendCode(email)

                }
            }
        }
    }

    // 处理按钮点击
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

        if (position < page.adapter.items.size) {

            if (view.id == R.id.tv_button) {

                if (position < page.adapter.items.size) {
                    val item = page.adapter.items[position]
                    if (item is ItemAccountOrder) {
                        val data = item.data
                        val itemData = (data as? AccountOrderItemData) ?: return
                        // Action 3 or 4 opens subscription management for the item's plan, 2 opens
                        // the trial-over screen, and any other value, such as 0 or 1, opens
                        // purchase.
                        when (itemData.action) {

                            3, 4 -> {
                                // 跳转订阅管理
                                SubscriptionHelper.openSubscriptionManagement(page.context, itemData.plan)

                            }

                            2 -> {
                                page.context?.let {
                                    // 试用
                                    it.startActivity(Intent(it, TrialOverDialogActivity::class.java))

                                }

                            }

                            else -> {
                                page.context?.let {
                                    // 打开购买页面
                                    it.startActivity(Intent(it, PurchaseActivity::class.java))

                                }

                            }

                        }
                    }
                }

            } else if (view.id == R.id.tv_delete_button) {

                // This lookup relies on the bound check at the top of the method.
                val item = page.adapter.items[position]
                if (item is ItemAccountMorePlan) {
                    // 打开购买页面
                    page.context?.let {
                        it.startActivity(Intent(it, PurchaseActivity::class.java))

                    }
                } else if (item is ItemAccountDelete) {
                    // 申请删除
                    page.context?.let { context ->

                        val childFragmentManager = page.childFragmentManager
                        // Code 1 tells this dialog's confirmation apart from the code-0 dialog
                        // opened by AccountInfoCallback.
                        val listener = ExitOrDeleteListener(page, 1)
                        // Exceptions while building or showing the dialog are printed and
                        // swallowed.
                        try {
                            AppUtils.newDialogBuilder(
                                message = context.getString(R.string.mg_account_revoke_alert_key),
                                listener = listener
                            ).show(childFragmentManager, "AccountInfoFragment")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                }
            }

        }
    }
}
