package binding

import app.binding.MultiItemBinder
import com.chad.library.adapter.base.BaseBinderAdapter
import com.talrotec.vpnbaselibrary.data.paymentmethod.BasePaymentMethodItem
import com.talrotec.vpnbaselibrary.data.paymentmethod.ItemAWXMethod
import com.talrotec.vpnbaselibrary.data.paymentmethod.ItemDuckMethod
import com.talrotec.vpnbaselibrary.data.paymentmethod.ItemGPMethod
import com.talrotec.vpnbaselibrary.data.paymentmethod.ItemTOMethod

/**
 * The subscribe screen's payment-method list: one row per method, bound by the MultiItemBinders
 * 7-10. A tapped row becomes the selected one and [onItemClick] gets its payment type
 * (2 Google Play, 3 TinkOff, 6 Airwallex, 7 Duck).
 */
class PayMethodAdapter : BaseBinderAdapter() {
    var onItemClick: ((Int?) -> Unit)? = null

    init {
        addItemBinder(ItemAWXMethod::class.java, MultiItemBinder(AirWallexItemInflater, 7))
        addItemBinder(ItemDuckMethod::class.java, MultiItemBinder(DuckPayItemInflater, 8))
        addItemBinder(ItemGPMethod::class.java, MultiItemBinder(GooglePayItemInflater, 9))
        addItemBinder(ItemTOMethod::class.java, MultiItemBinder(TinkOffItemInflater, 10))
        setOnItemClickListener { _, _, position ->
            val item = data.getOrNull(position) as? BasePaymentMethodItem ?: return@setOnItemClickListener
            data.forEach { row -> (row as? BasePaymentMethodItem)?.data?.isSelected = row === item }
            notifyDataSetChanged()
            onItemClick?.invoke(paymentType(item.type))
        }
    }

    companion object {
        /** The price entries' payment type of a row type. */
        fun paymentType(type: Int): Int? = when (type) {
            BasePaymentMethodItem.PAYMENT_METHOD_GP -> 2
            BasePaymentMethodItem.PAYMENT_METHOD_TO -> 3
            BasePaymentMethodItem.PAYMENT_METHOD_AWX -> 6
            BasePaymentMethodItem.PAYMENT_METHOD_DUCK -> 7
            else -> null
        }
    }
}
