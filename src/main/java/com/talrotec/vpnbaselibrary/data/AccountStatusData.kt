package com.talrotec.vpnbaselibrary.data

/** Account state of an email; status 2 means a password is set. */
data class AccountStatusData(val status: Int? = null)
