/*
 * Supplies the three welcome pages of a ViewPager2 guide, creating a new fragment for each
 * requested position.
 */
package app.guide;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public final class GuidePagerAdapter extends FragmentStateAdapter {
    @Override // p4.c_2
    public final Fragment createFragment(int i) {
        if (i == 0) {
            return new WelcomeFirstFragment();
        }
        if (i == 1) {
            return new WelcomeSecondFragment();
        }
        // Positions 0, 1 and 2 map to the first, second and third pages; any other position falls
        // back to the first page.
        if (i != 2) {
            return new WelcomeFirstFragment();
        }
        return new WelcomeThirdFragment();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return 3;
    }

    public GuidePagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }
}
