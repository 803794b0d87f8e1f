package com.talrotec.vpnbaselibrary.data

/** An account-info row (icon, title, content) is the account list's row data. */
typealias AccountInfoData = com.talrotec.vpnbaselibrary.data.accountlist.AccountItemData
