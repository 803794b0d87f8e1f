/*
 * Runs the chat requests on the IO dispatcher inside viewModelScope and reports back through three
 * LiveData: the loading flag, the message list and the send result. messageList hands its JSON
 * body, together with this view model and both flags, to LoadMessagesCoroutine. sendMessage calls
 * the API directly. Request bodies are maps serialised through Moshi's Map<String, Any> type.
 */
package com.talrotec.vpn.plato.setting

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.ServiceCallSuspend
import app.chat.ui2.LoadMessagesCoroutine
import app.net.ApiCaller
import app.net.OkResult
import com.squareup.moshi.Types
import com.talrotec.vpnbaselibrary.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import x5.JsonAdapterUtils

/** The live chat: the newest page of messages, and sending one. */
class ChatViewModel : BaseViewModel() {

    /**
     * Each LiveData is created on first use; updates use postValue because they are sent from IO
     * threads.
     */
    val showLoadingLiveData by lazy { createLoadingLiveData() }
    val messageListLiveData by lazy { createMessagesLiveData() }
    val sendMessageLiveData by lazy { createSendResultLiveData() }

    /**
     * A full load (isRefresh false) replaces the list with the newest page; a refresh after a send
     * appends the newest message.
     */
    fun messageList(isRefresh: Boolean, isFirstPage: Boolean) {
        if (!isRefresh) {
            showLoadingLiveData.postValue(true)
        }
        // A refresh asks for page 1 with size 1, just the newest message; a full load asks for
        // page 1 with PAGE_SIZE, 20.
        val body = json(mapOf("page" to 1, "size" to if (isRefresh) 1 else PAGE_SIZE))
        viewModelScope.launch(Dispatchers.IO) {
            LoadMessagesCoroutine(isRefresh, this@ChatViewModel, isFirstPage, body).run()
        }
    }

    /** Sends a message; success is posted to sendMessageLiveData. */
    fun sendMessage(content: String) {
        showLoadingLiveData.postValue(true)
        val body = json(mapOf("content" to content))
        viewModelScope.launch(Dispatchers.IO) {
            val result = ApiCaller.callApi(ServiceCallSuspend(body, null, 16))
            // Loading is cleared whatever the result, but only an OkResult posts true; a failed
            // send posts nothing to sendMessageLiveData.
            showLoadingLiveData.postValue(false)
            if (result is OkResult<*>) {
                sendMessageLiveData.postValue(true)
            }
        }
    }

    private fun json(body: Map<String, Any>) = JsonAdapterUtils.toJsonBody(
        Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), body, "toJson(...)"
    )

    companion object {
        private const val PAGE_SIZE = 20

        fun createMessagesLiveData() = MutableLiveData<Triple<List<Any?>, Boolean, Boolean>>()
        fun createSendResultLiveData() = MutableLiveData<Boolean>()
        fun createLoadingLiveData() = MutableLiveData<Boolean>()
    }
}
