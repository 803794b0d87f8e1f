package ui

/** Sent on the home events once a disconnect has brought the VPN back to its starting state. */
object VpnStoppedEvent
