package com.talrotec.vpn.plato.home

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.device.VpnConfigStore
import com.talrotec.vpn.UnifiedVpnService
import com.talrotec.vpnbaselibrary.base.BaseViewModel
import com.talrotec.vpnbaselibrary.data.ServerGroup
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import vpn.VpnAppManager

/**
 * The home tab's model: the VPN state it shows, the selected server group and the one-off events
 * the home screen reacts to.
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

    /** Re-reads the state the VPN was left in, so the screen starts from it. */
    fun initLastState(context: Context) {
        appContext = context.applicationContext
        vpnManager.stateFlow.value = vpnManager.stateFlow.value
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

    /** Starts the VPN service, which connects to the selected group's nodes. */
    fun connect() {
        appContext?.let { UnifiedVpnService.start(it) }
    }

    fun disconnect() {
        vpnManager.disconnect()
    }
}
