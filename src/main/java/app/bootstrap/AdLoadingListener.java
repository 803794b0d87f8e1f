package app.bootstrap;

import com.talrotec.vpn.plato.home.ShowAdLoadingActivity;

/**
 * Passes ad loading errors on to the loading screen.
 */
public final class AdLoadingListener implements i5.y_2 {
    @Override // i5.y_2
    public final void a(i5.j exception) {
        ShowAdLoadingActivity.onLoadError(exception);
    }
}
