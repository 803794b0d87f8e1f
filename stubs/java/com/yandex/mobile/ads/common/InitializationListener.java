// Stand-in for com.yandex.mobile.ads.common.InitializationListener (Yandex Mobile Ads, not served).
package com.yandex.mobile.ads.common;

public interface InitializationListener {
    void onInitializationCompleted();
}
