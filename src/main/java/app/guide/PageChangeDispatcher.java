/*
 * A ViewPager2 page-change callback whose behaviour depends on mode, and whose target changes type
 * with it. In mode 0 the target is a GuideActivity, and only page selection is acted on, by
 * recording the page and refreshing the indicator. In the list mode the target is an ArrayList of
 * callbacks, and each event is forwarded to all of them in list order.
 */
package app.guide;

import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback;
import com.talrotec.vpn.plato.welcome.GuideActivity;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

public final class PageChangeDispatcher extends OnPageChangeCallback {
    // 0: updates the guide screen, 2: forwards to a list of callbacks
    public final int mode;
    public final Object target;

    public PageChangeDispatcher(Object obj, int i) {
        super();
        this.mode = i;
        this.target = obj;
    }

    @Override // q4.h_2
    public void onPageScrollStateChanged(int i) {
        switch (this.mode) {
            case 2:
                // The ArrayList iterator fails fast when the list changes during dispatch, and
                // that is reported as IllegalStateException with the cause kept.
                try {
                    Iterator it = ((ArrayList) this.target).iterator();
                    while (it.hasNext()) {
                        ((OnPageChangeCallback) it.next()).onPageScrollStateChanged(i);
                    }
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
                break;
            // Modes other than 2 leave scroll-state changes to the base class default.
            default:
                super.onPageScrollStateChanged(i);
                break;
        }
    }

    @Override // q4.h_2
    public void onPageScrolled(int i, float f, int i2) {
        switch (this.mode) {
            case 2:
                try {
                    Iterator it = ((ArrayList) this.target).iterator();
                    while (it.hasNext()) {
                        ((OnPageChangeCallback) it.next()).onPageScrolled(i, f, i2);
                    }
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
                break;
            // Only mode 2 fans out scroll progress; other modes use the base default.
            default:
                super.onPageScrolled(i, f, i2);
                break;
        }
    }

    @Override // q4.h_2
    public final void onPageSelected(int i) {
        // Any mode other than 0 fans out selection, so here the list branch is the default case
        // rather than case 2.
        switch (this.mode) {
            case 0:
                super.onPageSelected(i);
                GuideActivity guideActivity = (GuideActivity) this.target;
                guideActivity.currentPage = i;
                guideActivity.updateIndicator(i);
                break;
            default:
                try {
                    Iterator it = ((ArrayList) this.target).iterator();
                    while (it.hasNext()) {
                        ((OnPageChangeCallback) it.next()).onPageSelected(i);
                    }
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
                break;
        }
    }

    public PageChangeDispatcher() {
        super();
        this.mode = 2;
        // Starts empty in list mode, with room for three callbacks before the list grows.
        this.target = new ArrayList(3);
    }
}
