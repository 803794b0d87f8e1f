/*
 * Builds the settings screen as a list of rows whose content depends on the current session,
 * subscription and device state, and rebuilds that list whenever one of them changes. initViews
 * attaches the adapter and click listeners, then subscribes to session change signals and to two
 * fragment-scoped view models. Each rebuild goes through buildSettingItems, which reads the stores
 * at call time, so every row holds a snapshot taken when it was built. onItemClick maps a tapped
 * position back to its row and, for premium rows, opens the screen selected by the row's action.
 */
package app.chat.ui2

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.viewModels
import app.base.ui.BaseBindingFragment
import app.callbacks.CaseDispatchLambda
import app.callbacks.DeviceInfoObserver
import app.callbacks.ErrorDialogObserver
import app.callbacks.SubscribeObservers
import account.FunctionObserver
import app.callbacks.SubscriptionHelper
import app.iap.ServiceFactory
import app.device.UserSession
import app.device.VpnConfigStore
import app.ui.dialog.SettingListAdapter
import app.ui.binding.SettingBinding
import com.talrotec.vpn.R
import com.talrotec.vpn.plato.home.TrialOverDialogActivity
import com.talrotec.vpn.plato.iap.googlepay.PurchaseActivity
import com.talrotec.vpn.plato.iap.googlepay.SubscribeViewModel
import com.talrotec.vpnbaselibrary.data.settinglist.BaseSettingListItem
import com.talrotec.vpnbaselibrary.data.settinglist.ItemSettingBillingProblem
import com.talrotec.vpnbaselibrary.data.settinglist.ItemSettingCommon
import com.talrotec.vpnbaselibrary.data.settinglist.ItemSettingGetPremium
import com.talrotec.vpnbaselibrary.data.settinglist.ItemSettingLogout
import com.talrotec.vpnbaselibrary.data.settinglist.ItemSettingUserInfo
import com.talrotec.vpnbaselibrary.data.settinglist.SettingItemData
import com.talrotec.vpn.plato.setting.SettingViewModel

class SettingFragment : BaseBindingFragment<SettingBinding>(SettingBinding::inflate) {
    /**
     * Built on first access, which is in initViews; the cast throws ClassCastException if the
     * factory returns any other type.
     */
    val adapter by lazy { ServiceFactory(29).invoke() as SettingListAdapter }
    /**
     * Both view models are scoped to this fragment through viewModels(), so they outlive a
     * configuration change of the fragment.
     */
    val subscribeViewModel: SubscribeViewModel by viewModels()
    internal val settingViewModel: SettingViewModel by viewModels()

    override fun initViews(savedInstanceState: Bundle?) {
        // If binding is null the list is never attached, but the listeners and observers below are
        // still registered.
        binding?.rvContent?.adapter = adapter

        // With no activity the initial list is skipped; the first change signal observed below
        // fills it through requireContext.
        val dataList = activity?.let {
            buildSettingItems(it)
        }
        if (dataList != null) {
            adapter.setList(dataList)
        }

        // Taps on these three views inside a row go to the child-click listener registered below,
        // not to the row listener.
        adapter.addChildClickViewIds(R.id.tv_sign_in, R.id.iv_copy, R.id.tv_get_premium)
        // Row taps and child-view taps each get their own SettingClickListener built on this
        // fragment.
        adapter.setOnItemClickListener(SettingClickListener(this))

        adapter.setOnItemChildClickListener(SettingClickListener(this))

        UserSession.deviceInfoChanged.observe(this) {
            // Rebuilds the rows so values captured into the items at build time, such as userId,
            // are re-read.
            adapter.setList(buildSettingItems(requireContext()))
        }

        // An order change can switch which billing or premium row buildSettingItems selects.
        UserSession.orderChanged.observe(this) {
            adapter.setList(buildSettingItems(requireContext()))
        }

        UserSession.serverChanged.observe(this) {
            adapter.setList(buildSettingItems(requireContext()))
        }

        // Besides replacing the list, this path also redraws every bound row.
        settingViewModel.showLoadingLiveData.observe(this) {
            adapter.setList(buildSettingItems(requireContext()))
            adapter.notifyDataSetChanged()
        }

        activity?.let {
            // Observers here use the fragment as lifecycle owner, so LiveData removes them when
            // the fragment is destroyed.
            subscribeViewModel.deviceInfoLiveData.observe(this, FunctionObserver(DeviceInfoObserver(it, childFragmentManager, null), 0))
        }

        activity?.let {
            // The loading flag from the subscribe view model drives the fragment's loading
            // indicator through the show and hide lambdas.
            subscribeViewModel.showLoadingLiveData.observe(this, FunctionObserver(CaseDispatchLambda(0, { showLoading() }, { hideLoading() }), 0))
        }

        activity?.let {
            // A restore that finds nothing gets the subscribe page's answer.
            SubscribeObservers.observePurchaseState(this, subscribeViewModel.purchaseState, it, childFragmentManager)
        }
        activity?.let {
            // Unlike the plain flag above, this variant forwards a message string to showLoading.
            subscribeViewModel.showLoadingTextLiveData.observe(this,
                FunctionObserver(DeviceInfoObserver({ hideLoading() }, it, { message: String -> showLoading(message) }), 0))
        }

        activity?.let {
            // Verification errors surface as a dialog hosted by childFragmentManager.
            subscribeViewModel.showVerifyErrorLiveData.observe(this, FunctionObserver(ErrorDialogObserver(childFragmentManager, it, 0), 0))
        }
    }


    /**
     * Returns a new list each call, in fixed order: user info, at most one billing or premium row,
     * account, language, contact, restore, privacy, version, and logout last when signed in.
     */
    fun buildSettingItems(context: Context): ArrayList<BaseSettingListItem> {
        val dataList = ArrayList<BaseSettingListItem>()
        val userInfo = ItemSettingUserInfo().apply {
            childType = 10
            userId = VpnConfigStore.getDeviceInfo()?.userId
        }
        dataList.add(userInfo)

        val firstSubscription = SubscriptionHelper.getFirstPlan()
        // A billing problem takes precedence over the premium checks: a non-premium user whose
        // first plan has type 2 and state 3 sees this row, not Get Premium.
        if (firstSubscription != null && firstSubscription.subscriptionType == 2 && SubscriptionHelper.getPlanState(firstSubscription) == 3) {
            val itemIssue = ItemSettingBillingProblem().apply {
                childType = 21
            }
            dataList.add(itemIssue)
        } else if (!UserSession.isPremium()) {
            val itemPremium = ItemSettingGetPremium().apply {
                childType = 11
                title = R.string.mg_set_get_premium_key
                buttonText = R.string.mg_setting_payment_expired_button_key
                action = 1
            }
            dataList.add(itemPremium)
        } else if (UserSession.isPremium()) {
            // A premium user gets a row only when a first plan exists, its remainingTime is above
            // 0 and it is expiring soon; with remainingTime 0, for example, no premium row is
            // added.
            val plan = SubscriptionHelper.getFirstPlan()
            if (plan != null && plan.remainingTime > 0) {
                if (SubscriptionHelper.isExpiringSoon(plan)) {
                    // Subscription type 1 gives the one-time button and action 2; any other type
                    // gives the resubscribe button and action 3.
                    val isOneTime = SubscriptionHelper
                        .getFirstPlan()?.subscriptionType == 1
                    val itemCancelled = ItemSettingGetPremium().apply {
                        childType = 11
                        title = R.string.mg_setting_payment_expiring_soon_key
                        buttonText = if (isOneTime)
                            R.string.mg_setting_payment_one_time_button_key
                        else
                            R.string.mg_setting_payment_resubscribe_button_key
                        action =
                            if (isOneTime) 2 else 3
                    }
                    dataList.add(itemCancelled)
                }
            }
        }

        val itemAccount = ItemSettingCommon().apply {
            childType = 12
            data = SettingItemData(
                icon = R.drawable.ic_setting_account,
                title = context.getString(R.string.mg_account_key),
                showNext = true,
                showTitle = true
            )
        }
        dataList.add(itemAccount)

        val itemLanguage = ItemSettingCommon().apply {
            childType = 13
            data = SettingItemData(
                icon = R.drawable.ic_setting_language,
                title = context.getString(R.string.mg_language_key),
                showCurrentState = true,
                showTitle = true
            )
        }
        dataList.add(itemLanguage)

        val itemContactUs = ItemSettingCommon().apply {
            childType = 16
            data = SettingItemData(
                icon = R.drawable.ic_setting_contact_us,
                title = context.getString(R.string.mg_contact_us_key),
                showTitle = true,
                showContactAlert = VpnConfigStore.getDeviceInfo()?.hasUnread ?: false
            )
        }
        dataList.add(itemContactUs)

        val itemRestorePurchase = ItemSettingCommon().apply {
            childType = 17
            data = SettingItemData(
                icon = R.drawable.ic_setting_restore_purchase,
                title = context.getString(R.string.mg_guide_restore_key),
                showTitle = true
            )
        }
        dataList.add(itemRestorePurchase)

        val itemPrivacy = ItemSettingCommon().apply {
            childType = 18
            data = SettingItemData(
                icon = R.drawable.ic_setting_privacy_policy,
                title = context.getString(R.string.mg_privacy_policy_key),
                showTitle = true
            )
        }
        dataList.add(itemPrivacy)

        // The version row shows a note and, unlike the rows above, does not set showTitle.
        val itemVersion = ItemSettingCommon().apply {
            childType = 19
            data = SettingItemData(
                icon = R.drawable.ic_setting_version,
                title = context.getString(R.string.mg_set_version_key),
                showNote = true
            )
        }

        dataList.add(itemVersion)

        // The logout row is added only for a signed-in session.
        if (UserSession.isLoggedIn()) {
            val itemLogout = ItemSettingLogout().apply {
                childType = 20
                data = SettingItemData(
                    icon = R.drawable.ic_setting_logout,
                    title = context.getString(R.string.mg_sign_out_key)
                )
            }
            dataList.add(itemLogout)
        }
        return dataList
    }

    fun onItemClick(position: Int) {
        // Positions at or beyond the list size are ignored.
        if (position >= adapter.data.size) return
        val item = adapter.data[position]
        // Only premium rows react here; every other row type does nothing in this method.
        when (item) {
            is ItemSettingGetPremium -> {
                // 2: one-time plan, 3: manage the subscription, anything else: purchase screen
                when (item.action) {
                    3 -> {
                        // Hands the first plan, which may be null, to SubscriptionHelper along
                        // with the possibly null context.
                        SubscriptionHelper.openSubscriptionManagement(context, SubscriptionHelper.getFirstPlan())
                    }
                    2 -> {
                        // With no context attached, nothing is launched.
                        context?.let { it.startActivity(Intent(it, TrialOverDialogActivity::class.java)) }
                    }
                    else -> {
                        context?.let { it.startActivity(Intent(it, PurchaseActivity::class.java)) }
                    }
                }
            }
        }
    }
}
