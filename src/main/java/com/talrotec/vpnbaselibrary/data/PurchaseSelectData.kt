/*
 * Mutable purchase selection whose four fields all start null and can be set later.
 */
package com.talrotec.vpnbaselibrary.data

data class PurchaseSelectData(
    var paymentType: Int? = null,
    var paymentPlane: Int? = null,
    var paymentMethod: Int? = null,
    var respData: RespProductInfoData.Product? = null,
)
