package app.bridge

import app.nodelist.NodeListFragment2
import app.view.ProgressView

/**
 * The server list as PingManager holds it while a ping round runs, told when the round ends.
 * Written from ProxyAdapter.onPingFinished (ProxyAdapter itself is an R8-merged class of library
 * roles and stays out of the build).
 */
class PingListHolder(@JvmField val target: NodeListFragment2) {

    fun refreshPingStatus(appendList: Boolean) {
        val fragment = target
        (fragment.progressView.value as ProgressView).hide()
        // Without appending, only the ping status of the cached list is refreshed.
        if (!appendList) {
            fragment.nodeListViewModel().updateItemPingStatus(fragment.nodeListViewModel().cacheListData, true, true)
            return
        }
        // A detached fragment has no context, so no append data is generated. The ping state is
        // still marked.
        fragment.context?.let { fragment.nodeListViewModel().generateAppendPingCacheListData(it) }
        NodeListFragment2.pingStates.put(1, true)
    }
}
