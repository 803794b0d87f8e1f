// Stand-in for com.yandex.mobile.ads.rewarded.RewardedAdLoadListener (Yandex Mobile Ads, not served).
package com.yandex.mobile.ads.rewarded;

import com.yandex.mobile.ads.common.AdRequestError;

public interface RewardedAdLoadListener {
    void onAdLoaded(RewardedAd ad);

    void onAdFailedToLoad(AdRequestError error);
}
