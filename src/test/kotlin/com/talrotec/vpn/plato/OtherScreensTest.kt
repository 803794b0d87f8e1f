/*
 * Robolectric tests that each open one smaller screen or component of the app and check its single
 * effect against a local test server. The server is started once for the class. Each test starts
 * from Runs.freshInstall with the server's request log emptied. Screens are built through open,
 * which forces the activity class onto the intent, runs setup and then StartApp.settle. Assertions
 * read the screen's binding, the intents recorded by the application shadow, the server log, or
 * the logs captured by ShadowLog.
 */
package com.talrotec.vpn.plato

import android.app.Activity
import android.content.ComponentName
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import app.device.VpnConfigStore
import com.talrotec.vpn.R
import com.talrotec.vpn.Runs
import com.talrotec.vpn.StartApp
import com.talrotec.vpn.TestServer
import com.talrotec.vpn.plato.container.ContainerActivity
import com.talrotec.vpn.plato.container.WebPageFragment
import com.talrotec.vpn.plato.login.LoginEmailActivity
import com.talrotec.vpn.plato.main.AppUpdateDialogActivity
import com.talrotec.vpn.plato.main.MainActivity
import com.talrotec.vpn.plato.main.PaymentRegisterDeviceInfoErrorActivity
import com.talrotec.vpn.plato.utils.ProfileSpProvider
import com.talrotec.vpn.plato.webview.WebViewContainerActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowLog

/** The smaller screens and handlers, each doing its one job. */
@RunWith(RobolectricTestRunner::class)
class OtherScreensTest {
    /**
     * The server starts once before the first test and stops after the last, so every test shares
     * its port; only its log is reset per test.
     */
    companion object {
        @JvmStatic @BeforeClass fun server() = TestServer.start()
        @JvmStatic @AfterClass fun stop() = TestServer.stop()
    }

    @Before
    fun freshInstall() {
        Runs.freshInstall()
        // Empties the shared server log so that contains checks in a test cannot match requests
        // made by an earlier test.
        TestServer.log.setLength(0)
    }

    /**
     * A getter, so each use reads the current Robolectric application instead of one captured when
     * the test instance was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Callers may pass a bare Intent that only carries extras, because setClass overwrites its
     * target with cls. setup drives the activity to resumed before settle is called on it.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get().also { StartApp.settle(it) }

    @Test
    fun startRegistersTheDeviceAndItsTrialIsShown() {
        // Only the side effects of Runs.laterRun are checked: a register request answered with 200
        // in the server log, and the trial member type in the stored device info.
        Runs.laterRun()
        assertTrue(TestServer.log.toString(), TestServer.log.contains("/api/v1/device/register -> 200"))
        assertEquals("trial", VpnConfigStore.deviceInfo?.memberType)
    }

    @Test
    fun appUpdateOpensTheStorePage() {
        val dialog = open(AppUpdateDialogActivity::class.java)
        dialog.binding.tvUpdateButton.performClick()
        // nextStartedActivity takes the next intent the app started and removes it from the
        // shadow's queue; the update button must have started it before the dialog finishes.
        val store = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store address is built from the running package name, so the check follows whatever
        // package the test build uses.
        assertEquals(Uri.parse("market://details?id=${app.packageName}"), store.data)
        assertTrue(dialog.isFinishing)
    }

    @Test
    fun webViewShowsTheUrlAndBackCloses() {
        // The URL points at the local server's port; the test only checks that the web view was
        // asked to load it, not what the page returns.
        val url = "http://127.0.0.1:${TestServer.port}/pay/none"
        val screen = open(WebViewContainerActivity::class.java, Intent().putExtra("extra_url", url))
        // lastLoadedUrl is what the shadow WebView recorded from the load call; no page is
        // rendered.
        assertEquals(url, shadowOf(screen.binding.webViewContainer).lastLoadedUrl)
        screen.binding.includeBar.ivBack.performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun containerHostsTheFragmentItsIdNames() {
        // The title goes in as a string resource id, an Int extra, and the toolbar must show the
        // resolved text.
        val page = open(ContainerActivity::class.java, Intent().putExtra("extra_fragment_identifier", "privacyPolicyFragment")
            .putExtra("extra_fragment_title", R.string.mg_server_title_key))
        assertTrue(page.supportFragmentManager.findFragmentById(R.id.fl_container) is WebPageFragment)
        assertEquals(page.getString(R.string.mg_server_title_key), page.binding.includeBar.tvPageTitle.text.toString())
        // An identifier the container does not recognise must make the screen finish during setup.
        assertTrue(open(ContainerActivity::class.java, Intent().putExtra("extra_fragment_identifier", "nothing")).isFinishing)
    }

    @Test
    fun deviceInfoErrorScreenAsksAgainAndGoesOn() {
        val screen = open(PaymentRegisterDeviceInfoErrorActivity::class.java)
        // No tap is made: the screen must request device info and finish on its own before
        // StartApp.until gives up.
        assertTrue("goes on", StartApp.until { screen.isFinishing })
        assertTrue(TestServer.log.toString(), TestServer.log.contains("/api/v3/device/info -> 200"))
        // generateSequence keeps draining nextStartedActivity until it returns null and collects
        // every started class name, so the order in which the two screens were started does not
        // matter.
        val next = generateSequence { shadowOf(app).nextStartedActivity?.component?.className }.toSet()
        assertTrue("$next", next.containsAll(listOf(MainActivity::class.java.name, LoginEmailActivity::class.java.name)))
    }

    @Test
    fun profileProviderIsJoinedThroughTheManifest() {
        // The authority is read from the manifest's provider entry rather than written here, so
        // the test covers the manifest registration as well as the provider.
        val info = app.packageManager.getProviderInfo(ComponentName(app, ProfileSpProvider::class.java), 0)
        val uri = Uri.parse("content://${info.authority}")
        // The value is written through insert with key and value columns, then read back through
        // call with method get and the key as argument; the reply Bundle holds it under the key's
        // name.
        app.contentResolver.insert(uri, ContentValues().apply { put("key", "profile"); put("value", "p1") })
        assertEquals("p1", app.contentResolver.call(uri, "get", "profile", null)?.getString("profile"))
    }

    @Test
    fun anrWatchdogReportsAStuckMainThread() {
        // Clears captured logs so that only a report made during this test can satisfy the search.
        ShadowLog.clear()
        // The main thread does nothing but wait here, as a stuck main thread would.
        val end = System.currentTimeMillis() + 20_000
        // Loops for at most 20 000 ms, checking captured logs every 100 ms and stopping at the
        // first message with the report prefix; since this thread only sleeps, the report must
        // come from another thread.
        while (System.currentTimeMillis() < end && ShadowLog.getLogs().none { it.msg?.startsWith("ANR May be happend") == true }) Thread.sleep(100)
        // Fails if the deadline passed without any such message.
        assertNotNull(ShadowLog.getLogs().firstOrNull { it.msg?.startsWith("ANR May be happend") == true })
    }
}
