/*
 * Chooses which nodes to ping or show from a node list response, using VpnConfigStore.nodeListData
 * when none is passed. Nodes whose ids are keys of VpnConfigStore.cacheMap, which
 * PingManager.saveResults rebuilds from stored ping results, are dropped unless
 * includeSpecialNodes or fast mode is set. For users who are not trial or premium,
 * selectNodesByGroup first narrows the list to ids named in the auto and limited-speed groups.
 */
package app.nodes

import app.device.VpnConfigStore
import com.talrotec.vpnbaselibrary.data.Node
import com.talrotec.vpnbaselibrary.data.RespNodeListData
import app.device.UserSession
import java.util.ArrayList

class NodeFilter {

    companion object {

        @JvmStatic
        fun filterNodes(
            includeSpecialNodes: Boolean,
            nodeListData: RespNodeListData?
        ): List<Node> {
            val source = nodeListData ?: VpnConfigStore.nodeListData
            val nodeList = source?.nodeList?.takeIf { it.isNotEmpty() }
                ?: return ArrayList()

            // Returns the source list itself, unfiltered and uncopied.
            if (includeSpecialNodes) {
                @Suppress("UNCHECKED_CAST")
                return nodeList as List<Node>
            }

            // Example: node ids [1, 2, 3] with cacheMap keys {2} give nodes 1 and 3; null entries
            // are dropped too.
            val cachedIds = VpnConfigStore.cacheMap.keys
            val normalNodes = ArrayList<Node>()
            for (node in nodeList) {
                if (node != null && node.id !in cachedIds) {
                    normalNodes.add(node)
                }
            }

            return normalNodes
        }

        @JvmStatic
        fun selectNodesByGroup(
            isFastMode: Boolean,
            nodeListData: RespNodeListData?
        ): List<Node> {
            // 1. VIP：直接走上面那套
            if (UserSession.isTrialOrPremium()) {
                // isFastMode is passed as includeSpecialNodes, so fast mode gives trial and
                // premium users the whole list.
                return filterNodes(isFastMode, nodeListData)
            }

            val source: RespNodeListData =
                nodeListData
                    ?: VpnConfigStore.nodeListData
                    ?: return ArrayList()
            // 2. 免费用户：拿到“免费用户能用的节点 id 集合”

            val freeServerIds: MutableCollection<Long> = ArrayList<Long>()

            // Ids are only checked for membership, so repeats across groups do no harm.
            val autoGroup = source.autoGroup
            val autoIds = autoGroup.list
            if (autoIds != null) {
                freeServerIds.addAll(autoIds)
            }

            val limitedGroups = source.limitedSpeedGroup
            for (group in limitedGroups) {
                val ids = group?.list
                if (ids != null) {
                    freeServerIds.addAll(ids)
                }
            }

            // 3. 返回“免费可用节点集合”里的全部节点
            if (isFastMode) {
                // Fast mode keeps free nodes that were already pinged; order follows nodeList, and
                // null entries never match, so node!! only sees real nodes.
                val fullList = source.nodeList

                if (fullList == null) return ArrayList<Node>()
                val result: MutableList<Node> = ArrayList<Node>()
                for (node in fullList) {
                    if (node?.id in freeServerIds) {
                        result.add(node!!)
                    }
                }
                return result
            }

            // 4. 在“免费可用节点集合 - 缓存中的 id”里筛选节点
            val cachedIds = VpnConfigStore.cacheMap.keys

            // Example: auto [1, 2], limited [[3]] and cached {2} leave [1, 3]; nodeList ids [3, 1,
            // 2, 4] then give nodes 3 and 1.
            val availableIds: MutableCollection<Long> = ArrayList<Long>()
            for (id in freeServerIds) {
                if (id !in cachedIds) {
                    availableIds.add(id)
                }
            }

            if (availableIds.isEmpty()) {
                // 免费可用节点都已在缓存中
                return ArrayList()
            }

            val fullList = source.nodeList

            val backList: MutableList<Node> = ArrayList<Node>()
            if (fullList != null) {
                for (node in fullList) {
                    if (node?.id in availableIds) {
                        backList.add(node!!)
                    }
                }
            }
            return backList
        }

        @JvmStatic
        fun getNodeList(): List<Node> {
            val dataNodeList: List<Node> = VpnConfigStore.nodeListData?.nodeList?.filterNotNull()
                ?: return ArrayList()
            return dataNodeList
        }
    }

    /**
     * Double-checked creation of PingManager.instance: the volatile read skips the lock once it
     * exists, and the recheck under the lock stops two threads each creating one.
     */
    fun getPingManager(): PingManager {
        val current = PingManager.instance
        if (current == null) {
            synchronized(this) {
                var created = PingManager.instance
                if (created == null) {
                    created = PingManager()
                    PingManager.instance = created
                }
                return created
            }
        }
        return current
    }
}
