package com.talrotec.vpn.plato.main

import androidx.lifecycle.viewModelScope
import app.background.BackgroundJobCoroutine
import app.device.DeviceRegistry
import app.device.UserSession
import com.talrotec.vpnbaselibrary.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.RequestBody.Companion.toRequestBody

class MainViewModel : BaseViewModel() {

    /**
     * After a sign-in, a sign-up or a payment (UserSession.vipChanged): asks the server again for the
     * device info with the account status (DeviceRegistry posts deviceInfoChanged) and for the user
     * info, then posts userInfoChanged.
     */
    fun refreshAccount() {
        viewModelScope.launch(Dispatchers.IO) {
            DeviceRegistry.register()
            BackgroundJobCoroutine(2, "{}".toRequestBody()).run()
            UserSession.userInfoChanged.postValue(true)
        }
    }
}
