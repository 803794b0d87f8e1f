/*
 * Reports AppsFlyer events for one-time milestones and for payment outcomes, using stored
 * preferences to avoid sending duplicates. sendEventOnce is gated by a boolean preference named by
 * the caller. The payment methods map a payment type to an event name, find the product's price
 * entry for that type, and pass a parameter map to AppsFlyerLogger.logEvent2, which adds shared
 * device fields. Success and purchase tracking keep the order ids they have already reported as a
 * JSON array under two separate preference keys, so each order is logged once per list.
 * hasConnectedBefore only reads a stored value and sends nothing.
 */
package analytics

import app.device.VpnConfigStore
import app.storage.AppCacheStore
import app.storage.AppsFlyerTracker
import com.blankj.utilcode.util.GsonUtils
import com.talrotec.vpnbaselibrary.data.AFRequestData
import com.talrotec.vpnbaselibrary.data.RespProductInfoData
import logging.Logger2

object AnalyticsEvents {
    /**
     * The localKey flag is set after the first call whichever branch runs, so later calls do
     * nothing, even when the first call sent nothing because registration was more than a day old.
     */
    fun sendEventOnce(eventName: String, localKey: String, map: Map<String, Any?>?) {
        if (!AppCacheStore.getPrefs().getBoolean(localKey)) {
            Logger2.log(localKey)
            val isSet = VpnConfigStore.isLocalDeviceInfoLoaded
            val time = VpnConfigStore.getCurrentTimeSeconds()
            val registerTime =
                VpnConfigStore.deviceInfo?.registerTime
            if (registerTime != null) {
                // Only reported within the first day after registration
                if (time - registerTime <= 1 * 86400) {
                    AppsFlyerLogger.logEvent2(eventName, map)
                }
            } else {
                // With no registration time, the event goes to AppsFlyerTracker instead, wrapped
                // with the current time in seconds.
                AppsFlyerTracker.logEvent(eventName, AFRequestData(time, map))
            }
            AppCacheStore.getPrefs().putBoolean(localKey, true)
        }
    }

    /**
     * Any nonzero value under "firstConnectOperationTag" counts as a past connection; 0 means none
     * has been recorded.
     */
    fun hasConnectedBefore(): Boolean {
        val operationTime = AppCacheStore.getPrefs().getLong("firstConnectOperationTag")
        Logger2.log("getConnectOperationTime $operationTime")
        if (operationTime != 0L) {
            return true
        } else {
            Logger2.log("第一次连接，开始打点 ")
            return false
        }
    }

    fun trackPaymentSuccess(product: RespProductInfoData.Product?, orderId: String?, paymentType: Int?) {
        // Only types 3, 6 and 7 have a name; any other type, including null, leaves it empty, so
        // the method returns before logging.
        val eventName = when (paymentType) {
            3 -> "plato_tkf_success"
            6 -> "plato_awx_success"
            7 -> "plato_duk_success"
            else -> ""
        }
        
        if (product == null) return
        // Takes the first price entry whose paymentType equals the given one; a product with no
        // such entry sends nothing.
        val price = product.price?.find { it?.paymentType == paymentType }
        if (price == null || eventName.isEmpty()) return

        val map = mapOf(
            "plato_product_id" to product.productId,
            "plato_symbol" to price.useCurrency,
            "af_currency" to price.currency,
            "af_content_id" to orderId
        )

        // Order ids already reported, so each order is logged only once
        val orderIdListJson = AppCacheStore.getPrefs().getString("otherOrderIdList")
        // A missing or empty stored array starts a fresh list.
        val savedOrderIds: Array<String>? = GsonUtils.fromJson(orderIdListJson, Array<String>::class.java)
        val orderIdList = if (!savedOrderIds.isNullOrEmpty()) {
            savedOrderIds.toMutableList()
        } else {
            mutableListOf()
        }

        // Null ids are never stored, so a null orderId never matches and its event is logged on
        // every call.
        if (!orderIdList.contains(orderId)) {
            orderId?.let {
                orderIdList.add(it)
                val jsonString = GsonUtils.toJson(orderIdList)
                if (jsonString != null) {
                    AppCacheStore.getPrefs().putString("otherOrderIdList", jsonString)
                }
            }
            // The id is saved before the event is sent, so a later call with the same id stays
            // silent.
            AppsFlyerLogger.logEvent2(eventName, map)
        }
    }

    /**
     * Keeps no list of reported orders, so every call with a known type and a matching price entry
     * logs again.
     */
    fun trackPaymentFailure(product: RespProductInfoData.Product?, orderId: String?, paymentType: Int) {
        val eventName = when (paymentType) {
            3 -> "plato_tkf_fail"
            6 -> "plato_awx_fail"
            7 -> "plato_duk_fail"
            else -> ""
        }

        if (product == null) return
        val price = product.price?.find { it?.paymentType == paymentType }
        if (price != null && eventName.isNotEmpty()) {
            val map = mapOf(
                "plato_product_id" to product.productId,
                "plato_symbol" to price.useCurrency,
                "af_content_id" to orderId
            )
            AppsFlyerLogger.logEvent2(eventName, map)
        }
    }

    /**
     * Has no payment-type gate; any type with a matching price entry is logged as "af_purchase".
     */
    fun trackPurchase(product: RespProductInfoData.Product?, orderId: String?, paymentType: Int?) {
        if (product == null) return
        val price = product.price?.find { it?.paymentType == paymentType }
        if (price == null) return

        // Revenue is the price divided by 100, so 199 becomes 1.99, and a null price becomes 0.
        val map = mapOf(
            "plato_product_id" to product.productId,
            "plato_symbol" to price.useCurrency,
            "af_currency" to price.currency,
            "af_revenue" to ((price.price ?: 0) / 100f),
            "af_content_id" to orderId,
            "payment_type" to paymentType
        )

        // Order ids already reported, so each order is logged only once
        val orderIdListJson = AppCacheStore.getPrefs().getString("tinkoffOrderIdList")
        val savedOrderIds: Array<String>? = GsonUtils.fromJson(orderIdListJson, Array<String>::class.java)
        val orderIdList = if (!savedOrderIds.isNullOrEmpty()) {
            savedOrderIds.toMutableList()
        } else {
            mutableListOf()
        }

        if (!orderIdList.contains(orderId)) {
            orderId?.let {
                orderIdList.add(it)
                val jsonString = GsonUtils.toJson(orderIdList)
                if (jsonString != null) {
                    AppCacheStore.getPrefs().putString("tinkoffOrderIdList", jsonString)
                }
            }
            AppsFlyerLogger.logEvent2("af_purchase", map)
        }
    }
}
