/*
 * Declares the server endpoints for Retrofit as suspend functions, each taking a ready-built JSON
 * RequestBody and returning a Result over its reply type. ServiceCallSuspend picks the methods
 * tagged kN by kind, so AuthViewModel's kind 5 reaches account/status, 7 register, 9 send_code and
 * 12 verify_code; the untagged ones are called by name. Several paths are declared more than once,
 * so a change to an endpoint must be made on each of its methods.
 */
package network

import app.net.Result
import com.talrotec.vpnbaselibrary.data.AccountStatusData
import com.talrotec.vpnbaselibrary.data.CheckCodeData
import com.talrotec.vpnbaselibrary.data.GooglePayVerifyRespData
import com.talrotec.vpnbaselibrary.data.MessageListData
import com.talrotec.vpnbaselibrary.data.RespCreateOrderData
import com.talrotec.vpnbaselibrary.data.RespDeviceInfoData
import com.talrotec.vpnbaselibrary.data.RespNodeListData
import com.talrotec.vpnbaselibrary.data.RespProductInfoData
import com.talrotec.vpnbaselibrary.data.RespRegisterData
import com.talrotec.vpnbaselibrary.data.RespTkfPackageData
import com.talrotec.vpnbaselibrary.data.RespUserInfoData
import com.talrotec.vpnbaselibrary.data.TkfCheckOrderRespData
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The app's API (imported also as oa.AuthApi and api.AuthApi); every call is a JSON POST whose reply
 * envelope becomes a Result. The kinds of ServiceCallSuspend are noted as kN.
 */
interface AuthApi {
    @POST("api/v1/user/info") suspend fun submit(@Body body: RequestBody): Result<RespUserInfoData> // k0
    @POST("api/v3/device/info") suspend fun send(@Body body: RequestBody): Result<RespDeviceInfoData> // k1
    @POST("api/v1/google_pay/verify") suspend fun upload(@Body body: RequestBody): Result<GooglePayVerifyRespData> // k2
    @POST suspend fun reportRealtimeEvent(@Url url: String, @Body body: RequestBody): Result<Any?> // k3
    @POST("api/v1/account/logout") suspend fun push(@Body body: RequestBody): Result<Any?> // k4
    @POST("api/v1/account/status") suspend fun post(@Body body: RequestBody): Result<AccountStatusData> // k5
    @POST("api/v1/account/send_reset_code") suspend fun deliver(@Body body: RequestBody): Result<Any?> // k6
    @POST("api/v1/account/register") suspend fun dispatch(@Body body: RequestBody): Result<RespRegisterData> // k7
    /**
     * doResetPassword sends kind 8 here, with secret_key and the MD5 password, unless add is set.
     */
    @POST("api/v1/account/reset_password") suspend fun transmit(@Body body: RequestBody): Result<RespRegisterData> // k8
    @POST("api/v1/account/send_code") suspend fun forward(@Body body: RequestBody): Result<Any?> // k9
    /**
     * doRegSign sends kind 7 to register, not this path, for both registration and sign-in.
     */
    @POST("api/v1/account/login") suspend fun relay(@Body body: RequestBody): Result<RespRegisterData> // k10
    /**
     * Same send_code path as k9, reachable under a second kind.
     */
    @POST("api/v1/account/send_code") suspend fun emit(@Body body: RequestBody): Result<Any?> // k11
    @POST("api/v1/account/verify_code") suspend fun put(@Body body: RequestBody): Result<CheckCodeData> // k12
    /**
     * doResetPassword with add set uses kind 13 here.
     */
    @POST("api/v1/account/set_password") suspend fun call(@Body body: RequestBody): Result<RespRegisterData> // k13
    @POST("api/v1/tkf/check_order") suspend fun request(@Body body: RequestBody): Result<TkfCheckOrderRespData> // k14
    @POST("api/v1/chat/list") suspend fun publish(@Body body: RequestBody): Result<MessageListData> // k15
    @POST("api/v1/chat/send") suspend fun transfer(@Body body: RequestBody): Result<Any?> // k16

    /**
     * The methods from here carry no kind and are called by name.
     */
    @POST("api/v1/order/create") suspend fun createOrder(@Body body: RequestBody): Result<RespCreateOrderData>
    @POST("api/v1/device/register") suspend fun registerDevice(@Body body: RequestBody): Result<RespRegisterData>
    @POST suspend fun postDeviceInfo(@Url url: String, @Body body: RequestBody): Result<RespDeviceInfoData>
    @POST suspend fun postToUrl(@Url url: String, @Body body: RequestBody): Result<RespNodeListData>
    @POST("api/v1/account/delete") suspend fun fetch(): Result<Any?>
    @POST("api/v1/user/info") suspend fun refresh(): Result<RespUserInfoData>
    /**
     * From here the methods repeat paths already declared: send_code (k9, k11), send_reset_code
     * (k6), reset_password (k8), verify_code (k12) and register (k7).
     */
    @POST("api/v1/account/send_code") suspend fun sendCode(@Body body: RequestBody): Result<Any?>
    @POST("api/v1/account/send_reset_code") suspend fun sendResetCode(@Body body: RequestBody): Result<Any?>
    @POST("api/v1/account/reset_password") suspend fun submitSecretKey(@Body body: RequestBody): Result<RespRegisterData>
    @POST("api/v1/account/verify_code") suspend fun submitEmailCode(@Body body: RequestBody): Result<CheckCodeData>
    @POST("api/v1/account/register") suspend fun sendCredentials(@Body body: RequestBody): Result<RespRegisterData>
    @POST("api/v1/product/info") suspend fun getProductInfo(@Body body: RequestBody): Result<RespProductInfoData>
    @POST("api/v1/tkf/package") suspend fun getTkfPackage(@Body body: RequestBody): Result<RespTkfPackageData>
    @POST("api/v1/tkf/create_order") suspend fun createTkfOrder(@Body body: RequestBody): Result<RespCreateOrderData>
    /**
     * Same verify path as k2 upload.
     */
    @POST("api/v1/google_pay/verify") suspend fun verifyPurchase(@Body body: RequestBody): Result<GooglePayVerifyRespData>
}
