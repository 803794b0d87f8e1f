/*
 * Supplies zero-argument callbacks for HomeFragment, picked by an action number: getters for
 * context and binding, connection-status updates, launches of the earn-time and promotion screens,
 * and factories for the home controllers. Factory actions wire the controllers to other
 * MainScreenSource and MainActionHandler instances, so these classes call into each other through
 * the fragment. Each call to a factory action builds a new object.
 */
package app.bootstrap

import android.content.Intent

import com.talrotec.vpn.plato.main.EarnTimeActivity
import com.talrotec.vpn.plato.promotion.PromotionActivity

import app.device.VpnConfigStore
import app.device.UserSession
import app.storage.AppCacheStore
import app.timer.RemainTimeManager
import app.ui.ActionRunner
import app.ui.binding.MainBinding
import app.home.ui.ConnectController
import app.home.ui.CountdownDelegate
import app.home.ui.HomeStateController
import app.home.state.StateIdle
import app.home.state.StateLoading
import app.home.state.StateNoReward
import app.home.state.StateRewardReady

class MainScreenSource(
    private val owner: HomeFragment,
    private val action: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (action) {
            // Actions 0 and 3 both return the context, and actions 1 and 4 both return the
            // binding; either value may be null.
            0 -> owner.context
            1 -> owner.binding
            2 -> {
                // The earn-time screen opens only when open reward is 1 and an activity is
                // present. Page type 5 is the value PromotionTask kind 2 checks for in a returned
                // result.
                val openReward = VpnConfigStore.deviceInfo?.adSetting?.openReward ?: 0
                if (openReward == 1) {
                    val activity = owner.activity
                    if (activity != null) {
                        val intent = Intent(activity, EarnTimeActivity::class.java).putExtra("earnTimePageType", 5)
                        owner.purchaseLauncher.launch(intent)
                    }
                }
                Unit
            }
            3 -> owner.context
            4 -> owner.binding
            // Actions 5 to 8 are run by MainActionHandler action 4 on VPN state changes; a null
            // binding skips the state change.
            5 -> {
                ((owner.subscriptionPresenter as HomeStateController).getBinding.invoke() as MainBinding?)?.viewConnectionStatus?.setState(StateIdle)
                Unit
            }
            6 -> {
                ((owner.subscriptionPresenter as HomeStateController).getBinding.invoke() as MainBinding?)?.viewConnectionStatus?.setState(StateRewardReady)
                Unit
            }
            // On connect the loading state is shown, and with open reward on, the VIP check and
            // the reward view follow.
            7 -> {
                val connectController = owner.adPresenter
                val stateController = connectController.subscriptionPresenter as HomeStateController
                val subState = stateController.getBinding.invoke() as MainBinding?
                subState?.viewConnectionStatus?.setState(StateLoading(UserSession.isTrialOrPremium()))
                val openReward = VpnConfigStore.deviceInfo?.adSetting?.openReward ?: 0
                if (openReward == 1) {
                    // When onVipReceive is the MainCombineFunction(0) built in action 11, the null
                    // first argument means trial or premium users run nothing and free users run
                    // ActionRunner action 6.
                    stateController.onVipReceive.invoke(null, ActionRunner(stateController,6))
                    stateController.requestVipCheck(true)
                    connectController.subscriptionPresenter.showRewardView()
                }
                Unit
            }
            8 -> {
                val connectController = owner.adPresenter
                ((connectController.subscriptionPresenter as HomeStateController).getBinding.invoke() as MainBinding?)?.viewConnectionStatus?.setState(StateNoReward)
                // With open reward on, the VIP check is turned off and the remaining time is
                // shown, clamped so that -1 shows as 0.
                val openReward = VpnConfigStore.deviceInfo?.adSetting?.openReward ?: 0
                if (openReward == 1) {
                    (connectController.subscriptionPresenter as HomeStateController).requestVipCheck(false)
                    val rawRemainMs = RemainTimeManager.getRemainTime()
                    val adjustedRemainMs = if (rawRemainMs < 0L) 0L else rawRemainMs
                    connectController.trialPresenter.updateRemainTime(adjustedRemainMs)
                }
                Unit
            }
            9 -> {
                // The shown flag is saved before the activity check, so it is set even when no
                // activity is present and no screen opens.
                AppCacheStore.getPrefs().putBoolean("isAlreadyShowPromotionPage", true)
                val context = owner.activity
                if (context != null) {
                    val intent = Intent(context, PromotionActivity::class.java)
                    context.startActivity(intent)
                }
                Unit
            }
            // The countdown delegate reads the binding through action 4 and shares the fragment's
            // countDownTimers.
            10 -> CountdownDelegate(MainScreenSource(owner,4), owner.countDownTimers)
            // The state controller reads context and binding through actions 0 and 1 at each call,
            // so it sees the fragment's current values.
            11 -> HomeStateController(
                getContext = MainScreenSource(owner,0),
                getBinding = MainScreenSource(owner,1),
                onVipReceive = MainCombineFunction(0)
            )
            else -> {
                // Any other action builds a ConnectController from the fragment's presenters, with
                // MainActionHandler 6, 7 and 8 serving interstitial results, the permission launch
                // and the string lookup.
                ConnectController(
                    homeViewModel = owner.homeViewModel,
                    subscriptionPresenter = owner.subscriptionPresenter ,
                    trialPresenter =  owner.trialPresenter,
                    reloadStatusViewTask = MainActionHandler(owner, 6),
                    showLoadingMsg =MainActionHandler(owner, 7),
                    refrashVipStatus = MainScreenSource(owner,2),
                    startStopVPNLoading =MainActionHandler(owner, 8),
                    getContext = MainScreenSource(owner,3)
                )
            }
        }
    }
}
