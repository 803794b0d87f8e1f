package com.talrotec.vpn.singbox

/** Why the sing-box service stopped on its own; the ordinal crosses the IServiceCallback binder. */
enum class Alert {
    EmptyConfiguration,
    StartCommandServer,
    CreateService,
    StartService,
}
