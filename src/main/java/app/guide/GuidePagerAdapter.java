package app.guide;

import androidx.fragment.app.j1_2;
import androidx.fragment.app.l0_2;
import androidx.lifecycle.t_2;

/**
 * Supplies the three guide pages to the pager.
 */
public final class GuidePagerAdapter extends p4.c_2 {
    @Override // p4.c_2
    public final l0_2 c(int i) {
        if (i == 0) {
            return new WelcomeFirstFragment();
        }
        if (i == 1) {
            return new WelcomeSecondFragment();
        }
        // Positions outside 0 to 2 fall back to the first page instead of failing.
        if (i != 2) {
            return new WelcomeFirstFragment();
        }
        return new WelcomeThirdFragment();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        // Must match the number of positions handled in c.
        return 3;
    }

    public GuidePagerAdapter(j1_2 fragmentManager, t_2 lifecycle) {
        super(fragmentManager, lifecycle);
    }
}
