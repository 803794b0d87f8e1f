/*
 * Stand-in for ics-openvpn's ProfileManager (OpenVPN core, not served): the profiles known to the
 * process, and the stored list, last-used profile and always-on node in the app's preferences.
 */
package com.talrotec.vpn.ics.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrotec.vpn.ics.VpnProfile;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ProfileManager {
    private static final String PREFS = "VPNList";
    private static ProfileManager instance;
    private final Map<String, VpnProfile> profiles = new LinkedHashMap<>();

    public static synchronized ProfileManager getInstance(Context context) {
        // Unlike ics-openvpn, which loads the stored profiles on first use, this stub never reads
        // the list back, so get finds only profiles added in this process.
        if (instance == null) instance = new ProfileManager();
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public synchronized void addProfile(VpnProfile profile) {
        profiles.put(profile.getUUIDString(), profile);
    }

    public synchronized VpnProfile get(String uuid) {
        return profiles.get(uuid);
    }

    public synchronized void saveProfileList(Context context) {
        Set<String> list = new HashSet<>();
        for (VpnProfile p : profiles.values()) {
            list.add(p.getUUIDString() + "|" + p.getNodeId() + "|" + p.mServerName + "|" + p.mServerPort);
        }
        prefs(context).edit().putStringSet("vpnlist", list).apply();
    }

    public static void updateLRU(Context context, VpnProfile profile) {
        prefs(context).edit()
                .putString("lastConnectedProfile", profile.getUUIDString())
                .putLong("lastUsed_" + profile.getUUIDString(), System.currentTimeMillis())
                .apply();
    }

    public static void setAlwayOnNodeId(Context context, Long nodeId) {
        prefs(context).edit().putLong("alwaysOnNodeId", nodeId == null ? -1L : nodeId).apply();
    }

    public static void setConntectedVpnProfileDisconnected(Context context) {
        prefs(context).edit().remove("lastConnectedProfile").apply();
    }
}
