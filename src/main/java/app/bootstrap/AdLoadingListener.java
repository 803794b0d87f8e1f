/*
 * Receives a Lottie failure result and passes the throwable straight to
 * ShowAdLoadingActivity.onLoadError, doing nothing else.
 */
package app.bootstrap;

import com.airbnb.lottie.LottieListener;
import com.talrotec.vpn.plato.home.ShowAdLoadingActivity;

public final class AdLoadingListener implements LottieListener<Throwable> {
    @Override // com.airbnb.lottie.LottieListener
    public final void onResult(Throwable exception) {
        ShowAdLoadingActivity.onLoadError(exception);
    }
}
