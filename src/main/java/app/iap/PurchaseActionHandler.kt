/*
 * Handles several `SubscribeFragment` callbacks through one `Function1`, with `kind` selecting the
 * action. The argument `p1` is read only by kinds 0 and 3. The other kinds act on the fragment and
 * its view model alone.
 */
package app.iap

import app.storage.ProductDetailsCache
import app.device.VpnConfigStore
import com.talrotec.vpnbaselibrary.data.RespProductInfoData

class PurchaseActionHandler(
    @JvmField val owner: SubscribeFragment,
    @JvmField val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when(kind){
            0-> {
                owner.subscribeViewModel.generateProductInfo(owner.context, p1 as RespProductInfoData?)
            }
            1->{
                owner.subscribeViewModel.generateProductInfo(owner.context)
            }
            2->{
                owner.setBottomBarVisible(owner.subscribeViewModel.getDefaultProductType())
            }
            3->{
                owner.setPaymentPlaneSelected(p1 as String)
            }
            else->{
                // Acts only once neither the IAP load nor the product-info load is running. It
                // refreshes the indicator, and when `VpnConfigStore.current` is null and either
                // cached product detail is missing, it shows the network error.
                if(!owner.subscribeViewModel.isLoadingIap() && !owner.subscribeViewModel.isLoadingProductInfo()){
                    owner.refreshIndicator()
                    if(VpnConfigStore.current==null){
                        val detail = ProductDetailsCache.getProductDetails("talrotec.12m")
                        val detail2 = ProductDetailsCache.getProductDetails("talrotec.1m")
                        if(detail==null || detail2 == null){
                            owner.showNetworkError()
                        }
                    }
                }
            }
        }
    }
}
