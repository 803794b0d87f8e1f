/*
 * Stand-in for ics-openvpn's VpnProfile (the OpenVPN core the app embeds under com.talrotec.vpn.ics; no
 * registry serves it). Holds what the stand-in needs to connect: the app's node id and the server's
 * address and port.
 */
package com.talrotec.vpn.ics;

import java.util.UUID;

public class VpnProfile {
    private final UUID uuid = UUID.randomUUID();
    private final long nodeId;
    public final String mServerName;
    public final int mServerPort;

    public VpnProfile(long nodeId, String serverName, int serverPort) {
        this.nodeId = nodeId;
        this.mServerName = serverName;
        this.mServerPort = serverPort;
    }

    public long getNodeId() {
        return nodeId;
    }

    public String getUUIDString() {
        return uuid.toString();
    }

    @Override
    public String toString() {
        return "VpnProfile(nodeId=" + nodeId + ", server=" + mServerName + ":" + mServerPort + ")";
    }
}
