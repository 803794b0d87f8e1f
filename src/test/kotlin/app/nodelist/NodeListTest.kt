/*
 * Robolectric tests of the server list reached from the home screen's server card, each starting
 * from Runs.freshInstall against TestServer, which runs for the whole class. openList follows the
 * card tap to the started ContainerActivity intent and builds that screen. tab selects a tab and
 * waits for its rows, and row scrolls to the first adapter item of a group id. Picks are checked
 * through the screen's result intent and the stored selected group.
 */
package app.nodelist

import android.app.Activity
import android.view.View
import app.device.VpnConfigStore
import app.storage.AppCacheStore
import com.talrotec.vpn.R
import com.talrotec.vpn.Runs
import com.talrotec.vpn.StartApp
import com.talrotec.vpn.TestServer
import com.talrotec.vpn.plato.container.ContainerActivity
import com.talrotec.vpn.plato.getbestserver.GetBestServerActivity
import com.talrotec.vpn.plato.iap.googlepay.PurchaseActivity
import com.talrotec.vpn.plato.nodelist.NodeListGuideActivity
import com.talrotec.vpnbaselibrary.data.nodelist.BaseNodeListItem
import com.talrotec.vpnbaselibrary.data.nodelist.ItemNodeCity
import com.talrotec.vpnbaselibrary.data.nodelist.ItemNodeCountry
import com.talrotec.vpnbaselibrary.data.nodelist.ItemNodeLimitedSpeed
import com.talrotec.vpnbaselibrary.data.nodelist.ItemNodeLimitedTitle
import com.talrotec.vpnbaselibrary.data.nodelist.ItemNodeTitle
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The server list, opened from the home screen's server card, against the test API server. */
@RunWith(RobolectricTestRunner::class)
class NodeListTest {
    companion object {
        @JvmStatic @BeforeClass fun server() = TestServer.start()
        @JvmStatic @AfterClass fun stop() = TestServer.stop()
    }

    @Before
    fun freshInstall() {
        Runs.freshInstall()
    }

    /** The nodes of this class's server go with it: no later test may connect to them. */
    @After
    fun forgetNodes() {
        VpnConfigStore.nodeListData = null
    }

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The group id an adapter item carries, or null for items that are not BaseNodeListItem or
     * have no data.
     */
    private val Any.groupId get() = (this as? BaseNodeListItem)?.data?.id

    /** A later run reaches home; tapping the server card opens the list there. */
    private fun openList(): Pair<ContainerActivity, NodeListFragment> {
        val main = Runs.laterRun()
        main.findViewById<View>(R.id.cv_server_group_bg).performClick()
        // The intent started by the card tap must target the node list container fragment.
        val open = Runs.started(ContainerActivity::class.java)
        assertEquals("nodeListContainerFragment", open?.getStringExtra("extra_fragment_identifier"))
        // The screen is built from that same intent, so its extras choose the fragment.
        val list = Robolectric.buildActivity(ContainerActivity::class.java, open).setup().get()
        StartApp.settle(list)
        return list to list.supportFragmentManager.findFragmentById(R.id.fl_container) as NodeListFragment
    }

    /** The user picks tab [index] ("All" 0, "Favorites" 1) and waits for its rows. */
    private fun tab(host: NodeListFragment, index: Int, rows: (NodeListFragment2) -> Boolean): NodeListFragment2 {
        host.binding!!.tabLayout.getTabAt(index)!!.select()
        // The host keeps one page fragment per tab: index 0 is the first page, and any other index
        // is the second.
        val page = if (index == 0) host.firstTabFragment else host.secondTabFragment
        // The wait ends only when the page is resumed and the rows test also holds.
        assertTrue("tab $index rows", StartApp.until { page.isResumed && rows(page) })
        return page
    }

    /** The row of the group [id] on screen, scrolled to. */
    private fun row(page: NodeListFragment2, id: String, pick: (Any) -> Boolean = { true }): View {
        val rv = page.binding!!.rvServerList
        // indexOfFirst gives -1 when no item matches, and the wait below then fails with the group
        // id in its message.
        val pos = page.adapter.data.indexOfFirst { it.groupId == id && pick(it) }
        rv.scrollToPosition(pos)
        assertTrue("row $id", StartApp.until(5_000) { rv.findViewHolderForAdapterPosition(pos) != null })
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    @Test
    fun listLoadsPingsAndReturnsThePickedGroup() {
        val (list, host) = openList()
        // Opening the list for the first time also starts the list guide.
        assertNotNull("the list guide", Runs.started(NodeListGuideActivity::class.java))
        val all = tab(host, 0) { p -> p.adapter.data.any { it is ItemNodeCountry } }
        val rows = all.adapter.data
        // The list opens with the limited section title, and its first limited-speed row is the
        // auto group.
        assertTrue(rows.first() is ItemNodeLimitedTitle)
        assertEquals("auto", rows.filterIsInstance<ItemNodeLimitedSpeed>().first().data?.id)

        // Tapping a country row expands its cities beneath it.
        row(all, "us").performClick()
        assertTrue("cities under the country", StartApp.until {
            all.adapter.data.filterIsInstance<ItemNodeCity>().map { it.data?.title }.containsAll(listOf("New York", "Los Angeles"))
        })

        // After a ping refresh, the longer wait of 40_000 gives the pings time before a
        // recommended title and a recommended city with a positive ping appear.
        list.findViewById<View>(R.id.iv_refresh_ping).performClick()
        val recommended = list.getString(R.string.mg_server_recommendation_key)
        assertTrue("ping results and a recommended section", StartApp.until(40_000) {
            all.adapter.data.any { it is ItemNodeTitle && it.data?.title == recommended } &&
                all.adapter.data.any { it is ItemNodeCity && it.isRecommend && (it.itemServerStatus?.pingValue ?: 0) > 0 }
        })

        // Picking a group finishes the list with RESULT_OK and the group id as result_data, and
        // stores that id as the selected group.
        row(all, "nl").performClick()
        assertTrue(list.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(list).resultCode)
        assertEquals("nl", shadowOf(list).resultIntent.getStringExtra("result_data"))
        assertEquals("nl", AppCacheStore.getSelectedGroupId())
    }

    @Test
    fun favouritesAndPremiumCities() {
        val (list, host) = openList()
        val all = tab(host, 0) { p -> p.adapter.data.any { it.groupId == "nl" } }
        // The star on a row adds its group to the favourites.
        row(all, "nl").findViewById<View>(R.id.iv_collection).performClick()
        assertTrue(VpnConfigStore.collectionGroups.containsKey("nl"))

        val favourites = tab(host, 1) { p -> p.adapter.data.any { it.groupId == "nl" } }
        val star = row(favourites, "nl").findViewById<View>(R.id.iv_collection)
        // In the favourites tab, the same group's star shows as selected.
        assertTrue(star.isSelected)
        star.performClick()
        assertFalse(VpnConfigStore.collectionGroups.containsKey("nl"))
        // The row is looked up again on each poll, because unstarring rebinds it.
        assertTrue(StartApp.until { !row(favourites, "nl").findViewById<View>(R.id.iv_collection).isSelected })

        // A user whose trial is over may not pick a premium city: the tap offers the purchase.
        val trial = VpnConfigStore.deviceInfo!!
        // A copy of the device info with member type none marks the trial as over. The finally
        // block restores the original for later code.
        VpnConfigStore.deviceInfo = trial.copy(memberType = "none")
        try {
            val allAgain = tab(host, 0) { p -> p.adapter.data.any { it.groupId == "nl" } }
            // Drains earlier started activities, so the next read is the one the tap starts.
            while (shadowOf(app).nextStartedActivity != null) Unit
            row(allAgain, "nl").performClick()
            assertEquals(PurchaseActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
            // The tap does not pick the city, so the list stays open.
            assertFalse(list.isFinishing)
        } finally {
            VpnConfigStore.deviceInfo = trial
        }
    }

    /** Nothing in the program starts the best-server search: it is run once the list has loaded the nodes. */
    @Test
    fun getBestServerPingsAndReturnsItsPick() {
        val (list, host) = openList()
        // The best-server search pings the nodes that this list load brought in.
        tab(host, 0) { p -> p.adapter.data.any { it is ItemNodeCountry } }
        list.finish()
        val screen = Robolectric.buildActivity(GetBestServerActivity::class.java).setup().get()
        // The speed icon appears once the search has chosen a group.
        assertTrue("a pick", StartApp.until(30_000) { screen.binding.ivServerSpeed.visibility == View.VISIBLE })
        val pick = screen.bestGroup!!.id
        // Agreeing returns the chosen group's id as result_data and stores it as the selected
        // group.
        screen.binding.tvAgree.performClick()
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(pick, shadowOf(screen).resultIntent.getStringExtra("result_data"))
        assertEquals(pick, AppCacheStore.getSelectedGroupId())
    }
}
