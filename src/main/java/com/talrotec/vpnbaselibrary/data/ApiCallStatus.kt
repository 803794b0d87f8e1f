package com.talrotec.vpnbaselibrary.data

/** Whether an API call last succeeded and when (seconds; -1 when never). */
data class ApiCallStatus(val isSuccess: Boolean, val successTime: Long)
