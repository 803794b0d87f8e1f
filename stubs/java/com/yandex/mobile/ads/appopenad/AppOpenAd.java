// Stand-in for com.yandex.mobile.ads.appopenad.AppOpenAd (Yandex Mobile Ads, not served): showing it reports shown, then
// dismissed, on the main thread.
package com.yandex.mobile.ads.appopenad;

import android.app.Activity;
import com.yandex.mobile.ads.common.MainThread;

public final class AppOpenAd {
    private AppOpenAdEventListener listener;

    AppOpenAd(String adUnitId) {
    }

    public void setAdEventListener(AppOpenAdEventListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        AppOpenAdEventListener target = listener;
        if (target != null) {
            MainThread.post(() -> {
                target.onAdShown();
                target.onAdDismissed();
            });
        }
    }
}
