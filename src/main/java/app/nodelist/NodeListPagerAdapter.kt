/*
 * Gives the container's ViewPager2 exactly two pages. Position 0 gets the owner's first tab
 * fragment and every other position the second, so both come from the owner's lazily built
 * instances.
 */
package app.nodelist

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
// 子fragmentAdapter
class NodeListPagerAdapter(
    val owner: NodeListFragment,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) owner.firstTabFragment else owner.secondTabFragment
    }

    override fun getItemCount(): Int = 2
}
