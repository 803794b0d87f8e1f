/*
 * A fragment showing one page of the server list, either the full list or a favourites page chosen
 * by the pageType argument. initViews builds the placeholder title, subscribes to the view model
 * and attaches the adapter. It then draws once and asks the view model to load nodes; later
 * redraws come through refreshDataLiveData or onResume. refreshList decides which list the adapter
 * gets, and pingNodes sets the flags that steer it to ping-cache data. onDestroy detaches and
 * resets the ping manager and stops the timer.
 */
package app.nodelist

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.talrotec.vpn.R
import com.talrotec.vpn.databinding.FragmentNodeListBinding
import com.talrotec.vpnbaselibrary.data.ServerGroup
import com.talrotec.vpnbaselibrary.data.nodelist.BaseNodeListItem
import com.talrotec.vpnbaselibrary.data.nodelist.ItemNodeTitle
import com.talrotec.vpn.plato.nodelist.NodeListViewModel
import app.ui.nodelist.NodeListAdapter
import app.base.ui.BaseBindingFragment
import app.nodes.PingManager
import app.device.VpnConfigStore
import app.device.NodeTitleStore
import app.device.PollingTimer
import app.iap.ServiceFactory

class NodeListFragment2 : BaseBindingFragment<FragmentNodeListBinding>(NodeListInflater.INSTANCE) {

    companion object {
        /**
         * Shared by all instances and keyed by pageType; a true entry makes that page redraw on
         * its next onResume, which then sets it back to false.
         */
        val pendingRefreshPages = LinkedHashMap<Int, Boolean>()

        /** A page of the server list: pageType 0 is the full list, 1 the favourites. */
        fun getInstance(pageType: Int) = NodeListFragment2().apply { arguments = bundleOf("pageType" to pageType) }
    }

    var pageType = 0;
    /**
     * Set to true by pingNodes and not cleared anywhere in this class, so after one ping every
     * full-list refresh uses ping-cache data.
     */
    private var needPing = false

    val viewModel: NodeListViewModel by viewModels()

    /**
     * Lazy, so it is created on first use; if no ping ran before, the access in onDestroy is what
     * creates it.
     */
    private val pingManager: PingManager by lazy {
        NodeListTask(this, 1).invoke() as PingManager
    }

    val adapter: NodeListAdapter by lazy {
        ServiceFactory(13).invoke() as NodeListAdapter
    }

    val cacheCleaner: PollingTimer by lazy {
        PollingTimer()
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // getInt returns 0 when the key is absent; the elvis only covers a null arguments bundle.
        pageType = arguments?.getInt("pageType") ?: 0

        // The config store is initialised only when no server config is loaded yet, so recreating
        // the page does not initialise it again.
        if (VpnConfigStore.serverConfig == null) {
            VpnConfigStore.initialize(null)
        }
        // Replaces the shared title placeholder each time a page is created; with no context the
        // title falls back to an empty string.
        NodeTitleStore.placeholder = ItemNodeTitle().apply {
            data = ServerGroup(
                id = NodeTitleStore.cachedUniqueId,
                title = context?.resources?.getString(R.string.mg_server_recommendation_key) ?: ""
                )
            
        }

        viewModel.apply {
            // The posted list is the one to show (loading, ping results).
            needNotifyData.observe(this@NodeListFragment2, Observer {
                adapter.setNewData(it)
            })
            showLoadingLiveData.observe(this@NodeListFragment2, Observer {
            })
            refreshDataLiveData.observe(this@NodeListFragment2, Observer {
                refreshList()
            })
        }

        binding?.let {
            it.rvServerList.setAdapter(adapter)
        }
        // Draws once from the current data before loadNodeList is called at the end of this
        // method.
        refreshList()
        adapter.let { na ->
            na.addChildClickViewIds(R.id.tv_get_premium, R.id.iv_collection)
            // Separate instances of the same listener class handle row clicks and clicks on the
            // two child views registered above.
            na.setOnItemClickListener(NodeListClickListener(this))
            na.setOnItemChildClickListener(NodeListClickListener(this))
        }
        viewModel.loadNodeList()
    }

    /**
     * Refreshes the view model's to-ping list, starts the ping manager on it with a count of 4,
     * and sends the ping request. It then raises both flags so that later full-list refreshes show
     * ping-cache data.
     */
    fun pingNodes() {
        viewModel.updateSourceNeedPingObj()
        val nodeList = viewModel.sourceNeedPingList
        // Starts pinging each node 4 times, as the list page's request.
        PingManager.startPing(pingManager, nodeList, 4L, true)
        viewModel.pingRequestNodeList()
        needPing = true
        VpnConfigStore.isRefreshing = true
    }


    fun refreshList() {
        // Read again from arguments rather than the field, so the right page is used even if this
        // runs before initViews has set pageType.
        val pageType: Int = arguments?.getInt("pageType") ?: 0
        var data: List<BaseNodeListItem>? = null;

        // Without a context nothing is computed and the adapter keeps its current data.
        context?.let {
            data = viewModel.generateAllServerList(it)
            // Favourite pages are filtered from the full list, so data always starts as the full
            // server list; for example, pageType 1 passes the full list and 1 to
            // generateCollectionList.
            data = if (pageType == 0) {
                data
            } else {
                viewModel.generateCollectionList(
                    data!!,
                    pageType,
                    it
                )
            }
            if (binding != null) {
                // One item counts as an empty list
                if (data!!.size == 1) {
                    binding!!.rvServerList.isVisible = false
                    binding!!.groupEmpty.isVisible = true
                } else {
                    binding!!.rvServerList.isVisible = true
                    binding!!.groupEmpty.isVisible = false
                }
            }
            // Example: pageType 0 with needPing false and isRefreshing false gets the plain list,
            // and if either flag is true it gets generateAppendPingCacheListData instead. Other
            // pages always get their filtered list.
            if (pageType == 0) {
                if (needPing) {
                    adapter.setNewData(viewModel.generateAppendPingCacheListData(it, false))
                } else {
                    if (VpnConfigStore.isRefreshing) {
                        adapter.setNewData(viewModel.generateAppendPingCacheListData(it, false))
                    } else {
                        adapter.setNewData(data!!)
                    }
                }
            } else {
                adapter.setNewData(data!!)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the manager's list holder and ping state so it holds nothing from this page after
        // destruction.
        pingManager.nodeListHolder = null
        pingManager.resetPingState()
        cacheCleaner.stop()
    }

    override fun onResume() {
        super.onResume()
        // A missing key reads as null, which is not true, so pages never flagged skip the refresh.
        if(pendingRefreshPages[pageType] == true) {
            refreshList()
            pendingRefreshPages[pageType] = false
        }
    }
}
