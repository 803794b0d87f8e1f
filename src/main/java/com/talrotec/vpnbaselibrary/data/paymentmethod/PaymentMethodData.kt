package com.talrotec.vpnbaselibrary.data.paymentmethod

/**
 * A payment method's state: selected (null leaves the view as it is), the promotion it carries
 * and whether the promotion badge may show.
 */
data class PaymentMethodData(
    var isSelected: Boolean? = null,
    var promotionId: Int? = null,
    var isShowPromotion: Boolean = false,
)
