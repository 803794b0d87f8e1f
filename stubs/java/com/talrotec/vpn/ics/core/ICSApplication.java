/*
 * Stand-in for the ics-openvpn application hook (OpenVPN core, not served): initStatueListener registers,
 * once per process, a listener that keeps the last OpenVPN state in the preferences.
 */
package com.talrotec.vpn.ics.core;

import android.content.Context;
import android.content.Intent;

public final class ICSApplication {
    private static VpnStatus.StateListener statusListener;

    private ICSApplication() {
    }

    public static synchronized void initStatueListener(Context context) {
        if (statusListener != null) return;
        Context app = context.getApplicationContext();
        statusListener = new VpnStatus.StateListener() {
            @Override
            public void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level,
                    Intent intent) {
                app.getSharedPreferences("VPNList", Context.MODE_PRIVATE).edit()
                        .putString("lastState", state).putString("lastLevel", String.valueOf(level)).apply();
            }

            @Override
            public void setConnectedVPN(String uuid) {
            }
        };
        VpnStatus.addStateListener(statusListener);
    }
}
