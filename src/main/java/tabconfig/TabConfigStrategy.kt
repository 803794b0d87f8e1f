/*
 * Supplies the server list's tab titles to TabLayoutMediator, reading the strings through the
 * given fragment: position 0 gets the all-servers title, and every other position gets the
 * favourites title.
 */
package tabconfig

import app.nodelist.NodeListFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.talrotec.vpn.R

/** Titles of the server list tabs: all servers, then favourites. */
class TabConfigStrategy(private val fragment: NodeListFragment) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = fragment.getString(if (position == 0) R.string.vpn_node_list_tab_all else R.string.mg_favorite_key)
    }
}
