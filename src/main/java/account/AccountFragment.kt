/*
 * Builds and shows the account screen as a list of rows: user id, email, a password row, premium
 * status, one row per stored subscription, a more-plans row and a delete row. initViews attaches
 * the adapter, fills it once and wires the click listeners. It then observes the view models for
 * the deletion result, loading state and sent codes. buildAccountItems reads VpnConfigStore and
 * UserSession on every call, so each rebuild after a device-info change reflects the current
 * state. Each subscription row takes its text, button, flags and action from the plan type, the
 * plan state and the remaining seconds.
 */
package account

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.base.ui.BaseBindingFragment
import app.device.setOnClickListeners
import com.talrotec.vpn.R
import com.talrotec.vpnbaselibrary.data.accountlist.AccountItemData
import com.talrotec.vpnbaselibrary.data.accountlist.AccountOrderItemData
import com.talrotec.vpnbaselibrary.data.accountlist.BaseAccountListItem
import com.talrotec.vpnbaselibrary.data.accountlist.ItemAccountCommon
import com.talrotec.vpnbaselibrary.data.accountlist.ItemAccountDelete
import com.talrotec.vpnbaselibrary.data.accountlist.ItemAccountMorePlan
import com.talrotec.vpnbaselibrary.data.accountlist.ItemAccountOrder
import com.talrotec.vpn.plato.accountinfo.AccountInfoViewModel
import com.talrotec.vpnbaselibrary.viewmodel.AuthViewModel
import com.talrotec.vpn.databinding.FragmentAccountInfoBinding
import app.binding2.AccountItemAdapter
import app.device.UserSession
import app.dialog.LoadingDialog
import app.device.VpnConfigStore
import app.callbacks.SubscriptionHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AccountFragment : BaseBindingFragment<FragmentAccountInfoBinding>(AccountInfoBindingInflater) {

    var selectedIndex: Int = 0

    val accountViewModel: AccountInfoViewModel by viewModels()
    val authViewModel: AuthViewModel by viewModels()
    /**
     * Created on first access, which is in initViews. The cast throws if the provider returns
     * another type.
     */
    val adapter by lazy { ProviderFactory(0).invoke() as AccountItemAdapter }


    companion object {
        /**
         * Puts the label text first, then one space, then the value, whatever the locale.
         */
        fun joinWithLabel(labelRes: Int, value: String, context: Context): String {
            return context.getString(labelRes) + " " + value
        }

        /**
         * Only 1 to 86399 seconds count as "today": 3600 gives the today string, while 90000 gives
         * the "expires in" label plus the expiry text. Callers in this class only pass 1 to
         * 604800, since rows at zero or below take the expired-on branch first.
         */
        fun formatRemainingTime(context: Context, remainingSeconds: Long): String {
            // less than one day left
            return if (remainingSeconds in 1 until 86400) {
                context.getString(R.string.mg_setting_account_expires_today_key)
            } else {
                joinWithLabel(R.string.mg_account_expires_in_key, SubscriptionHelper.getExpiryText(context, remainingSeconds), context)
            }
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // binding may be null, and then the adapter is not attached, though rows are still built
        // below.
        binding?.rvAccountInfo?.adapter = adapter

        // With no context yet, the list stays empty until deviceInfoChanged fires.
        context?.let { ctx ->
            adapter.setList(buildAccountItems(ctx))
        }
        // Only these two child views raise the child-click callback registered next.
        adapter.addChildClickViewIds(R.id.tv_button, R.id.tv_delete_button)

        // Separate listener instances handle button taps and taps on the whole row.
        adapter.setOnItemChildClickListener(AccountItemClickListener(this))
        adapter.setOnItemClickListener(AccountItemClickListener(this))


        accountViewModel.deleteAccountLiveData.observe(this) { deleted ->
            // A failed deletion posts false: only a deleted account gets the notice.
            if (deleted != true) return@observe
            // The dialog cannot be dismissed, so the only way out is its button, which closes
            // every activity in the task.
            TipsDialog.showConfirmTipsDialog(context, R.drawable.ic_tips, R.string.mg_account_deleted_success_key, R.string.mg_account_deleted_success_ok_button_key) {
                requireActivity().finishAffinity()
            }.isCancelable = false
        }

        // Both view models drive the same loading dialog.
        accountViewModel.showLoadingLiveData.observe(this) { visible ->
            LoadingDialog.show(visible, context)
        }
        authViewModel.showLoadingLiveData.observe(this) { visible ->
            LoadingDialog.show(visible, context)
        }

        // A sent code (password add or reset row) opens the verification page.
        authViewModel.sendCodeLiveData.observe(this, FunctionObserver(AccountInfoCallback(this, 3), 0))

        // The whole list is rebuilt rather than patched, and the isDetached check stops it running
        // on a detached fragment.
        UserSession.deviceInfoChanged.observe(this) {
            if (!isDetached) {
                adapter.data.clear()
                adapter.setList(buildAccountItems(requireContext()))
            }
        }
    }

    override fun onInitData() {
        setOnClickListeners(emptyArray<View>()) { }
    }

    /**
     * Rows are appended in display order, and a fresh list is returned on each call.
     */
    fun buildAccountItems(context: Context): ArrayList<BaseAccountListItem> {
        val list = arrayListOf<BaseAccountListItem>()

        list.add(ItemAccountCommon().apply {
            // childType tags the row kind: 3 for these info rows, 4 for plan rows, 1 for
            // more-plans and 2 for delete.
            childType = 3
            // userId and email are null when deviceInfo is null, and the row is still added.
            data = AccountItemData(R.drawable.ic_account_id, R.string.setting_account_id_name, VpnConfigStore.deviceInfo?.userId)
        })
        list.add(ItemAccountCommon().apply {
            childType = 3
            data = AccountItemData(R.drawable.ic_account_email, R.string.mg_account_email_key, VpnConfigStore.deviceInfo?.email)
        })

        // The password row exists only for a logged-in user.
        if (UserSession.isLoggedIn()) {
            val accountStatus = VpnConfigStore.accountStatus
            // A null account status counts as "not 2", so the row offers a reset and
            // action is 2.
            val isPasswordAdd = accountStatus != null && accountStatus.status == 2
            // Status 2 gives the "add" title with action 1, and any other status gives the "reset"
            // title with action 2.
            val isPasswordResetTitle = if (isPasswordAdd) R.string.mg_account_password_add_key else R.string.mg_account_password_reset_key
            list.add(ItemAccountCommon().apply {
                childType = 3
                data = AccountItemData(
                        icon = R.drawable.ic_account_password,
                        title = R.string.mg_account_password_key,
                        content = context.getString(isPasswordResetTitle),
                        showArrow = true,
                        action = if (isPasswordAdd) 1 else 2
                )
            })
        }

        list.add(ItemAccountCommon().apply {
            childType = 3
            // The content comes only from isPremium, not from the subscription list below.
            data = AccountItemData(R.drawable.ic_account_avatar,
                    R.string.mg_account_premium_status_key,
                    if (UserSession.isPremium())
                        context.getString(R.string.mg_account_premium_status_active_key)
                    else
                        context.getString(R.string.mg_account_premium_status_expired_key))
        })

        // Adds one order row per stored subscription, in store order.
        VpnConfigStore.subscriptionDetails.forEach { item ->
            list.add(ItemAccountOrder().apply {
                childType = 4
                // Type 2 is treated as auto-renew, and every other type falls to the one-time
                // branch.
                if (item.subscriptionType == 2) {
                    // The state is read as 1 for on, 2 for canceled, 3 for a billing problem and
                    // anything else for off, as the when blocks below map it.
                    val orderState = SubscriptionHelper.getPlanState(item)
                    val isOrderActive = orderState == 1
                    val isBillingProblem = orderState == 3
                    // 604800 s = one week
                    val isExpiringSoon = !isOrderActive && item.remainingTime <= 604800L
                    // An active plan never warns. For example, a canceled plan with 259200 s left
                    // is expiring soon and gets the warning.
                    data = AccountOrderItemData(
                        orderType = context.getString(R.string.mg_account_page_auto_renew_key),
                        status = when (orderState) {
                            1 -> context.getString(R.string.mg_account_auto_renew_status_on_key)
                            2 -> context.getString(R.string.mg_account_auto_renew_status_canceled_key)
                            3 -> context.getString(R.string.mg_account_auto_renew_status_billing_problem_key)
                            else -> context.getString(R.string.mg_account_auto_renew_status_off_key)
                        },
                        planTitle = SubscriptionHelper.getPlanLabel(context, item),
                        detail = if (isOrderActive) {
                            // expireTime is in seconds, and Date needs milliseconds.
                            val expireAtMs = item.expireTime * 1000
                            val date = Date(expireAtMs)
                            // Builds a new formatter on each call, in the device's default locale.
                            val formatted = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(date)
                            joinWithLabel(R.string.mg_account_next_payment_on_key, formatted, context)
                        } else {
                            // For a plan that is not active: zero or less shows "expired on" a
                            // date; 1 to 604800 s shows formatRemainingTime (43200 gives "today");
                            // more shows "expires on" a date.
                            if (item.remainingTime <= 0) {
                                val expireAtMs = item.expireTime * 1000
                                val date = Date(expireAtMs)
                                val formatted = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(date)
                                joinWithLabel(R.string.mg_account_expired_on_key, formatted, context)
                            } else if (isExpiringSoon) {
                                formatRemainingTime(context, item.remainingTime)
                            } else {
                                val expireAtMs = item.expireTime * 1000
                                val date = Date(expireAtMs)
                                val formatted = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(date)
                                joinWithLabel(R.string.mg_account_expires_on_key, formatted, context)
                            }
                        },
                        buttonText = when (orderState) {
                            // An active plan gets no button text, though isAutoRenew is
                            // still true.
                            1 -> null
                            2 -> context.getString(R.string.mg_setting_payment_resubscribe_button_key)
                            3 -> context.getString(R.string.mg_account_billing_problem_button_key)
                            else -> context.getString(R.string.mg_setting_payment_expired_button_key)
                        },
                        isAutoRenew = true,
                        isBillingProblem = isBillingProblem,
                        isActiveAutoRenew = isOrderActive,
                        isNormalOrder = isOrderActive,
                        isExpireTimeWarning = isExpiringSoon,
                        plan = item,
                        action = when {
                            // Action 1 covers both the active state and the off or unknown states,
                            // 3 means canceled and 4 means a billing problem.
                            orderState == 1 -> 1
                            orderState == 2 -> 3
                            orderState == 3 -> 4
                            else -> 1
                        }
                    )
                } else {
                    // 604800 s = one week
                    val isRemainingGtOneWeek = item.remainingTime > 604800L
                    // A row at zero or fewer seconds is not over a week, so it gets the warning
                    // flag as well as the expired text. For example, 0 s gives expired-on detail,
                    // the expired button, isNormalOrder false and action 1. A row at 604800 s
                    // exactly is also a warning row.
                    data = AccountOrderItemData(
                        orderType = context.getString(R.string.mg_account_page_one_time_key),
                        daysLeft = SubscriptionHelper.getExpiryText(context, item.remainingTime),
                        planTitle = SubscriptionHelper.getPlanLabel(context, item),
                        detail = if (item.remainingTime <= 0) {
                            val expireAtMs = item.expireTime * 1000
                            val date = Date(expireAtMs)
                            val formatted = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(date)
                            joinWithLabel(R.string.mg_account_expired_on_key, formatted, context)
                        } else {
                            val remaining = item.remainingTime
                            if (isRemainingGtOneWeek) {
                                val expireAtMs = item.expireTime * 1000
                                val date = Date(expireAtMs)
                                val formatted = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(date)
                                joinWithLabel(R.string.mg_account_expires_on_key, formatted, context)
                            } else {
                                formatRemainingTime(context, remaining)
                            }
                        },
                        buttonText = if (item.remainingTime <= 0)
                            context.getString(R.string.mg_setting_payment_expired_button_key)
                        else
                            context.getString(R.string.mg_setting_payment_one_time_button_key),
                        isNormalOrder = isRemainingGtOneWeek,
                        isExpireTimeWarning = !isRemainingGtOneWeek,
                        plan = item,
                        action = if (item.remainingTime <= 0) 1 else 2
                    )
                }
            })
        }

        // The more-plans row is added only when at least one subscription row exists.
        if (VpnConfigStore.subscriptionDetails.isNotEmpty()) {
            list.add(ItemAccountMorePlan().apply {
                childType = 1
            })
        }

        // The delete row is last, and only for a logged-in user.
        if (UserSession.isLoggedIn()) {
            list.add(ItemAccountDelete().apply {
                childType = 2
            })
        }
        return list
    }
}
