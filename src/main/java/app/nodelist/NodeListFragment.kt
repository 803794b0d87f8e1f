/*
 * Hosts two NodeListFragment2 pages in a ViewPager2 with tabs. initViews first sets isFirstRun and
 * may show an interstitial ad with a NodeListWrapper callback. It then wires the pager adapter and
 * tab mediator, picks the start page from the launching intent, and opens the guide screen while
 * alreadyShowGuide is unset.
 */
package app.nodelist

import app.ads.InterstitialAdManager
import android.content.Intent
import android.os.Bundle
import com.google.android.material.tabs.TabLayoutMediator
import app.base.ui.BaseBindingFragment
import com.talrotec.vpn.databinding.FragmentNodeListContainerBinding
import com.talrotec.vpn.plato.nodelist.NodeListGuideActivity
import app.device.UserSession
import app.device.VpnConfigStore
import app.storage.AppCacheStore
import tabconfig.TabConfigStrategy

class NodeListFragment : BaseBindingFragment<FragmentNodeListContainerBinding>(
    NodeListContainerInflater.INSTANCE
) {
    private val pagerAdapter by lazy {
        // 子fragmentAdapter
        NodeListPagerAdapter(this, childFragmentManager, lifecycle)
    }
    /**
     * Both pages are created once and reused, so the pager adapter always returns the same two
     * instances.
     */
    val firstTabFragment by lazy {
        NodeListFragment2.getInstance(0)
    }
    val secondTabFragment by lazy {
        NodeListFragment2.getInstance(1)
    }

    override fun initViews(savedInstanceState: Bundle?) {

        VpnConfigStore.isFirstRun = true
        if (InterstitialAdManager.canShowAd()) {
            activity?.run {
                val callback = NodeListWrapper(this@NodeListFragment)
                // The ad shows only when the manager allows it, the user is neither trial nor
                // premium, and ads are enabled.
                if (!UserSession.isTrialOrPremium() && VpnConfigStore.isAdEnabled()) {
                    InterstitialAdManager.showAd(this, callback)
                }
            }

        }
        // A missing extra gives 0. A null activity or intent gives null, which leaves currentItem
        // unchanged.
        val childType = activity?.intent?.getIntExtra("extra_fragment_child_type", 0)
        binding?.run {
            viewPager.run {
                adapter = pagerAdapter

                // 绑定tabLayout
                TabLayoutMediator(tabLayout, this, TabConfigStrategy(this@NodeListFragment)).attach()
                // 当前页
                childType?.also { type ->
                    currentItem = type
                }
            }
        }

        // 进入引导页
        if (!AppCacheStore.prefs.getBoolean("alreadyShowGuide")) {
            // Nothing here sets alreadyShowGuide, so the guide opens on each visit until it is
            // set.
            context?.let { it.startActivity(Intent(it, NodeListGuideActivity::class.java)) }
        }

    }
}
