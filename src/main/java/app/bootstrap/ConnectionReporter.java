/*
 * Static helpers for connection analytics and ad display: one records the result of a first-ever
 * connection, one grades ad frequency from the remaining time, and one picks between two
 * promotion-page callbacks from a stored flag.
 */
package app.bootstrap;

import app.device.VpnConfigStore;
import app.storage.AppCacheStore;
import app.timer.RemainTimeManager;
import app.ui2.PromotionPageCallback;

import com.talrotec.vpnbaselibrary.data.AdSetting;
import com.talrotec.vpnbaselibrary.data.RespDeviceInfoData;

import analytics.AnalyticsEvents;

import java.util.List;

import kotlin.Pair;
import com.blankj.utilcode.util.GsonUtils;
import kotlin.collections.MapsKt;

public abstract class ConnectionReporter {
    public static final int DEFAULT_LEVEL;

    static {
        DEFAULT_LEVEL = 0;
        getAdFrequencyLevel();
        getAdFrequencyLevel();
        getAdFrequencyLevel();
        getAdFrequencyLevel();
    }

    public static final void reportFirstConnectResult(List list, int result, long startTime, String groupId) {
        boolean connectedBefore = AnalyticsEvents.INSTANCE.hasConnectedBefore();
        // Skips the report when AnalyticsEvents says a connection happened before; otherwise it
        // sends the node ids as JSON, the milliseconds since startTime, the group id and the
        // result code under a fixed event name.
        if (!connectedBefore) {
            String nodeIds = GsonUtils.toJson(list);
            long duration = System.currentTimeMillis() - startTime;
            Pair[] pairs = {new Pair("plato_connection_nodeid", nodeIds), new Pair("plato_connect_duration", Long.valueOf(duration)), new Pair("plato_connect_groupid", groupId), new Pair("plato_connect_result", Integer.valueOf(result))};
            AnalyticsEvents.INSTANCE.sendEventOnce("plato_new_first_connect_result", "firstConnectResult", MapsKt.mapOf(pairs));
        }
    }

    public static int getAdFrequencyLevel() {
        // Returns 3 when no time remains, 2 when the remaining time is at most the ad minimum
        // interval, and 1 otherwise.
        long remainTime = RemainTimeManager.getRemainTime();
        if (remainTime <= 0) {
            return 3;
        }
        boolean localDeviceInfoLoaded = VpnConfigStore.isLocalDeviceInfoLoaded;
        RespDeviceInfoData respDeviceInfoData = VpnConfigStore.deviceInfo;
        // Defaults to one hour in milliseconds. A server minInterval is in seconds, so 1800
        // becomes 1,800,000 ms, and a remaining time of 1,000,000 ms then gives level 2.
        long minIntervalMs = 3600000;
        if (respDeviceInfoData != null) {
            AdSetting adSetting = respDeviceInfoData.getAdSetting();
            if (adSetting != null) {
                Number minInterval = adSetting.getMinInterval();
                if (minInterval != null) {
                    minIntervalMs = minInterval.intValue() * 1000L;
                }
            }
        }
        return remainTime <= minIntervalMs ? 2 : 1;
    }

    // Bits of i mark the callbacks that were left to their default (null).
    public static void showPromotionPageIfNeeded(MainScreenSource onFirstShow, PromotionPageCallback onAlreadyShown, int i) {
        if ((i & 1) != 0) {
            onFirstShow = null;
        }
        if ((i & 2) != 0) {
            onAlreadyShown = null;
        }
        // At most one callback runs: the first-show one while the flag is unset, the other once it
        // is set, and this method never writes the flag. With i = 3 both callbacks are null and
        // nothing happens.
        if (!AppCacheStore.INSTANCE.getPrefs().getBoolean("isAlreadyShowPromotionPage")) {
            if (onFirstShow != null) {
                onFirstShow.invoke();
            }
        } else if (onAlreadyShown != null) {
            onAlreadyShown.invoke();
        }
    }
}
