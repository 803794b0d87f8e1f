/*
 * Stand-in for ics-openvpn's VPNLaunchHelper (OpenVPN core, not served): starts OpenVPNService for a
 * profile.
 */
package com.talrotec.vpn.ics.core;

import android.content.Context;
import android.content.Intent;

import com.talrotec.vpn.ics.VpnProfile;

public final class VPNLaunchHelper {
    private VPNLaunchHelper() {
    }

    public static void startOpenVpn(VpnProfile profile, Context context, String startReason, boolean replaceRunning) {
        ProfileManager.getInstance(context).addProfile(profile);
        Intent intent = new Intent(context, OpenVPNService.class)
                .putExtra(OpenVPNService.EXTRA_PROFILE_UUID, profile.getUUIDString())
                .putExtra(OpenVPNService.EXTRA_START_REASON, startReason);
        // Plain startService, where ics-openvpn uses startForegroundService from Android 8.
        context.startService(intent);
    }
}
