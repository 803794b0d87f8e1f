/*
 * Holds app-wide LiveData channels, plus one shared user info object whose token is restored from
 * the cache store as soon as the object initializes; the membership checks compare the member type
 * in VpnConfigStore's device info.
 */
package app.device

import androidx.lifecycle.MutableLiveData
import com.talrotec.vpnbaselibrary.data.RespUserInfoData
import app.storage.AppCacheStore

object UserSession {
    val userInfoChanged = MutableLiveData<Any?>()
    val deviceInfoChanged = MutableLiveData<Any?>()
    val orderChanged = MutableLiveData<Any?>()
    val paymentChanged = MutableLiveData<Any?>()
    val vipChanged = MutableLiveData<Any?>()
    val promotionChanged = MutableLiveData<Any?>()
    val serverChanged = MutableLiveData<Any?>()
    val networkChanged = MutableLiveData<Any?>()
    val refreshChanged = MutableLiveData<Any?>()

    init {
        // Created without being kept
        MutableLiveData<Any?>()
    }

    val loadingState = MutableLiveData<Any?>()
    val errorState = MutableLiveData<Any?>()
    val toastState = MutableLiveData<Any?>()

    val userInfo = lazy { RespUserInfoData() }

    /**
     * Runs after the fields above, so reading userInfo here creates it during object
     * initialization.
     */
    init {
        // Restores the saved token into the shared user info
        userInfo.value.token = AppCacheStore.getInstance().getString("userToken")
    }

    fun isLoggedIn(): Boolean {
            val t = userInfo.value.token
            return !t.isNullOrEmpty()
        }

    /**
     * When device info is null, every membership check returns false.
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
        // postValue lets signOut be called from any thread; observers receive the value later on
        // the main thread.
        userInfoChanged.postValue(true)
    }
}
