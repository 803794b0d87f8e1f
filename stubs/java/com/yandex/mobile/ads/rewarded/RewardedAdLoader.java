// Stand-in for com.yandex.mobile.ads.rewarded.RewardedAdLoader (Yandex Mobile Ads, not served): there is no ad server
// here, so every load succeeds on the main thread with an ad for the requested unit.
package com.yandex.mobile.ads.rewarded;

import android.content.Context;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.MainThread;

public final class RewardedAdLoader {
    private RewardedAdLoadListener listener;

    public RewardedAdLoader(Context context) {
    }

    public void setAdLoadListener(RewardedAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequestConfiguration configuration) {
        RewardedAdLoadListener target = listener;
        if (target != null) {
            MainThread.post(() -> target.onAdLoaded(new RewardedAd(configuration.getAdUnitId())));
        }
    }
}
