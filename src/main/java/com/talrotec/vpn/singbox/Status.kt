package com.talrotec.vpn.singbox

/** State of the sing-box service; the ordinals cross the IService binder (0 Stopped, 1 Starting, 2 Started). */
enum class Status {
    Stopped,
    Starting,
    Started,
    Stopping,
}
