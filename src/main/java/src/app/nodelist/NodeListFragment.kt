package app.nodelist

import app.ads.InterstitialAdManager
import android.content.Intent
import android.os.Bundle
import androidx.browser.customtabs.n_2
import androidx.recyclerview.widget.b1_2
import app.base.ui.BaseBindingFragment
import com.talrotec.vpn.databinding.FragmentNodeListContainerBinding
import com.talrotec.vpn.plato.nodelist.NodeListGuideActivity
import app.device.UserSession
import app.device.VpnConfigStore
import pager.AdapterObserver
import app.storage.AppCacheStore
import tabconfig.TabConfigStrategy
import tabs.TabPageChangeCallback
import tabs.TabSelectListener

/**
 * Hosts two node list tabs in a ViewPager2 that is linked to the TabLayout.
 */
class NodeListFragment : BaseBindingFragment<FragmentNodeListContainerBinding>(
    NodeListContainerInflater.INSTANCE
) {
    private val pagerAdapter by lazy {
        // 子fragmentAdapter
        NodeListPagerAdapter(this, childFragmentManager, lifecycle)
    }
    val firstTabFragment by lazy {
        NodeListFragment2.getInstance(0)
    }
    val secondTabFragment by lazy {
        NodeListFragment2.getInstance(1)
    }

    override fun initViews(savedInstanceState: Bundle?) {

        // This is set to true on every initViews call.
        VpnConfigStore.isFirstRun = true
        // The interstitial is shown only when an activity exists, the user is not trial or
        // premium, and ads are enabled.
        if (InterstitialAdManager.canShowAd()) {
            activity?.run {
                val callback = NodeListWrapper(this@NodeListFragment)
                if (!UserSession.isTrialOrPremium() && VpnConfigStore.isAdEnabled()) {
                    InterstitialAdManager.showAd(this, callback)
                }
            }

        }
        // This is null without an activity, and 0 when the extra is absent.
        val childType = activity?.intent?.getIntExtra("extra_fragment_child_type", 0)
        binding?.run {
            viewPager.run {
                // The adapter must be set before the mediator reads it below, or attaching throws.
                adapter = pagerAdapter

                // 绑定tabLayout
                val mediator = n_2(tabLayout, this, TabConfigStrategy(this@NodeListFragment))
                if (mediator.a) {
                    throw IllegalStateException("TabLayoutMediator is already attached")
                }
                mediator.d = adapter
                if (mediator.d == null) {
                    throw IllegalStateException("TabLayoutMediator attached before ViewPager2 has an adapter")
                }
                mediator.a = true
                this.b(TabPageChangeCallback(tabLayout))
                // 监听TabSelected事件
                val selectListener = TabSelectListener(this, 1)
                val listeners = tabLayout.L
                // This prevents the same select listener from being registered twice.
                if (!listeners.contains(selectListener)) {
                    listeners.add(selectListener)
                }
                (mediator.d as b1_2<*>).registerAdapterDataObserver(AdapterObserver(mediator, 1))
                mediator.c()
                tabLayout.l(currentItem, 0f, true, true, true)
                // 当前页
                childType?.also { type ->
                    currentItem = type
                }
            }
        }

        // 进入引导页
        if (!AppCacheStore.prefs.getBoolean("alreadyShowGuide")) {
            // The guide opens on every entry until the "alreadyShowGuide" flag is stored
            // elsewhere.
            context?.let { it.startActivity(Intent(it, NodeListGuideActivity::class.java)) }
        }

    }
}
