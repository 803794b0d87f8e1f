package com.talrotec.vpnbaselibrary.data

/**
 * Reply of device register, sign in, register and password reset. serverGroups holds the
 * subscription details; isSignOut tells a reset that the session ended.
 */
data class RespRegisterData(
    val deviceInfo: RespDeviceInfoData? = null,
    val nodeList: RespNodeListData? = null,
    val serverGroups: List<SubscriptionDetail>? = null,
    val accountStatus: AccountStatusData? = null,
    val token: String? = null,
    val isSignOut: Boolean? = null,
)
