// Stand-in for com.yandex.mobile.ads.interstitial.InterstitialAd (Yandex Mobile Ads, not served): showing it reports shown, then
// dismissed, on the main thread.
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;
import com.yandex.mobile.ads.common.MainThread;

public final class InterstitialAd {
    private InterstitialAdEventListener listener;

    InterstitialAd(String adUnitId) {
    }

    public void setAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        InterstitialAdEventListener target = listener;
        if (target != null) {
            MainThread.post(() -> {
                target.onAdShown();
                target.onAdDismissed();
            });
        }
    }
}
