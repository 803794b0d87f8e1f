// Part of the Yandex Mobile Ads stand-in (not served): the ads report their loads and events on the main
// thread, as the SDK does.
package com.yandex.mobile.ads.common;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MainThread() {
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }
}
