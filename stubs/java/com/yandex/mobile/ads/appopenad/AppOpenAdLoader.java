// Stand-in for com.yandex.mobile.ads.appopenad.AppOpenAdLoader (Yandex Mobile Ads, not served): there is no ad server
// here, so every load succeeds on the main thread with an ad for the requested unit.
package com.yandex.mobile.ads.appopenad;

import android.content.Context;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.MainThread;

public final class AppOpenAdLoader {
    private AppOpenAdLoadListener listener;

    public AppOpenAdLoader(Context context) {
    }

    public void setAdLoadListener(AppOpenAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequestConfiguration configuration) {
        AppOpenAdLoadListener target = listener;
        if (target != null) {
            MainThread.post(() -> target.onAdLoaded(new AppOpenAd(configuration.getAdUnitId())));
        }
    }
}
