package com.talrotec.vpn.plato.getbestserver

import account.ProviderFactory
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import app.callbacks.DispatchLambda
import app.device.PollingTimer
import app.device.UserSession
import app.device.VpnConfigStore
import app.device.setOnMultiClickListener
import app.nodes.PingManager
import app.nodes.ServerCache
import app.ui.bestserver.ActivityGetBestServerInflater
import app.ui.binding.ActivityGetBestServerBinding
import bestserver.TimeoutHandler
import com.talrotec.vpn.R
import com.talrotec.vpn.plato.nodelist.NodeListViewModel
import com.talrotec.vpnbaselibrary.base.BaseActivity
import com.talrotec.vpnbaselibrary.data.ServerGroup
import com.talrotec.vpnbaselibrary.data.nodelist.ItemNodeCity

/**
 * Finds the best server group for the user: pings every node, then picks, among the groups the
 * user may use (all for trial/premium, else the auto and limited-speed groups), the one whose best
 * node answers most reliably and fastest. The three steps tick as they are done; Continue stores the
 * pick and returns its id as "result_data", as the server list does.
 */
class GetBestServerActivity : BaseActivity<ActivityGetBestServerBinding>(ActivityGetBestServerInflater) {

    val viewModel: NodeListViewModel by lazy {
        ViewModelProvider(this, ProviderFactory(11).invoke() as ViewModelProvider.Factory)[NodeListViewModel::class.java]
    }

    /** Ends the search after SEARCH_TIMEOUT_MS even if the ping round never reports back. */
    private val searchTimer = PollingTimer()

    var bestGroup: ServerGroup? = null
    private var searchDone = false

    override fun initData(savedInstanceState: Bundle?) {
        binding.ivServerList.visibility = View.INVISIBLE
        binding.ivServerRecommendation.visibility = View.INVISIBLE
        binding.ivServerSpeed.visibility = View.INVISIBLE
        findViewById<Group>(R.id.group_ask_find).visibility = View.GONE
        findViewById<View>(R.id.iv_get_best_server_tag)
            .startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotate))
        val nodes = viewModel.sourceNeedPingList
        if (nodes.isEmpty()) {
            onOutcome()
            return
        }
        PingManager.startPing(PingManager.nodeFilter.getPingManager(), nodes, 1L, false) {
            runOnUiThread { onOutcome() }
        }
        searchTimer.start(1000L, SEARCH_TIMEOUT_MS, TimeoutHandler { runOnUiThread { onOutcome() } }) {}
    }

    override fun onLazyClick() {
        val onClick = DispatchLambda(this, 3)
        binding.tvAgree.setOnMultiClickListener { onClick(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        searchTimer.stop()
    }

    /** The ping round is over (or timed out): ranks the usable groups and shows the pick. */
    fun onOutcome() {
        if (searchDone || isFinishing || isDestroyed) return
        searchDone = true
        searchTimer.stop()
        binding.ivServerList.visibility = View.VISIBLE
        bestGroup = pickBestGroup()
        binding.ivServerRecommendation.visibility = View.VISIBLE
        findViewById<View>(R.id.iv_get_best_server_tag).clearAnimation()
        binding.ivServerSpeed.visibility = if (bestGroup != null) View.VISIBLE else View.INVISIBLE
        findViewById<Group>(R.id.group_test).visibility = View.VISIBLE
    }

    /** The usable group with the best node (highest score, then lowest delay); null when none answered. */
    fun pickBestGroup(): ServerGroup? {
        val data = VpnConfigStore.nodeListData ?: return null
        val usable: List<ServerGroup> = if (UserSession.isTrialOrPremium()) {
            VpnConfigStore.flattenServerGroups(data).filterNotNull().filter { it.children.isEmpty() }
        } else {
            listOf(data.autoGroup) + data.limitedSpeedGroup.filterNotNull()
        }
        val pings = ServerCache.storedPings
        return usable.mapNotNull { group ->
            group.nodeIdList.mapNotNull { pings[it] }.filter { it.score > 0 }
                .maxWithOrNull(compareBy({ it.score }, { -it.ping }))?.let { group to it }
        }.maxWithOrNull(compareBy({ it.second.score }, { -it.second.ping }))?.first
    }

    companion object {
        /** The longest the search waits for the ping round. */
        const val SEARCH_TIMEOUT_MS = 20_000L

        /** Continue: the pick (if any) becomes the selected group and goes back to the caller. */
        @JvmStatic
        fun handleClick(activity: GetBestServerActivity, view: View?) {
            if (view != activity.binding.tvAgree) return
            val group = activity.bestGroup
            if (group != null) {
                activity.viewModel.pickNodes(ItemNodeCity().apply { data = group })
                activity.setResult(Activity.RESULT_OK, Intent().putExtra("result_data", group.id))
            }
            activity.finish()
        }

        /** The factory of this screen's view model (account.ProviderFactory kind 11). */
        @JvmStatic
        fun createViewModel(): ViewModelProvider.Factory = ViewModelProvider.NewInstanceFactory()
    }
}
