/*
 * Performs one account-related network call chosen by an integer stage and hands its outcome to a
 * view model. launch builds a ServiceCallSuspend from the stored request body, suspends in
 * ApiCaller.callApi, clears the view model's loading flag, and then branches on the result type.
 * OkResult and BizError are posted to the LiveData for that stage, while OtherError only shows a
 * network-unavailable toast. The launcher holds no state beyond its constructor arguments, so each
 * launch repeats the same call, and it must run inside a coroutine.
 */
package auth

import com.blankj.utilcode.util.ToastUtils
import com.talrotec.vpn.R
import com.talrotec.vpnbaselibrary.data.AccountStatusData
import com.talrotec.vpnbaselibrary.data.CheckCodeData
import com.talrotec.vpnbaselibrary.data.RespRegisterData
import com.talrotec.vpnbaselibrary.viewmodel.SignViewModel
import okhttp3.RequestBody
import app.api.ServiceCallSuspend
import com.blankj.utilcode.util.Utils
import app.net.ApiCaller
import app.net.BizError
import app.net.OkResult
import app.net.OtherError

/**
 * Runs the sign request selected by [stage] and posts its result to the matching LiveData.
 * A successful call is posted with the code -800.
 */
class SignViewModelLauncher(
    private val viewModel: SignViewModel,
    private val request: RequestBody,
    private val stage: Int
) {
    /**
     * Must be called from a coroutine because callApi suspends. Every branch follows the same
     * order: call, clear loading, post or toast. Observers of the stage's LiveData therefore see
     * the loading flag drop before the result, and they receive nothing at all when the call ends
     * in OtherError.
     */
    suspend fun launch() {
        // The third ServiceCallSuspend argument is stage plus five for stages 0 to 6. For example,
        // stage 3 passes 8, and any other stage passes 12.
        when (stage) {
            0 -> {
                // The nullable second argument is passed as null in every branch, and only the
                // number changes.
                val result = ApiCaller.callApi(ServiceCallSuspend(request, null, 5))
                // The flag is cleared before the result type is checked, so a spinner stops even
                // on the toast-only error path.
                viewModel.showLoadingLiveData.postValue(false)
                // On success the code expects data to be AccountStatusData, and the cast throws
                // ClassCastException if it is not. On a business error the status slot is null, so
                // observers must test the code before reading it.
                when (result) {
                    is OkResult ->
                        viewModel.accountStatusLiveData.postValue(
                            Pair(-800, (result.data as AccountStatusData).status)
                        )
                    is BizError ->
                        viewModel.accountStatusLiveData.postValue(Pair(result.code, null))
                    is OtherError ->
                        ToastUtils.showShort(
                            Utils.getApp().getString(R.string.mg_network_not_available_android)
                        )
                }
            }

            1 -> {
                // On success this posts the response message rather than data, so the pair shape
                // is the same for both outcomes.
                val result = ApiCaller.callApi(ServiceCallSuspend(request, null, 6))
                viewModel.showLoadingLiveData.postValue(false)
                when (result) {
                    is OkResult ->
                        viewModel.findPasswordLiveData
                            .postValue(Pair(-800, result.msg))

                    is BizError -> viewModel.findPasswordLiveData
                        .postValue(Pair(result.code, result.msg))

                    is OtherError -> ToastUtils.showShort(
                        Utils.getApp().getString(R.string.mg_network_not_available_android)
                    )
                }
            }

            2 -> {
                // Success takes the token from RespRegisterData. A business error puts msg in the
                // same second slot, so that slot holds either a token or an error message,
                // depending on whether the first slot is -800.
                val result = ApiCaller.callApi(ServiceCallSuspend(request, null, 7))
                viewModel.showLoadingLiveData.postValue(false)
                when (result) {
                    is OkResult -> viewModel.regSignLiveData
                        .postValue(
                            Pair(
                                -800,
                                (result.data as RespRegisterData).token
                            )
                        )
                    is BizError -> viewModel.regSignLiveData
                        .postValue(Pair(result.code, result.msg))
                    is OtherError ->
                        ToastUtils.showShort(
                            Utils.getApp().getString(R.string.mg_network_not_available_android)
                        )
                }
            }

            3 -> {
                // This branch posts a Triple instead of a Pair. The middle isSignOut value is null
                // on a business error, and msg is always the third element.
                val result = ApiCaller.callApi(ServiceCallSuspend(request, null, 8))
                viewModel.showLoadingLiveData.postValue(false)
                when (result) {
                    is OkResult -> viewModel.resetPasswordLiveData
                        .postValue(
                            Triple(
                                -800,
                                (result.data as RespRegisterData).isSignOut,
                                result.msg
                            )
                        )

                    is BizError -> viewModel.resetPasswordLiveData
                        .postValue(Triple(result.code, null, result.msg))

                    is OtherError -> ToastUtils.showShort(
                        Utils.getApp().getString(R.string.mg_network_not_available_android)
                    )
                }
            }

            4 -> {
                // Both success and business error post only code and message, so observers tell
                // them apart by comparing the code with -800.
                val result = ApiCaller.callApi(ServiceCallSuspend(request, null, 9))
                viewModel.showLoadingLiveData.postValue(false)
                when (result) {
                    is OkResult -> viewModel.sendCodeLiveData
                        .postValue(Pair(-800, result.msg))
                    is BizError -> viewModel.sendCodeLiveData
                        .postValue(Pair(result.code, result.msg))
                    is OtherError -> ToastUtils.showShort(
                        Utils.getApp().getString(R.string.mg_network_not_available_android)
                    )
                }
            }

            5 -> {
                // This has the same shape as the stage 2 branch: on success the token from
                // RespRegisterData is read, and on error msg sits in that slot.
                val result = ApiCaller.callApi(ServiceCallSuspend(request, null, 10))
                viewModel.showLoadingLiveData.postValue(false)
                when (result) {
                    is OkResult -> viewModel.signInLiveData
                        .postValue(
                            Pair(
                                -800,
                                (result.data as RespRegisterData).token
                            )
                        )
                    is BizError -> viewModel.signInLiveData
                        .postValue(Pair(result.code, result.msg))
                    is OtherError -> ToastUtils.showShort(
                        Utils.getApp().getString(R.string.mg_network_not_available_android)
                    )
                }
            }

            6 -> {
                // Success posts msg and not data, so no cast of the response body happens here.
                val result = ApiCaller.callApi(ServiceCallSuspend(request, null, 11))
                viewModel.showLoadingLiveData.postValue(false)
                when (result) {
                    is OkResult -> viewModel.signUpLiveData
                        .postValue(Pair(-800, result.msg))
                    is BizError -> viewModel.signUpLiveData
                        .postValue(Pair(result.code, result.msg))
                    is OtherError -> ToastUtils.showShort(
                        Utils.getApp().getString(R.string.mg_network_not_available_android)
                    )
                }
            }

            else -> {
                // Reached by every stage outside 0 to 6, including negative values. Success reads
                // secretKey from CheckCodeData, and the cast throws if data has another type.
                val result = ApiCaller.callApi(ServiceCallSuspend(request, null, 12))
                // postValue may be called off the main thread. If several values are posted before
                // the main thread runs, observers get only the last one.
                viewModel.showLoadingLiveData.postValue(false)
                when (result) {
                    is OkResult -> viewModel.verifyCodeLiveData
                        .postValue(
                            Pair(
                                -800,
                                (result.data as CheckCodeData).secretKey
                            )
                        )
                    is BizError -> viewModel.verifyCodeLiveData
                        .postValue(Pair(result.code, result.msg))
                    is OtherError -> ToastUtils.showShort(
                        Utils.getApp().getString(R.string.mg_network_not_available_android)
                    )
                }
            }
        }
    }
}
