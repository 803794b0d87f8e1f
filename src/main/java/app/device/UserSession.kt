package app.device

import androidx.lifecycle.MutableLiveData as h0_2
import com.talrotec.vpnbaselibrary.data.RespUserInfoData
import app.storage.AppCacheStore

object UserSession {
    val userInfoChanged = h0_2<Any?>()
    val deviceInfoChanged = h0_2<Any?>()
    val orderChanged = h0_2<Any?>()
    val paymentChanged = h0_2<Any?>()
    val vipChanged = h0_2<Any?>()
    val promotionChanged = h0_2<Any?>()
    val serverChanged = h0_2<Any?>()
    val networkChanged = h0_2<Any?>()
    val refreshChanged = h0_2<Any?>()

    init {
        // Created without being kept
        h0_2<Any?>()
    }

    val loadingState = h0_2<Any?>()
    val errorState = h0_2<Any?>()
    val toastState = h0_2<Any?>()

    /**
     * Initializers and init blocks run in textual order, so userInfo must stay declared before the
     * block that reads it.
     */
    val userInfo = lazy { RespUserInfoData() }

    init {
        // Restores the saved token into the shared user info
        (userInfo.value as RespUserInfoData).token = AppCacheStore.getInstance().getString("userToken")
    }

    /**
     * A null or empty token counts as logged out.
     */
    fun isLoggedIn(): Boolean {
            val t = (userInfo.value as RespUserInfoData).token
            return !t.isNullOrEmpty()
        }

    /**
     * With no device info, isFreeMember, isPremium and isTrialOrPremium are all false; only the
     * exact strings shown match.
     */
    fun isFreeMember(): Boolean = VpnConfigStore.deviceInfo?.memberType == "none"

    fun isPremium(): Boolean = VpnConfigStore.deviceInfo?.memberType == "premium"

    fun isTrialOrPremium(): Boolean {
            val mt = VpnConfigStore.deviceInfo?.memberType
            return mt == "trial" || mt == "premium"
        }

    /** Drops the stored token and tells the observers of the user info. */
    fun signOut() {
        AppCacheStore.saveUserToken(null)
        userInfoChanged.postValue(true)
    }
}
