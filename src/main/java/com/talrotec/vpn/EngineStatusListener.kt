package com.talrotec.vpn

import com.talrotec.vpn.singbox.Status

/** Told each status change of the sing-box service that SingboxEngine runs. */
fun interface EngineStatusListener {
    fun onStatusChanged(status: Status)
}
