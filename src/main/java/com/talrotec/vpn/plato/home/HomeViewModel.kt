package com.talrotec.vpn.plato.home

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.api.DeviceInfoFetcher
import app.background.BackgroundJobCoroutine
import app.net.ApiCaller
import com.blankj.utilcode.util.ToastUtils
import com.talrotec.vpn.R
import com.talrotec.vpn.plato.nodelist.NodeListViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import app.bootstrap.Event
import app.device.VpnConfigStore
import app.vpn.ConnectedState
import com.talrotec.vpnbaselibrary.base.BaseViewModel
import com.talrotec.vpnbaselibrary.data.Node
import com.talrotec.vpnbaselibrary.data.ServerGroup
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import vpn.VpnAppManager

/**
 * The home tab's model: the VPN state it shows, the selected server group and the one-off events
 * the home screen reacts to (HomeEventCollector).
 */
class HomeViewModel : BaseViewModel() {
    val vpnManager: VpnAppManager = VpnAppManager.getInstance()

    /** The VPN state, as the engines report it. */
    val stateLiveData: LiveData<app.vpn.VpnState> = vpnManager.stateFlow.asLiveData()

    @Suppress("PropertyName")
    val _events = Channel<Any?>(Channel.UNLIMITED)
    val events = _events.receiveAsFlow()

    /** The server group the last lookup found (null before the node list is known). */
    var selectedServerGroup: ServerGroup? = null
        private set

    private var appContext: Context? = null
    private var userTriggered = false
    private var canShowRate = true

    init {
        // A purchase made while the app was away is looked at once the home screen is up.
        _events.trySend(Event.Down.HandlePurchase)
        // Once connected: a free user's ads are loaded, and a connect the user made may ask for a review.
        viewModelScope.launch {
            vpnManager.stateFlow.collect { state ->
                if (state is ConnectedState) {
                    _events.send(Event.Down.ShowFullScreenAd)
                    if (userTriggered && canShowRate) _events.send(Event.Down.ShowInAppReview)
                    userTriggered = false
                }
            }
        }
    }

    fun initLastState(context: Context) {
        appContext = context.applicationContext
    }

    fun initProfileManager(context: Context) {
        appContext = context.applicationContext
    }

    /** Looks up the selected group of the cached node list and hands it to [callback] on the main thread. */
    fun asyncGetSelectedServerGroup(callback: (ServerGroup?) -> Any?) {
        viewModelScope.launch {
            val data = VpnConfigStore.nodeListData ?: return@launch
            selectedServerGroup = VpnConfigStore.findSelectedGroup(data)
            callback(selectedServerGroup)
        }
    }

    fun isCurrentSelectedGroupVipServerGroup(): Boolean = selectedServerGroup?.isPremium == true

    fun resetCanShowRate() {
        canShowRate = true
    }

    fun markCannotShowRate() {
        canShowRate = false
    }

    fun markUserTriggered() {
        userTriggered = true
    }

    /**
     * Takes the group to connect to from the node list, then runs [next] (the connect step) on the
     * main thread. Without a node list it is fetched first; LoadItems then prepares again with it.
     */
    fun prepareConnectData(next: () -> Any?) {
        viewModelScope.launch {
            val data = VpnConfigStore.nodeListData
            if (data == null) {
                if (loadNodeList()) _events.send(Event.Down.LoadItems)
                else ToastUtils.showShort(R.string.mg_network_not_available_android)
                return@launch
            }
            selectedServerGroup = VpnConfigStore.findSelectedGroup(data)
            next()
        }
    }

    /** Fetches the node list (api/v3/node/list) and keeps it; true when it came. */
    private suspend fun loadNodeList(): Boolean = withContext(Dispatchers.IO) {
        val body = JSONObject(mapOf("device_id" to VpnConfigStore.cachedUniqueId)).toString()
            .toRequestBody("application/json; charset=UTF-8".toMediaType())
        val result = ApiCaller.callApi(DeviceInfoFetcher("${ApiCaller.baseUrl}api/v3/node/list", body, null, 1))
        NodeListViewModel.handleResult(result)
        VpnConfigStore.nodeListData != null
    }

    /** Connects to the selected group's nodes (the VPN's connect job). */
    fun connect() {
        appContext?.let { vpnManager.connect(it, selectedServerGroup) }
    }

    /** Stops the VPN; VpnStoppedEvent follows once the engines are back at their start (BackgroundJobCoroutine 5). */
    fun disconnect() {
        viewModelScope.launch { BackgroundJobCoroutine(5, this@HomeViewModel).run() }
    }

    /** The selected group changed while connected: the connection is made again to it. */
    fun switchNode() {
        VpnConfigStore.nodeListData?.let { selectedServerGroup = VpnConfigStore.findSelectedGroup(it) }
        appContext?.let { vpnManager.switchNode(it, selectedServerGroup) }
    }

    /** The server groups of the cached node list, children included. */
    fun readAllProfiles(): List<ServerGroup?> =
        VpnConfigStore.nodeListData?.let { VpnConfigStore.flattenServerGroups(it) } ?: emptyList()

    companion object {
        /** A node as the connect reports name it: its id. */
        @JvmStatic
        fun mapNode(node: Node): Any = node.id
    }
}
