/*
 * Drives the VPN home screen. On view setup it observes the remaining time, user, device, toast
 * and home state LiveData, sends each change to a MainActionHandler case, and starts the home
 * background job tied to the view lifecycle. refreshMembership reads the stored device info, runs
 * or cancels the free_trial countdown, picks a state for the subscription presenter, and then
 * passes the promotion's product prices on. The three presenters are built lazily from
 * MainScreenSource cases 10, 11 and 12 with this fragment. Activity results come back through the
 * purchase, login and VPN-permission launchers, and the host is held in adManager and
 * fragmentListener only between attach and detach.
 */
package app.bootstrap

import app.ui2.AdManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.base.ui.BaseBindingFragment
import app.billing.GooglePlayBilling
import app.background.BackgroundJobCoroutine
import app.callbacks.CaseDispatchLambda
import app.signin.FragmentClickListener
import app.storage.AppCacheStore
import app.device.setOnMultiClickListener
import com.talrotec.vpn.R
import com.talrotec.vpn.plato.home.HomeViewModel
import com.talrotec.vpn.plato.iap.googlepay.SubscribeViewModel
import com.talrotec.vpn.plato.main.MainActivity
import com.talrotec.vpn.plato.main.MainViewModel
import app.device.UserSession
import app.device.VpnConfigStore
import app.ui.binding.MainBinding
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import app.home.ui.ConnectController
import app.home.ui.CountdownDelegate
import app.home.ui.HomeStateController
import app.home.ui.MainViewCallbacks
import app.timer.RemainTimeManager
import app.bootstrap.MainActionHandler
import vpn.VpnAppManager

class HomeFragment : BaseBindingFragment<MainBinding>(HomeBindingInflater) {
    /**
     * The viewModels delegate is kept as a property and then backs subscribeViewModel, so both
     * refer to the same lazily created SubscribeViewModel.
     */
    val viewModel = viewModels<SubscribeViewModel>()
    private val subscribeViewModel by viewModel
    val homeViewModel: HomeViewModel by viewModels()
    private val mainViewModel by activityViewModels<MainViewModel>()
    /**
     * Wall-clock milliseconds of the last onPause; it stays -1 until the fragment first pauses.
     */
    var pauseTime: Long = -1L
    /**
     * Set when refreshMembership meets a member type it does not handle. onResume then clears it
     * and runs refreshMembership again.
     */
    private var needsRefresh = false
    private val vpnManager by lazy { VpnAppManager.getInstance() }
    var adManager: AdManager? = null
    /**
     * Named countdown timers. The free_trial entry is cancelled by name in refreshMembership, and
     * every timer is cancelled and dropped when the view is destroyed.
     */
    val countDownTimers = CountDownTimers(0)
    /**
     * Each presenter comes from invoking MainScreenSource with this fragment and a case number and
     * casting the result, so a mismatched type throws ClassCastException on first use.
     */
    val trialPresenter: CountdownDelegate by lazy { MainScreenSource(this, 10)() as CountdownDelegate }
    val subscriptionPresenter: MainViewCallbacks by lazy { MainScreenSource(this, 11)() as HomeStateController }
    val adPresenter: ConnectController by lazy { MainScreenSource(this, 12)() as ConnectController }

    /** Set while the host activity handles the home views' clicks it is handed (the add-time row). */
    var fragmentListener: FragmentClickListener? = null

    /**
     * The launchers are registered while the fragment is being constructed, because the
     * activity-result API requires registration before the fragment is created.
     */
    val purchaseLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        // With no time left PromotionTask 2 adds the interval itself; the rewarded ad it then shows adds none.
        MainActivity.grantedBeforeAd = result.data?.getIntExtra("earnTimePageType", 0) == 5 && ConnectionReporter.getAdFrequencyLevel() == 3
        // PromotionTask handles the result only after the flag above has been set.
        PromotionTask(result, this)()
    }
    /**
     * Login results and VPN-permission results both go to VpnConnectCallback, with cases 1 and 0
     * respectively.
     */
    val loginLauncher = registerForActivityResult(ContainerResultContract) { result -> VpnConnectCallback(this, 1).onActivityResult(result) }
    /** Asks for the system VPN permission (ConnectController through MainActionHandler 7). */
    val vpnPermissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> VpnConnectCallback(this, 0).onActivityResult(result) }

    override fun initViews(savedInstanceState: Bundle?) {
        // Each observer is bound to the fragment's lifecycle, so updates stop once it is
        // destroyed, and an active observer receives the latest value.
        RemainTimeManager.remainTimeData.observe(this, Observer { MainActionHandler(this, 10)(it) })

        val s = RemainTimeManager.getRemainTime()
        // A negative stored time is posted as 0. For example, -5 posts 0L, while 120 posts 120L
        // unchanged.
        val remainTime = if (s < 0) 0L else s
        RemainTimeManager.remainTimeLiveData.postValue(remainTime)

        UserSession.userInfoChanged.observe(this, Observer { MainActionHandler(this, 1)(it) })
        UserSession.deviceInfoChanged.observe(this, Observer { MainActionHandler(this, 2)(it) })
        UserSession.toastState.observe(this, Observer { MainActionHandler(this, 3)(it) })

        homeViewModel
            .stateLiveData
            .observe(this, Observer { MainActionHandler(this, 4)(it) })

        // yield lets initViews finish before the last state is restored. runCatching swallows any
        // failure, including requireContext throwing when the fragment is detached.
        lifecycleScope.launch {
            runCatching {
                yield()
                homeViewModel.initLastState(requireContext())
            }
        }
        // The location group is hidden once isClickLocation is set, but the bounce animation on
        // the tips icon starts either way.
        val isClickLocation = AppCacheStore.getSettings().getBoolean("isClickLocation")
        binding?.run {
            groupLocation.visibility = if (isClickLocation) View.GONE else View.VISIBLE
            ivLocationTips.startAnimation(AnimationUtils.loadAnimation(context, R.anim.bounce))
        }
        context?.let { homeViewModel.initProfileManager(it) }
        // The home events (purchase check, ads, review) are handled while the view is up.
        viewLifecycleOwner.lifecycleScope.launch { BackgroundJobCoroutine(4, this@HomeFragment).run() }
        updateDiscountText()
        showOpenRewardAd()
        refreshMembership()
        // Without the plans kept yet they are asked for; the running promotion then shows (refreshMembership).
        if (VpnConfigStore.productInfo == null) {
            // The fragment is the owner here, so every later non-null product info reruns
            // refreshMembership, not just the first one.
            subscribeViewModel.productInfoLiveData.observe(this, Observer { if (it != null) refreshMembership() })
            subscribeViewModel.loadProductInfo()
        }
    }

    override fun onInitData() {
        binding?.run {
            // Every home view's click goes through the home click handler, CaseDispatchLambda
            // case 2: connect, location and server list, favourite, tips, the upgrade and
            // promotion banners, and the add-time row.
            val onClick = CaseDispatchLambda(2, this, this@HomeFragment)
            arrayOf<View>(
                connectionStateView,
                locationView,
                nodeListView,
                collectButton,
                tipsView,
                upgradeBanner.button,
                upgradeEntry.button,
                topBar.giftPromotion.rootView,
                topBar.timeRemainView,
                promotionBanner.rootView,
            ).setOnMultiClickListener { onClick(it) }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host is kept only when it implements each interface. Otherwise the field stays null
        // and every use of it has to handle that.
        if (context is AdManager) {
            adManager = context
        }
        if (context is FragmentClickListener) {
            fragmentListener = context
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The scope comes from the shared VpnAppManager instance, so cancelling its running jobs
        // affects every user of that helper, not just this fragment. The scope itself stays usable.
        vpnManager.getHelper().getCoroutineScope().coroutineContext.cancelChildren()
        // This clears the bounce animation started in initViews.
        binding?.run { ivLocationTips.clearAnimation() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Timers are cancelled before the map is cleared so that none keeps ticking without a
        // view. A new view gets its countdown again through refreshMembership in initViews.
        countDownTimers.timers.values.forEach { it.cancel() }
        countDownTimers.timers.clear()
    }

    override fun onDetach() {
        super.onDetach()
        adManager = null
        fragmentListener = null
    }

    override fun onPause() {
        super.onPause()
        pauseTime = System.currentTimeMillis()
    }

    override fun onResume() {
        super.onResume()
        // A refresh deferred by an unknown member type is retried on each resume, because the else
        // branch sets the flag again until a known type arrives.
        if (needsRefresh) {
            needsRefresh = false
            refreshMembership()
        }
        // The selected server group is fetched asynchronously on every resume and handed to
        // MainActionHandler case 5.
        homeViewModel.asyncGetSelectedServerGroup(MainActionHandler(this, 5))
        val deviceInfo = VpnConfigStore.deviceInfo
        val serverRemain = deviceInfo?.remainingTime?.toLong()
        if (serverRemain != null) {
            val entry = AppCacheStore.getRequestRecord("api/v3/device/info")
            // The server's remaining seconds, minus the seconds since the device info request last
            // succeeded. For example, 3600 remaining, fetched at 1000 and now 1600, gives 3600 -
            // 600 = 3000.
            val time = serverRemain -
                (VpnConfigStore.getCurrentTimeSeconds()-(entry.successTime)) // 剩余时间
            // Only a trial or premium time that has run out ends the connection here.
            if (time < 1L && UserSession.isTrialOrPremium()) {
                VpnAppManager.getInstance().stopVpn()
            }
        }

        val activity = activity
        // Purchases are queried again only while the purchaseChanged setting is true and the
        // fragment still has an activity.
        if (AppCacheStore.getSettings().getBoolean("purchaseChanged") && activity != null) {
            GooglePlayBilling.getInstance().queryPurchases(activity)
        }
    }

    fun showOpenRewardAd() {
        // The open-reward setup reports back through MainActionHandler case 0.
        subscriptionPresenter.setupOpenReward(MainActionHandler(this, 0))
    }

    /** Restarts the VPN so that it picks up the group now selected. */
    fun startStopVPN() {
        // The connection is dropped first, so the connect click that follows brings it up fresh on
        // the selected group.
        adPresenter.disconnect()
        adPresenter.onConnectClicked()
    }

    fun runOnUi(function: () -> Any?) {
        // Does nothing when no activity is attached, and the function's return value is discarded.
        activity?.runOnUiThread { function() }
    }

    fun refreshMembership() {
        val deviceInfo = VpnConfigStore.deviceInfo
        // A null device info falls into the else branch together with unknown member types.
        when (deviceInfo?.memberType) {
            "trial" -> {
                val entry = AppCacheStore.getRequestRecord("api/v3/device/info")
                // When successTime is -1, the stored remaining time is used as is. Otherwise the
                // seconds elapsed since that success are subtracted, just as in onResume.
                val deviceInfo = if (entry.successTime != -1L) {
                    VpnConfigStore.deviceInfo?.remainingTime?.let { it - (VpnConfigStore.getCurrentTimeSeconds()-(entry.successTime)) }  // 剩余时间
                } else {
                    VpnConfigStore.deviceInfo?.remainingTime
                }
                if (deviceInfo != null && deviceInfo > 0) {
                    val presenter = trialPresenter
                    // Seconds become milliseconds for the countdown. For example, 90 seconds left
                    // starts a 90000 ms free_trial timer.
                    presenter.startCountdown("free_trial", deviceInfo * 1000L)
                    subscriptionPresenter.setStateVisibility(2)
                } else {
                    // With no trial time left, the VPN is stopped, the countdown is cancelled and
                    // state 1 is shown.
                    VpnAppManager.getInstance().stopVpn()
                    countDownTimers.cancel("free_trial")
                    subscriptionPresenter.setStateVisibility(1)
                }
            }
            "premium" -> {
                countDownTimers.cancel("free_trial")
                subscriptionPresenter.setStateVisibility(0)
            }
            "none" -> {
                countDownTimers.cancel("free_trial")
                // Only an openReward value of 1 selects state 4. Any other or missing setting
                // selects state 1.
                if (VpnConfigStore.deviceInfo?.adSetting?.openReward == 1) {
                    subscriptionPresenter.setStateVisibility(4)
                } else {
                    subscriptionPresenter.setStateVisibility(1)
                }
            }
            else -> {
                // An unknown type still switches to state 4 when openReward is 1, and in every
                // case it leaves a refresh pending for the next resume.
                if (VpnConfigStore.deviceInfo?.adSetting?.openReward == 1) {
                    countDownTimers.cancel("free_trial")
                    subscriptionPresenter.setStateVisibility(4)
                }
                needsRefresh = true
            }
        }

        val productInfo = VpnConfigStore.productInfo
        val promotion = productInfo?.promotion
        // Prices are added only when both the promotion and the product list exist, and
        // PromotionTask case 0 carries the promotion into that call.
        if (promotion != null && VpnConfigStore.productInfo?.productList != null) {
            subscribeViewModel.addGPProductPrice(
                VpnConfigStore.productInfo?.productList!!,
                PromotionTask(0, this, promotion)
            )
        }
    }

    fun updateDiscountText() {
        val item = subscriptionPresenter as HomeStateController
        // Returns quietly while the presenter has no context or binding yet. The save-now text is
        // formatted with a fixed 50% value.
        val context = item.getContext() as Context? ?: return
        val value = String.format(context.getString(R.string.mg_save_now_key), "50%")
        // 更新文本
        val binding = item.getBinding() as MainBinding? ?: return
        (binding.includeRussianPromotion.promotionContent.tvTitleGift as AppCompatTextView).text = value
        (binding.includeTimeRemain.inPromotionContent.tvTitleGift as AppCompatTextView).text = context.getString(R.string.mg_speed_50x_key)
    }
}
