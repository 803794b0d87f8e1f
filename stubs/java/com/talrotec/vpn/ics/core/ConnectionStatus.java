/*
 * Stand-in for ics-openvpn's ConnectionStatus (OpenVPN core, not served): the connection levels the
 * app's state listeners switch on.
 */
package com.talrotec.vpn.ics.core;

public enum ConnectionStatus {
    LEVEL_CONNECTED,
    LEVEL_CONNECTING_NO_SERVER_REPLY_YET,
    LEVEL_NOTCONNECTED,
    LEVEL_WAITING_FOR_USER_INPUT,
}
