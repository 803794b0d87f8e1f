package com.talrotec.vpnbaselibrary.data

/** The Tinkoff packages on sale. */
data class RespTkfPackageData(val list: List<PackageItem>? = null) {
    data class PackageItem(val id: Int? = null)
}
