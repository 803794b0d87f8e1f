package app.callbacks

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import account.FunctionObserver
import app.callbacks.CaseDispatchLambda
import app.callbacks.ErrorDialogObserver
import app.device.ResponseWrapper
import app.device.VpnConfigStore
import app.iap.SubscribeFragment
import com.android.billingclient.api.BillingClient
import app.storage.ProductDetailsCache
import com.talrotec.vpn.plato.iap.googlepay.SubscribeViewModel
import com.talrotec.vpnbaselibrary.base.BaseActivity

object SubscribeObservers {

    /**
     * Checks whether product details and product info are cached; if not, calls
     * [function] and loads what is missing.
     */
    fun ensureProductsLoaded(viewModel: SubscribeViewModel, function: () -> Unit) {
        val has12m = ProductDetailsCache.getProductDetails("talrotec.12m")
        val has1m  = ProductDetailsCache.getProductDetails("talrotec.1m")

        // && binds before ||, so this branch runs when both plans are cached or when productInfo
        // already exists.
        if (has12m != null && has1m != null || VpnConfigStore.productInfo != null) {
            // Reached with productInfo null only when both product details were already cached.
            if (VpnConfigStore.productInfo == null) {
                function.invoke()
                viewModel.loadProductInfo()
            }
            // Re-read after the possible load. With 12m cached, 1m missing and productInfo set,
            // only function and then loadGPData run.
            val reCheck12m = ProductDetailsCache.getProductDetails("talrotec.12m")
            val reCheck1m  = ProductDetailsCache.getProductDetails("talrotec.1m")
            if (reCheck12m != null && reCheck1m != null) return
            function.invoke()
            viewModel.loadGPData()
            return
        }

        // Nothing cached: function runs, then both loads are requested.
        function.invoke()
        viewModel.loadProductInfo()
        viewModel.loadGPData()
    }

    /**
     * Selects auto-renew or one-time products based on subscription type.
     * Returns the selected product list, or null if no promotion.
     */
    fun selectPromotionProducts(subType: Int?, viewModel: SubscribeViewModel): List<*>? {
        // subType 2 with no promotional price falls back to one-time products without checking
        // those for promotions. subType 1 returns null instead. Any other value, including null,
        // returns null.
        return if (subType != null && subType == 2) {
            // auto-renew: fall back to one-time products when no auto-renew price has a promotion
            val list = viewModel.autoRenewProducts
            val onlyPromo = mutableListOf<Any?>()
            for (item in list) {
                // Null items and null price lists count as having no promotion.
                val pricing = item?.price ?: emptyList()
                val promos = pricing.filter { it?.promotionId != null }
                onlyPromo.addAll(promos)
            }
            if (onlyPromo.isNotEmpty()) viewModel.autoRenewProducts else viewModel.oneTimeProducts
        } else if (subType != null && subType == 1) {
            val list = viewModel.oneTimeProducts
            val onlyPromo = mutableListOf<Any?>()
            for (item in list) {
                val pricing = item?.price ?: emptyList()
                val promos = pricing.filter { it?.promotionId != null }
                onlyPromo.addAll(promos)
            }
            if (onlyPromo.isNotEmpty()) viewModel.oneTimeProducts else null
        } else null
    }

    /**
     * Observes device-info-error LiveData and shows error dialog.
     */
    fun observeDeviceInfoError(
        childFragmentManager: FragmentManager,
        liveData: LiveData<*>,
        lifecycleOwner: BaseActivity<*>,
        context: BaseActivity<*>,
        dialogButtonClick: () -> Unit
    ) {
        // FragmentManager-first argument order selects DeviceInfoObserver's error mode (1).
        liveData.observe(lifecycleOwner, FunctionObserver(DeviceInfoObserver(
            childFragmentManager,
            context,
            dialogButtonClick
        ), 1))
    }

    /**
     * Observes device-info-update LiveData and shows the result dialog for the verify type.
     */
    fun observeDeviceInfoUpdate(
        childFragmentManager: FragmentManager,
        liveData: LiveData<*>,
        lifecycleOwner: BaseActivity<*>,
        context: BaseActivity<*>,
        function: () -> Unit
    ) {
        // Context-first argument order selects the update mode (0).
        liveData.observe(lifecycleOwner, FunctionObserver(DeviceInfoObserver(
            context,
            childFragmentManager,
            function
        ), 1))
    }

    /**
     * Observes a loading LiveData with show/hide callbacks.
     */
    fun observeLoading(
        lifecycleOwner: LifecycleOwner,
        liveData: LiveData<*>,
        showLoading: () -> Unit,
        hideLoading: () -> Unit
    ) {
        liveData.observe(lifecycleOwner, FunctionObserver(CaseDispatchLambda(
            0,
            showLoading,
            hideLoading
        ), 1))
    }

    /**
     * Observes a LiveData of (show, message resource) pairs; passes the resolved
     * message to [showLoading] or calls [hideLoading].
     */
    fun observeLoadingMessage(
        lifecycleOwner: BaseActivity<*>,
        liveData: LiveData<*>,
        context: BaseActivity<*>,
        showLoading: (String) -> Unit,
        hideLoading: () -> Unit
    ) {
        // The (callback, context, target) order selects mode 2. hideLoading runs on a false flag,
        // and showLoading receives the resolved message.
        liveData.observe(lifecycleOwner, FunctionObserver(DeviceInfoObserver(
            hideLoading,
            context,
            showLoading
        ), 1))
    }

    /**
     * Observes the subscribe outcome LiveData.
     */
    fun observeSubscribeOutcome(
        lifecycleOwner: LifecycleOwner,
        liveData: LiveData<*>,
        context: FragmentActivity,
        item: () -> Unit
    ) {
        liveData.observe(lifecycleOwner, FunctionObserver(CaseDispatchLambda(
            1,
            item,
            context
        ), 1))
    }

    /**
     * Observes a LiveData and shows error dialogs in [childFragmentManager].
     */
    fun observeErrorDialogs(
        lifecycleOwner: LifecycleOwner,
        liveData: LiveData<*>,
        childFragmentManager: FragmentManager
    ) {
        liveData.observe(lifecycleOwner, FunctionObserver(ErrorDialogObserver(childFragmentManager, 0), 1))
    }

    // The subscribe screen's forms of the observers above (it names this object LiveDataObservers).

    /** Loading text: [showLoading] on (true, text), [hideLoading] on false. */
    fun observeLoadingText(
        owner: LifecycleOwner, liveData: LiveData<*>, context: Context,
        showLoading: (String) -> Unit, hideLoading: () -> Unit
    ) = liveData.observe(owner, FunctionObserver(DeviceInfoObserver(hideLoading, context, showLoading), 1))

    /**
     * The purchase and restore state. The verify types' result dialogs come with the device info
     * (observeDeviceInfo); here a restore that finds nothing of the app's on Play (ITEM_NOT_OWNED)
     * shows the restore-failed dialog (verify type 3).
     */
    fun observePurchaseState(owner: LifecycleOwner, liveData: LiveData<*>, context: Context, fragmentManager: FragmentManager) {
        val dialogs = DeviceInfoObserver(context as FragmentActivity, fragmentManager, null)
        liveData.observe(owner) { state ->
            if (state == BillingClient.BillingResponseCode.ITEM_NOT_OWNED) dialogs(ResponseWrapper(Pair(VpnConfigStore.deviceInfo, 3)))
        }
    }

    /** Device info refreshed after a purchase: the result dialog, then [callback]. */
    fun observeDeviceInfo(
        owner: LifecycleOwner, liveData: LiveData<*>, activity: FragmentActivity,
        fragmentManager: FragmentManager, callback: () -> Unit
    ) = liveData.observe(owner, FunctionObserver(DeviceInfoObserver(activity, fragmentManager, callback), 1))

    /** A failed verify (a flag or the server's message) shows the retry dialog. */
    fun observeVerifyError(owner: LifecycleOwner, liveData: LiveData<*>, context: Context, fragmentManager: FragmentManager) {
        val dialog = ErrorDialogObserver(fragmentManager, context, 0)
        liveData.observe(owner) { dialog(it as? ResponseWrapper<*> ?: ResponseWrapper(it != null)) }
    }

    /** A device-info error shows its message (or the network error) and [callback] runs on its button. */
    fun observeDeviceInfoError(
        owner: LifecycleOwner, liveData: LiveData<*>, fragmentManager: FragmentManager,
        activity: FragmentActivity, callback: () -> Unit
    ) = liveData.observe(owner, FunctionObserver(DeviceInfoObserver(fragmentManager, activity, callback), 1))

    /** A created order opens the payment sheet for the selected product; [onOrder] runs first. */
    fun observeCreateOrder(owner: SubscribeFragment, liveData: LiveData<*>, activity: FragmentActivity, onOrder: () -> Unit) {
        val product = { onOrder(); owner.purchaseSelectData.respData }
        liveData.observe(owner, FunctionObserver(CaseDispatchLambda(1, product, activity), 1))
    }

    /** A refused order shows the server's message, or the network error when it has none. */
    fun observeCreateOrderError(owner: Fragment, liveData: LiveData<*>, fragmentManager: FragmentManager) =
        liveData.observe(owner, FunctionObserver(DeviceInfoObserver(fragmentManager, owner.requireActivity(), null), 1))
}
