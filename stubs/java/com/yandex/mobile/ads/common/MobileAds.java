// Stand-in for com.yandex.mobile.ads.common.MobileAds (Yandex Mobile Ads, not served): initialising has
// nothing to set up and reports done on the main thread.
package com.yandex.mobile.ads.common;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, InitializationListener listener) {
        MainThread.post(listener::onInitializationCompleted);
    }
}
