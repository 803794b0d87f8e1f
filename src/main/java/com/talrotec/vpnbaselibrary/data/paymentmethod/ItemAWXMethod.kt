package com.talrotec.vpnbaselibrary.data.paymentmethod

/** The Airwallex payment-method row. */
class ItemAWXMethod(type: Int = PAYMENT_METHOD_AWX) : BasePaymentMethodItem() {
    override var type: Int = type
}
