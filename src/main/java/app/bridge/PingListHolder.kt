package app.bridge

import app.nodelist.NodeListFragment2

/**
 * The server list as PingManager holds it while a ping round runs, told when the round ends.
 * Written from ProxyAdapter.onPingFinished (ProxyAdapter itself is an R8-merged class of library
 * roles and stays out of the build). It may be told on any thread, so the list is posted.
 */
class PingListHolder(@JvmField val target: NodeListFragment2) {

    fun refreshPingStatus(appendList: Boolean) {
        val fragment = target
        // The round is over: the list's periodic ping refresh stops.
        fragment.cacheCleaner.stop()
        // Without appending, only the ping status of the cached list is refreshed.
        if (!appendList) {
            fragment.viewModel.updateItemPingStatus(fragment.viewModel.cacheListData, true, true)
            return
        }
        // A detached fragment has no context, so no append data is generated. The favourites page
        // is still marked for a rebuild.
        fragment.context?.let {
            fragment.viewModel.needNotifyData.postValue(fragment.viewModel.generateAppendPingCacheListData(it, true))
        }
        NodeListFragment2.pendingRefreshPages.put(1, true)
    }
}
