/*
 * Performs one message-list request in a coroutine and pushes the outcome into the chat view
 * model's LiveData. The loading flag is cleared only for non-refresh loads. Only an OkResult
 * produces a posted page.
 */
package app.chat.ui2

import com.talrotec.vpnbaselibrary.data.MessageListData
import app.api.ServiceCallSuspend
import app.net.ApiCaller
import app.net.OkResult
import com.talrotec.vpn.plato.setting.ChatViewModel
import okhttp3.RequestBody
class LoadMessagesCoroutine(
    private val isRefresh: Boolean,
    private val viewModel: ChatViewModel,
    private val isFirstPage: Boolean,
    private val scope: RequestBody
) {

    suspend fun run() {
        val result = ApiCaller.callApi(
            ServiceCallSuspend(
                scope,
                null,
                15
            )
        )

        if (!isRefresh) {
            viewModel.showLoadingLiveData.postValue(false)
        }

        if (result is OkResult<*>) {
            // Null entries are dropped before the list is posted with both flags, forming the
            // triple that ChatCallback kind 1 unpacks.
            val list = ArrayList((result.data as MessageListData).list.filterNotNull())
            viewModel.messageListLiveData.postValue(Triple(list, isRefresh, isFirstPage))
        }
    }
}
