package com.talrotec.vpn.plato.container

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import account.AccountFragment
import app.callbacks.DispatchLambda
import app.chat.ui2.ChatFragment
import app.chat.ui2.ContactUsFragment
import app.chat.ui2.SettingFragment
import app.container.ContainerBindingInflater
import app.device.setOnMultiClickListener
import app.iap.SubscribeFragment
import app.nodelist.NodeListFragment
import app.ui.binding.ActivityContainerBinding
import com.talrotec.vpn.R
import com.talrotec.vpnbaselibrary.base.BaseActivity

/**
 * Hosts one fragment under a title bar, picked by the extra "extra_fragment_identifier" (see
 * ContainerLauncher); "extra_fragment_title" is the title's string resource (0: none). An unknown
 * identifier closes the screen.
 */
class ContainerActivity : BaseActivity<ActivityContainerBinding>(ContainerBindingInflater) {

    override fun initData(savedInstanceState: Bundle?) {
        val title = intent.getIntExtra("extra_fragment_title", 0)
        binding.includeBar.tvPageTitle.text = if (title != 0) getString(title) else ""
        val identifier = intent.getStringExtra("extra_fragment_identifier")
        // Only the node list has the title bar's ping button.
        binding.includeBar.ivRefreshPing.visibility = if (identifier == NODE_LIST) View.VISIBLE else View.GONE
        if (savedInstanceState == null) {
            val fragment = createFragment(identifier)
            if (fragment == null) {
                finish()
                return
            }
            supportFragmentManager.beginTransaction().replace(R.id.fl_container, fragment, identifier).commit()
        }
    }

    override fun onLazyClick() {
        val onClick = DispatchLambda(this, 2)
        binding.includeBar.ivBack.setOnMultiClickListener { onClick(it) }
        binding.includeBar.ivRefreshPing.setOnMultiClickListener { onClick(it) }
    }

    companion object {
        const val NODE_LIST = "nodeListContainerFragment"

        /** The title bar's back button closes the screen; its ping button pings the node list's servers. */
        @JvmStatic
        fun handleClick(activity: ContainerActivity, view: View?) {
            when (view) {
                activity.binding.includeBar.ivBack -> activity.finish()
                activity.binding.includeBar.ivRefreshPing ->
                    (activity.supportFragmentManager.findFragmentById(R.id.fl_container) as? NodeListFragment)
                        ?.firstTabFragment?.takeIf { it.isAdded }?.pingNodes()
            }
        }

        /** The fragment an identifier names; null for one this screen doesn't know. */
        @JvmStatic
        fun createFragment(identifier: String?): Fragment? = when (identifier) {
            "privacyPolicyFragment" -> WebPageFragment.newInstance(WebPageFragment.PAGE_PRIVACY)
            "termsServiceFragment" -> WebPageFragment.newInstance(WebPageFragment.PAGE_TERMS)
            "accountInfoFragment" -> AccountFragment()
            "settingLanguageFragment" -> SettingLanguageFragment()
            "contactUsFragment" -> ContactUsFragment()
            "chatFragment" -> ChatFragment()
            "settingFragment" -> SettingFragment()
            "subscribeFragment" -> SubscribeFragment()
            NODE_LIST -> NodeListFragment()
            else -> null
        }

        /** The factory of the hosted fragments' view models (account.ProviderFactory kind 9). */
        @JvmStatic
        fun createViewModel(): ViewModelProvider.Factory = ViewModelProvider.NewInstanceFactory()
    }
}
