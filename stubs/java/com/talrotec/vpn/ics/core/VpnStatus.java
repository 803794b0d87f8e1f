/*
 * Stand-in for ics-openvpn's VpnStatus (OpenVPN core, not served): keeps the last connection state and
 * tells the registered listeners of each change; a new listener is told the current state at once.
 */
package com.talrotec.vpn.ics.core;

import android.content.Intent;
import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;

public final class VpnStatus {
    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level, Intent intent);

        void setConnectedVPN(String uuid);
    }

    private static final CopyOnWriteArrayList<StateListener> listeners = new CopyOnWriteArrayList<>();
    private static String lastState = "NOPROCESS";
    private static String lastMessage = "";
    private static int lastResId = 0;
    private static ConnectionStatus lastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;

    private VpnStatus() {
    }

    public static synchronized void addStateListener(StateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            listener.updateState(lastState, lastMessage, lastResId, lastLevel, null);
        }
    }

    public static void removeStateListener(StateListener listener) {
        listeners.remove(listener);
    }

    /** True from the start of a connection until it is stopped. */
    public static boolean isVPNActive() {
        return lastLevel != ConnectionStatus.LEVEL_NOTCONNECTED
                && lastLevel != ConnectionStatus.LEVEL_WAITING_FOR_USER_INPUT;
    }

    public static synchronized void updateStateString(String state, String msg, int resid, ConnectionStatus level) {
        lastState = state;
        lastMessage = msg;
        lastResId = resid;
        lastLevel = level;
        Log.i("VpnStatus", state + " " + msg + " " + level);
        for (StateListener listener : listeners) {
            listener.updateState(state, msg, resid, level, null);
        }
    }

    public static void logError(int resourceId) {
        Log.e("VpnStatus", "error resource " + resourceId);
    }
}
