package com.talrotec.vpnbaselibrary.data

/** The open (splash) ad settings. */
data class OpenAdTypeModel(
    val maxLoadCount: Int? = 0,
    val policyV2: Int? = 0,
    val unitId: String? = "",
    val yandexUnitId: String? = "",
    val adVpn: Int? = null,
)
