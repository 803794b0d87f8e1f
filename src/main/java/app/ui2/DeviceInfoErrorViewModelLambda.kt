/*
 * Supplies the activity's view-model factory, store or creation extras on demand, chosen by kind.
 */
package app.ui2

import com.talrotec.vpn.plato.main.PaymentRegisterDeviceInfoErrorActivity

// vm 代理类
class DeviceInfoErrorViewModelLambda(
    private val activity: PaymentRegisterDeviceInfoErrorActivity,
    private val kind:Int
) : Function0<Any> {
    override fun invoke(): Any {
        // kind 0 gives the factory and 1 the store; any other value, such as 2, gives the creation
        // extras.
        when (kind){
            0 -> return activity.defaultViewModelProviderFactory
            1 -> return activity.viewModelStore
            else->return activity.defaultViewModelCreationExtras
        }
    }
}
