package com.talrotec.vpn.plato.main

import android.os.Bundle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import app.callbacks.SubscribeObservers
import app.callbacks.SubscriptionHelper
import app.ui.ActionRunner
import app.ui.binding.DeviceInfoErrorBinding
import app.ui2.DeviceInfoErrorBindingInflater
import app.ui2.DeviceInfoErrorViewModelLambda
import com.talrotec.vpn.plato.iap.russianpay.SubscribeViewModel
import com.talrotec.vpnbaselibrary.base.BaseActivity

/**
 * Opened when a payment went through but the device info could not be registered: it asks for the
 * device info again, goes on as the payment screens do when that works, and shows the error dialog,
 * then closes, when it fails again.
 */
class PaymentRegisterDeviceInfoErrorActivity :
    BaseActivity<DeviceInfoErrorBinding>(DeviceInfoErrorBindingInflater) {

    @Suppress("UNCHECKED_CAST")
    val viewModel by lazy(ActionRunner(this, 15) as () -> SubscribeViewModel)

    override fun initData(savedInstanceState: Bundle?) {
        SubscribeObservers.observeDeviceInfoUpdate(supportFragmentManager, viewModel.deviceInfoLiveData, this, this) {
            SubscriptionHelper.openNextScreen(this)
            finish()
        }
        SubscribeObservers.observeDeviceInfoError(supportFragmentManager, viewModel.deviceInfoErrorLiveData, this, this) {
            finish()
        }
        SubscribeObservers.observeLoadingMessage(this, viewModel.showLoadingTextLiveData, this, {
            showLoadingDialog(it)
        }) {
            hideLoadingDialog()
        }
        if (savedInstanceState == null) viewModel.getDeviceInfo(4)
    }

    companion object {
        /** The subscribe view model, through this activity's store, factory and extras. */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun lazyInit(activity: PaymentRegisterDeviceInfoErrorActivity): SubscribeViewModel = ViewModelLazy(
            SubscribeViewModel::class,
            DeviceInfoErrorViewModelLambda(activity, 1) as () -> ViewModelStore,
            DeviceInfoErrorViewModelLambda(activity, 0) as () -> ViewModelProvider.Factory,
            DeviceInfoErrorViewModelLambda(activity, 2) as () -> CreationExtras
        ).value
    }
}
