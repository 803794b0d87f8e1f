/*
 * Turns Play Billing ProductDetails into SkuDetail entries held in an in-memory map keyed by
 * product ID, choosing the price fields by product type; getProductDetails returns null for IDs
 * not yet cached.
 */
package app.storage

import app.billing.SkuDetail
import com.android.billingclient.api.ProductDetails
import com.blankj.utilcode.util.SPUtils
import java.util.concurrent.ConcurrentHashMap

object ProductDetailsCache {
  private val prefs = lazy { SPUtils.getInstance("iap_storage") }

  // 内存缓存：支持多线程并发读写
  val productDetailsMap: ConcurrentHashMap<String, SkuDetail> = ConcurrentHashMap()

  fun getProductDetails(sku: String): SkuDetail? {
    return productDetailsMap[sku]
  }

  fun cacheProductDetails(products: List<ProductDetails>?) {
    // A null list leaves the map unchanged; a repeated product ID replaces the earlier entry.
    if (products == null) return
    for (detail in products) {
      val productId = detail.productId
      val purchaseOfferDetails = detail.subscriptionOfferDetails
      val type = detail.productType
      val oneTimeInfo = "inapp"
      
      var price = ""
      // Amounts are in micros, so 1990000 means 1.99 in the given currency code.
      var priceAmountMicros = 0L
      var priceCurrencyCode = ""
      if (type == oneTimeInfo) {
        price = detail.oneTimePurchaseOfferDetails?.formattedPrice?:""
        priceAmountMicros = detail.oneTimePurchaseOfferDetails?.priceAmountMicros?:0L
        priceCurrencyCode = detail.oneTimePurchaseOfferDetails?.priceCurrencyCode?:""
      } else {
        
        // Only the first pricing phase of the first subscription offer is read; missing values
        // fall back to "" and 0L.
        val phase = purchaseOfferDetails?.getOrNull(0)?.pricingPhases?.pricingPhaseList?.getOrNull(0)

        price = phase?.formattedPrice?:""
        priceAmountMicros = phase?.priceAmountMicros?:0L
        priceCurrencyCode = phase?.priceCurrencyCode?:""
      }
      
      val skuDetail = SkuDetail(productId,type, price, priceAmountMicros, priceCurrencyCode, detail.title, detail.description, detail)
      productDetailsMap[detail.productId] = skuDetail
    }
  }

}
