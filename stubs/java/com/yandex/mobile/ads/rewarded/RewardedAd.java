// Stand-in for com.yandex.mobile.ads.rewarded.RewardedAd (Yandex Mobile Ads, not served): showing it reports
// shown, the reward, then dismissed, on the main thread.
package com.yandex.mobile.ads.rewarded;

import android.app.Activity;
import com.yandex.mobile.ads.common.MainThread;

public final class RewardedAd {
    private RewardedAdEventListener listener;

    RewardedAd(String adUnitId) {
    }

    public void setAdEventListener(RewardedAdEventListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        RewardedAdEventListener target = listener;
        if (target != null) {
            MainThread.post(() -> {
                target.onAdShown();
                target.onRewarded(new Reward(1, "reward"));
                target.onAdDismissed();
            });
        }
    }
}
