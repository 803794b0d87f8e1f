package com.talrotec.vpnbaselibrary.data

/** openReward 1 turns on earned time; minInterval is in seconds. */
data class AdSetting(val openReward: Int? = 0, val minInterval: Int? = null)
