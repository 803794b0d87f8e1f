package com.talrotec.vpn.plato.accountinfo

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.device.VpnConfigStore
import app.net.ApiCaller
import app.device.UserSession
import app.net.OkResult
import com.talrotec.vpn.R
import com.talrotec.vpnbaselibrary.base.BaseViewModel
import com.talrotec.vpnbaselibrary.data.AccountInfoData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Declares no state or behaviour of its own beyond what BaseViewModel provides.
 */
class AccountInfoViewModel : BaseViewModel() {

    val showLoadingLiveData: MutableLiveData<Boolean> by lazy { createRepository() }
    val deleteAccountLiveData: MutableLiveData<Boolean> by lazy { createStateStore() }

    fun delete() {
        // A call made while this path is blocked returns without posting anything; the block is
        // lifted only after the response arrives.
        if (isBlocked("api/v1/account/delete")) {
            return
        }
        showLoadingLiveData.postValue(true)
        viewModelScope.launch(Dispatchers.IO) {
            val response = ApiCaller.callApi { fetch() }
            // Loading is hidden and the path unblocked before the result is posted, on success and
            // on failure alike.
            showLoadingLiveData.postValue(false)
            clearBlockPath("api/v1/account/delete")
            if (response is OkResult<*>) {
                // The account and its tokens are gone on the server: the local token goes too.
                UserSession.signOut()
                deleteAccountLiveData.postValue(true)
            } else {
                deleteAccountLiveData.postValue(false)
            }
        }
    }



    fun generateList(context: Context): List<AccountInfoData> {
        val list: MutableList<AccountInfoData> = arrayListOf()
        val deviceId = VpnConfigStore.deviceInfo?.userId
        list.add(
            AccountInfoData(
                R.drawable.ic_account_id,
                R.string.setting_account_id_name,
                deviceId
            )
        )

        var email = VpnConfigStore.deviceInfo?.email
        list.add(
            AccountInfoData(
                R.drawable.ic_account_email,
                R.string.mg_account_email_key,
                email
            )
        )

        // Before the subscription is loaded, the cached isPremium flag only chooses between the
        // two "expired" labels.
        val accountStatus = if (isSubscriptionLoaded()) {
            if (isPremiumActive()) R.string.mg_premium_key
            else R.string.mg_free_trial_key
        } else {
            if (VpnConfigStore.deviceInfo?.isPremium == true) R.string.mg_set_premium_expired_key
            else R.string.mg_set_free_expired_key
        }
        list.add(
            AccountInfoData(
                R.drawable.ic_account_avatar,
                R.string.mg_account_status_key,
                context.getString(accountStatus)
            )
        )

        // expireTime is in seconds; Date wants milliseconds, so 86400 becomes 86400000, one day
        // after the epoch. A missing value formats as the epoch date rather than staying blank.
        val expireTime = VpnConfigStore.deviceInfo?.expireTime ?: 0L
        val date = Date(expireTime * 1000L)
        val expireTimeStr =
            SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(date)
        list.add(
            AccountInfoData(
                R.drawable.ic_account_expire,
                R.string.mg_account_expire_key,
                expireTimeStr
            )
        )
        return list
    }

    companion object {
        /** The loading state's LiveData (account.ProviderFactory kind 23). */
        @JvmStatic
        fun createRepository() = MutableLiveData<Boolean>()

        /** The deletion result's LiveData (account.ProviderFactory kind 24). */
        @JvmStatic
        fun createStateStore() = MutableLiveData<Boolean>()
    }
}
