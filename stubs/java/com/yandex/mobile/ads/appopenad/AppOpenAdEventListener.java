// Stand-in for com.yandex.mobile.ads.appopenad.AppOpenAdEventListener (Yandex Mobile Ads, not served).
package com.yandex.mobile.ads.appopenad;

public interface AppOpenAdEventListener {
    void onAdShown();

    void onAdDismissed();
}
