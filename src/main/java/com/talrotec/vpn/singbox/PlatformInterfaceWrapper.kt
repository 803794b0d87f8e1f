package com.talrotec.vpn.singbox

import io.albeto.libbox.PlatformInterface

/** The platform side of libbox as SingboxEngine implements it. */
interface PlatformInterfaceWrapper : PlatformInterface
