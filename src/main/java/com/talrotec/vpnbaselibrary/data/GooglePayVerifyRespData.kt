package com.talrotec.vpnbaselibrary.data

/** Reply of the Google Play purchase verify call; result tells the outcome. */
data class GooglePayVerifyRespData(val result: Int? = null)
