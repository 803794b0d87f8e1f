/*
 * Runs one of two jobs for a NodeListFragment2 as a no-argument function: type 0 starts pinging
 * the view model's cached list, and any other type returns a new ping manager.
 */
package app.nodelist

import app.bridge.PingListHolder
import app.nodes.NodeFilter

/**
 * 任务
 */
class NodeListTask(val fragment: NodeListFragment2, val type: Int) :
    Function0<Any> {

    /**
     * Type 0 starts pinging the cached list and returns Unit.
     */
    override fun invoke(): Any {
        return when (type) {
            0 -> {
                // 开始ping
                fragment.viewModel.updateItemPingStatus(
                    fragment.viewModel.cacheListData,
                    true
                )
                Unit
            }

            else -> NodeFilter().getPingManager().apply {
                // The manager is returned only after its holder wraps this fragment.
                nodeListHolder = PingListHolder(fragment)
            }
        }
    }
}
