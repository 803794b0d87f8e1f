/*
 * Routes HomeFragment callbacks through one function type, with the behaviour picked by an integer
 * action, so one class can serve as many different lambdas handed to the view model, presenters
 * and timers. Each branch casts its single argument to the type it expects and returns Unit,
 * except action 8, which returns a string. Branches read shared singletons (UserSession,
 * VpnConfigStore, RemainTimeManager) to decide what to show, and VPN state changes become
 * MainScreenSource actions run through owner.runOnUi. Action 2 registers action 5 as the
 * selected-group listener, and action 9 starts the promotion countdown that PromotionTask sets up.
 */
package app.bootstrap

import android.content.Context
import android.content.Intent
import android.view.View
import app.device.UserSession
import app.device.VpnConfigStore
import app.home.state.StateLoading
import app.home.ui.CountdownTextUpdater
import app.home.ui.HomeStateController
import app.home.ui.ViewStateAction
import app.storage.AppCacheStore
import app.timer.RemainTimeManager
import app.ui.binding.MainBinding
import app.vpn.ConnectedState
import app.vpn.StartedState
import app.vpn.StartingState
import app.vpn.StoppedState
import app.vpn.VpnState
import com.talrotec.vpn.R
import com.talrotec.vpnbaselibrary.data.ServerGroup
import java.util.Locale

/**
 * The action number is fixed at construction; an argument of the wrong type for that action throws
 * ClassCastException at the cast that opens the branch.
 */
class MainActionHandler(
    private val owner: HomeFragment,
    private val action: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (action) {
            0 -> {
                // The value is passed on unchanged, so a negative value is not clamped here as it
                // is in action 3.
                val remainTimeMillis = p1 as Long
                owner.trialPresenter.updateRemainTime(remainTimeMillis)
                Unit
            }
            1 -> {
                // Only a true flag disconnects, and only while the VPN manager reports started;
                // false does nothing.
                val resetState = p1 as Boolean
                if (resetState) {
                    if (owner.homeViewModel.vpnManager.isStarted()) {
                        owner.adPresenter.disconnect()
                    }
                }
                Unit
            }
            2 -> {
                val isAdShowing = p1 as Boolean
                // Every step below is skipped when the flag is false; Unit is still returned.
                if (isAdShowing) {
                    if (owner.homeViewModel.vpnManager.isConnected()) {
                        // The binding can be null once the view is gone, and then the loading
                        // state is not set.
                        val subState = (owner.subscriptionPresenter as HomeStateController).getBinding.invoke() as MainBinding?
                        subState?.viewConnectionStatus?.setState(StateLoading(UserSession.isTrialOrPremium()))
                    }
                    // A free member on a VIP group is moved to the auto group: the saved group id
                    // is replaced, and a live tunnel is toggled 200 ms later through startStopVPN.
                    // With no known auto group id the preference is left alone, but the toggle
                    // still happens when connected.
                    if (UserSession.isFreeMember() && owner.homeViewModel.isCurrentSelectedGroupVipServerGroup()) {
                        val autoGroupId = VpnConfigStore.nodeListData?.autoGroup?.id
                        if (autoGroupId != null) {
                            AppCacheStore.getPrefs()
                                .putString("selectNodeGroupId", autoGroupId)
                        }
                        if (owner.homeViewModel.vpnManager.isConnected()) {
                            // With a null binding nothing is scheduled.
                            owner.binding?.root?.postDelayed({ owner.startStopVPN() }, 200)
                        }
                    }
                    owner.homeViewModel.asyncGetSelectedServerGroup(MainActionHandler(owner,5)) //监听切换服务器组
                    // Only the first tip entry is used, and a null text leaves the tip views as
                    // they were.
                    val tipContent = VpnConfigStore.deviceInfo?.tips?.content?.firstOrNull()
                    if (tipContent != null) {
                        val stateController = owner.subscriptionPresenter as HomeStateController
                        val text = tipContent.text
                        if (text != null) {
                            (stateController.getBinding.invoke() as MainBinding?)?.tvRussianTipsText?.text = text
                            (stateController.getBinding.invoke() as MainBinding?)?.groupRussianPayTips?.visibility = View.VISIBLE
                        }
                    }

                    // openReward falls back to 0 when device info or its ad setting is absent,
                    // which turns off the reward steps below.
                    val openReward = VpnConfigStore.deviceInfo?.adSetting?.openReward ?: 0
                    if (openReward == 1) {
                        // Trial and premium users have the reward countdown cancelled and the
                        // display set to zero.
                        if (UserSession.isTrialOrPremium()) {
                            RemainTimeManager.cancelRemainTime()
                            owner.trialPresenter.updateRemainTime(0L)
                        }
                        // A connected free member sees the reward view, with the stored remaining
                        // time re-synced and a VIP check requested.
                        if (UserSession.isFreeMember() && owner.homeViewModel.vpnManager.isConnected()) {
                            owner.subscriptionPresenter.showRewardView()
                            RemainTimeManager.syncRemainTime(RemainTimeManager.getRemainTime())
                            (owner.subscriptionPresenter as HomeStateController).requestVipCheck(true)
                        }
                    }
                    // This runs whatever openReward is: a user who is not connected is offered the
                    // open-reward ad.
                    if(!owner.homeViewModel.vpnManager.isConnected()){
                        owner.showOpenRewardAd()
                    }

                    // Membership refresh comes last, after the group, tips and reward state have
                    // been set.
                    owner.refreshMembership()
                }
                Unit
            }
            3 -> {
                val hasGift = p1 as Boolean
                if (hasGift) {
                    // A negative stored value is posted as 0, e.g. -500 becomes 0. postValue hands
                    // it to the main thread, so this branch can run off it.
                    val remainTimeMillis = RemainTimeManager.getRemainTime()
                    RemainTimeManager.remainTimeLiveData.postValue(
                        if (remainTimeMillis >= 0L) remainTimeMillis else 0L
                    )
                    owner.subscriptionPresenter.showRewardView()
                }
                Unit
            }
            4 -> {
                // Each VPN state maps to one MainScreenSource action: stopped 5, started 6,
                // starting 8, connected 7. Any other VpnState subtype changes nothing.
                val state = p1 as VpnState
                when (state) {
                    is StoppedState -> {
                        owner.runOnUi(MainScreenSource(owner,5)) // a connect is being tried: the connecting look
                    }

                    is StartedState -> {
                        owner.runOnUi(MainScreenSource(owner,6)) // started
                    }
                    is StartingState -> {
                        owner.runOnUi(MainScreenSource(owner,8)) // the tunnel has stopped: the connect look
                    }

                    is ConnectedState -> {
                        owner.runOnUi(MainScreenSource(owner,7)) // connected
                    }

                }
                Unit
            }
            5 -> {
                // A null group is ignored; otherwise the header shows its title, flag, collected
                // state and optional subtitle.
                val group = p1 as ServerGroup?
                if (group != null) {
                    val id = group.id
                    var title: CharSequence? = group.title
                    val code = group.code
                    val subtitle = group.subtitle
                    val stateController = owner.subscriptionPresenter as HomeStateController
                    // Nothing is drawn without both a context and a group id.
                    val context = stateController.getContext.invoke() as Context?
                    if (context != null && id != null) {
                        // An empty id never counts as the auto group, even if the auto group id is
                        // also empty. A match swaps the title for the localized auto label.
                        val isAutoGroup = if (id.isEmpty()) {
                            false
                        } else {
                            id == VpnConfigStore.nodeListData?.autoGroup?.id
                        }
                        if (isAutoGroup) {
                            title = context.getText(R.string.mg_main_auto_key)
                        }
                        // 国旗图标按 "flag_" + 小写国家码 在 mipmap 中查找
                        val flagName = "flag_" + code?.lowercase(Locale.ROOT)
                        // A null code gives the name "flag_null". getIdentifier returns 0 when
                        // nothing matches, and null resources leave the id null, which becomes 0
                        // below.
                        var flagResId: Int? = context.resources?.getIdentifier(flagName, "mipmap", context.packageName)
                        // The auto code uses a drawable in place of the mipmap lookup.
                        if (flagName == "flag_auto") {
                            flagResId = R.drawable.ic_auto_group
                        }
                        val iconResId = flagResId ?: 0
                        // Collected means the id is a key in the collection map, and that drives
                        // the selected look of the background card.
                        val isCollected = VpnConfigStore.collectionServerGroupMap.keys.contains(id)
                        val binding = stateController.getBinding.invoke() as MainBinding?
                        if (binding != null) {
                            val groupChild = binding.tvServerGroupChild
                            binding.tvServerGroup.text = title
                            binding.ivFlag.setImageResource(iconResId)
                            binding.cvServerGroupBg.isSelected = isCollected
                            // A null or empty subtitle hides the child line with GONE, so it takes
                            // no space.
                            if (!subtitle.isNullOrEmpty()) {
                                groupChild.visibility = View.VISIBLE
                                groupChild.text = subtitle
                            } else {
                                groupChild.visibility = View.GONE
                            }
                        }
                    }
                }
                Unit
            }
            6 -> {
                val code = p1 as Int
                // The result is dropped silently when adManager is null.
                owner.adManager?.onShowInterstitialAdResult(code)
                Unit
            }

            7 -> {
                val intent = p1 as Intent
                owner.vpnPermissionLauncher.launch(intent)
                Unit
            }

            8 -> {
                val resId = p1 as Int
                // This is the only action that returns a value: the resolved string. It serves as
                // startStopVPNLoading in MainScreenSource's ConnectController.
                owner.getString(resId)
            }
            9 ->{
                val remainTimeMs = p1 as Long
                val trialPresenter = owner.trialPresenter
                // durationMs is the argument times 1000. PromotionTask kind 0 passes seconds, e.g.
                // 3600 for an hour left, which gives a 3,600,000 ms countdown under the key
                // "promotion".
                trialPresenter.countdownManager.start(
                    key = "promotion",
                    durationMs = remainTimeMs * 1000,
                    onTick = CountdownTextUpdater(trialPresenter,1),
                    onFinish = ViewStateAction(trialPresenter,1)

                )
                Unit
            }else -> {
                // Any other action hands a nullable Long to PromotionTask kind 1 through runOnUi.
                // That kind casts it to a non-null Long, so a null argument fails there.
                owner.runOnUi(PromotionTask(1,owner,p1 as Long?))
                Unit
            }
        }
    }
}
