package payment

import android.os.Bundle
import android.view.View
import account.FunctionObserver
import androidx.fragment.app.activityViewModels
import app.base.ui.BaseBindingFragment
import app.callbacks.CaseDispatchLambda
import app.callbacks.DispatchLambda
import app.device.VpnConfigStore
import app.ui.binding.PaymentBinding
import com.talrotec.vpn.plato.iap.googlepay.SubscribeViewModel
import com.talrotec.vpnbaselibrary.data.RespProductInfoData

/**
 * Plan choice and pay button for the order-based payment (method 3): the monthly and yearly
 * products of the product info, one selected; pay creates the order on the server
 * (CaseDispatchLambda case 5), and the created order opens the payment sheet (case 1).
 */
class PaymentMethodFragment : BaseBindingFragment<PaymentBinding>(PaymentBinding::inflate) {

    private val viewModel = activityViewModels<SubscribeViewModel>()

    var monthlyPlan: RespProductInfoData.Product? = null
    var yearlyPlan: RespProductInfoData.Product? = null
    var selectedPlan: RespProductInfoData.Product? = null

    fun paymentViewModel(): SubscribeViewModel = viewModel.value

    override fun initViews(savedInstanceState: Bundle?) {
        val model = paymentViewModel()
        model.showLoadingLiveData.observe(this, FunctionObserver({ show: Any? -> if (show == true) showLoading(null) else dismissLoading() }, 0))
        // A failed product load posts null, which leaves the plans as they are.
        model.productInfoLiveData.observe(this, FunctionObserver({ data: Any? -> if (data != null) DispatchLambda(this, 17)(data) }, 0))
        model.newCreateOrderLiveData.observe(this, FunctionObserver(CaseDispatchLambda(1, { selectedPlan }, requireActivity()), 0))
        val productInfo = VpnConfigStore.productInfo
        if (productInfo != null) updateProductInfo(productInfo) else model.loadProductInfo()
    }

    override fun onInitData() {
        binding?.apply {
            val onClick = CaseDispatchLambda(5, this, this@PaymentMethodFragment)
            arrayOf<View>(monthlyButton, yearlyButton, payButton).forEach { view -> view.setOnClickListener { onClick(it) } }
        }
    }

    /** Takes the 1- and 12-month products of [data]; the yearly one is selected first. */
    fun updateProductInfo(data: RespProductInfoData) {
        val products = data.productList.orEmpty()
        monthlyPlan = products.firstOrNull { it.androidProductId == "talrotec.1m" }
        yearlyPlan = products.firstOrNull { it.androidProductId == "talrotec.12m" }
        binding?.apply {
            monthlyPlan?.title?.let { monthlyButton.text = it }
            yearlyPlan?.title?.let { yearlyButton.text = it }
        }
        if (selectedPlan == null || selectedPlan != monthlyPlan) {
            selectedPlan = yearlyPlan
            updateSelection(false)
        }
    }

    /** Marks the monthly card when [isMonthly], else the yearly one; pay needs a chosen product. */
    fun updateSelection(isMonthly: Boolean) {
        binding?.apply {
            monthlyButton.isSelected = isMonthly
            yearlyButton.isSelected = !isMonthly
            payButton.isEnabled = selectedPlan != null
        }
    }
}
