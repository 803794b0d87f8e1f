/*
 * Stand-in for ics-openvpn's OpenVPNService (OpenVPN core with its native openvpn process, not served).
 * It "connects" a profile by opening a TCP connection to the profile's server, builds the TUN through the
 * app's TunProvider when one is set (establish() may give null, as under Robolectric: the connection
 * still counts), and reports CONNECTING / RECONNECTING / CONNECTED / NOTCONNECTED through VpnStatus.
 * No traffic is forwarded. stopVPN (through the bound IOpenVPNServiceInternal) ends the connection.
 */
package com.talrotec.vpn.ics.core;

import android.app.Service;
import android.content.Intent;
import android.net.VpnService;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import app.vpn.TunProvider;

import com.talrotec.vpn.ics.VpnProfile;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Extends plain Service, while ics-openvpn's service is itself a VpnService; here the TUN builder
 * has to come from the app's TunProvider.
 */
public class OpenVPNService extends Service {
    public static final String START_SERVICE = "com.talrotec.vpn.ics.openvpn.START_SERVICE";
    static final String EXTRA_PROFILE_UUID = "com.talrotec.vpn.ics.profileUUID";
    static final String EXTRA_START_REASON = "com.talrotec.vpn.ics.startReason";
    private static final String TAG = "OpenVPNService";
    private static final int CONNECT_TIMEOUT_MS = 4000;

    private static volatile TunProvider tunProvider;

    private Thread worker;
    private volatile boolean stopping;
    private volatile ParcelFileDescriptor tun;

    private final IOpenVPNServiceInternal.Stub binder = new IOpenVPNServiceInternal.Stub() {
        @Override
        public boolean stopVPN(boolean replaceConnection) {
            // replaceConnection is ignored here, whereas ics-openvpn passes it on to its
            // management connection.
            return stopConnection();
        }
    };

    public static void setTunProvider(TunProvider provider) {
        tunProvider = provider;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String uuid = intent == null ? null : intent.getStringExtra(EXTRA_PROFILE_UUID);
        VpnProfile profile = uuid == null ? null : ProfileManager.getInstance(this).get(uuid);
        if (profile == null) {
            VpnStatus.updateStateString("NOPROCESS", "no profile to start", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
            return START_NOT_STICKY;
        }
        stopConnection();
        stopping = false;
        Thread thread = new Thread(() -> run(profile), "openvpn-standin");
        thread.setDaemon(true);
        worker = thread;
        thread.start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        stopConnection();
        super.onDestroy();
    }

    private void run(VpnProfile profile) {
        VpnStatus.updateStateString("CONNECTING", profile.mServerName, 0,
                ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
        while (!stopping) {
            if (reachable(profile.mServerName, profile.mServerPort)) {
                openTun(profile);
                if (stopping) return;
                VpnStatus.updateStateString("CONNECTED", "SUCCESS", 0, ConnectionStatus.LEVEL_CONNECTED);
                return;
            }
            if (stopping) return;
            VpnStatus.updateStateString("RECONNECTING", "server did not answer", 0,
                    ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static boolean reachable(String host, int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            return true;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }

    private void openTun(VpnProfile profile) {
        TunProvider provider = tunProvider;
        if (provider == null) return;
        try {
            // The address and the catch-all route are fixed here; in ics-openvpn they come from
            // what the server pushes.
            VpnService.Builder builder = provider.newTunBuilder()
                    .setSession(String.valueOf(profile.getNodeId()))
                    .addAddress("10.8.0.2", 24)
                    .addRoute("0.0.0.0", 0);
            tun = builder.establish();
        } catch (Exception | LinkageError e) {
            Log.w(TAG, "open tun: " + e);
        }
    }

    /** Ends the running connection; NOTCONNECTED is reported when one was running. */
    private synchronized boolean stopConnection() {
        Thread thread = worker;
        worker = null;
        stopping = true;
        if (thread != null) thread.interrupt();
        ParcelFileDescriptor fd = tun;
        tun = null;
        if (fd != null) {
            try {
                fd.close();
            } catch (IOException ignored) {
            }
        }
        if (thread != null) {
            VpnStatus.updateStateString("NOPROCESS", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
        }
        return thread != null;
    }
}
