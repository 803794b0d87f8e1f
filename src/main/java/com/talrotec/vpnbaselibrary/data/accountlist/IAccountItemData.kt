package com.talrotec.vpnbaselibrary.data.accountlist

// Marker interface for account items
interface IAccountItemData
