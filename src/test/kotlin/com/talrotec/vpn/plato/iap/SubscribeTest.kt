/*
 * Robolectric tests of the subscribe flow on a fixed 360x800 dp screen, against a test server
 * started without a promotion. subscribeScreen builds the purchase activity from an intent, waits
 * for the server's prices to reach its SubscribeFragment and checks for two payment rows. tapRow
 * then picks a row through the adapter's data. Continue, or a row tap on the trial-over sheet,
 * places an order that appears in the server log and as a CommonPaymentDialogActivity intent
 * returned by Runs.started. Refusals and billing answers are read from the latest showing dialog
 * through dialogText.
 */
package com.talrotec.vpn.plato.iap

import android.content.Intent
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import app.billing.GooglePlayBilling
import app.device.VpnConfigStore
import app.iap.SubscribeFragment
import com.android.billingclient.api.BillingClient
import com.talrotec.vpn.R
import com.talrotec.vpn.Runs
import com.talrotec.vpn.StartApp
import com.talrotec.vpn.TestServer
import com.talrotec.vpn.plato.home.TrialOverDialogActivity
import com.talrotec.vpn.plato.iap.googlepay.PurchaseActivity
import com.talrotec.vpn.plato.iap.otherpay.CommonPaymentDialogActivity
import com.talrotec.vpnbaselibrary.data.RespProductInfoData
import com.talrotec.vpnbaselibrary.data.paymentmethod.ItemGPMethod
import com.talrotec.vpnbaselibrary.data.paymentmethod.ItemTOMethod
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Subscribe: plans and prices from the server, an order for the other payment methods, restore, Play billing. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
class SubscribeTest {
    companion object {
        // A running promotion takes the trial's place on the home (PromotionTask, state 3): here there is none.
        @JvmStatic @BeforeClass fun startServer() = TestServer.start(*TestServer.withoutPromotion())
        @JvmStatic @AfterClass fun stopServer() = TestServer.stop()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** A fresh install in a fresh process: no stored data, no plans cached in memory. */
    @Before
    fun freshInstall() {
        Runs.freshInstall()
    }

    @Test
    fun homeUpgradeTinkoffOrderOpensThePaymentSheet() {
        // Starting from the home's upgrade entry means the test uses the intent the home really
        // builds, not a bare one.
        val subscribe = subscribeScreen(upgradeFromHome())
        val b = subscribe.binding!!
        assertEquals("12 Months", b.tvYearTitle.text.toString())
        assertEquals("1 Month", b.tvMonthTitle.text.toString())
        assertEquals("9.99", b.tvMonthPrice.text.toString())
        // The one-year plan is selected before the row tap, so the order below must carry the 12
        // Months plan.
        b.viewOneYearBg.performClick()
        tapRow(b.rvPaymentMethod) { it is ItemTOMethod }
        b.tvContinue.performClick()

        val sheet = Runs.started(CommonPaymentDialogActivity::class.java)
        assertNotNull("payment sheet opened", sheet)
        // The sheet's extras carry the server's order: the same orderId must appear in the
        // server's order log line, and the payment URL must be the server's pay path for that id.
        val orderId = sheet!!.getStringExtra("orderId")!!
        assertTrue(TestServer.log.contains("[order] $orderId: 12 Months"))
        assertEquals("http://127.0.0.1:${TestServer.port}/pay/$orderId", sheet.getStringExtra("paymentUrl"))
        assertEquals(3, sheet.getIntExtra("paymentMethod", -1))
        assertEquals("12m_auto", (sheet.getSerializableExtra("productItem") as RespProductInfoData.Product).productId)

        // Runs.started only yields the intent, so the sheet is built here as a real activity; its
        // setup must load the payment URL and then ask the server for the order state.
        val controller = Robolectric.buildActivity(CommonPaymentDialogActivity::class.java, sheet).setup()
        val web = controller.get().binding.webView as WebView
        assertEquals(sheet.getStringExtra("paymentUrl"), shadowOf(web).lastLoadedUrl)
        assertTrue("order state asked", StartApp.until { TestServer.log.contains("/api/v1/tkf/check_order -> 200") })
        // The sheet is taken through pause, stop and destroy before the test ends.
        controller.pause().stop().destroy()
    }

    /**
     * Google Play is on the start's device: Continue reaches Play billing, which answers unavailable: its message shows
     * and nothing is bought. Restore finds nothing.
     */
    @Test
    fun playBillingAnswersUnpaidAndRestoreFindsNothing() {
        val fragment = subscribeScreen(upgradeFromHome())
        // Log length before the purchase attempt; the later check reads only the part of the log
        // written after this mark.
        val logStart = TestServer.log.length
        val b = fragment.binding!!
        tapRow(b.rvPaymentMethod) { it is ItemGPMethod }
        b.tvContinue.performClick()
        // Waits for a showing dialog whose text contains the Play check string resource.
        assertTrue(StartApp.until { dialogText().contains(app.getString(R.string.mg_google_play_check_android)) })
        // A child fragment tagged purchaseResult must exist, and the billing status must hold the
        // unavailable code.
        assertNotNull("billing's answer, past the Play check", fragment.childFragmentManager.findFragmentByTag("purchaseResult"))
        assertEquals(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, GooglePlayBilling.purchaseStatus.responseCode)

        b.tvRestorePurchase.performClick()
        assertTrue(StartApp.until { dialogText().contains("Nothing to restore") })
        val log = TestServer.log.substring(logStart)
        // After the mark, neither an order line nor a successful Play verification may appear in
        // the server log.
        assertFalse(log, log.contains("[order]") || log.contains("google_pay/verify -> 200"))
        assertEquals(null, Runs.started(CommonPaymentDialogActivity::class.java, 500))
    }

    /** A product the server no longer sells: the order is refused, its message shown, no sheet opens. */
    @Test
    fun refusedOrderShowsTheServersMessage() {
        val fragment = subscribeScreen(Intent(app, PurchaseActivity::class.java))
        val b = fragment.binding!!
        tapRow(b.rvPaymentMethod) { it is ItemTOMethod }
        // copy keeps every other field of the loaded product and only swaps the id to 999, so the
        // order request differs from a valid one in the id alone.
        fragment.setPaymentData(existingProductId = fragment.purchaseSelectData.respData!!.copy(id = 999))
        b.tvContinue.performClick()
        assertTrue(StartApp.until { dialogText().contains("unknown product: 999") })
        assertEquals(null, Runs.started(CommonPaymentDialogActivity::class.java, 500))
    }

    /** The plans stay cached after a visit (VpnConfigStore.productInfo): the next visit shows them too. */
    @Test
    fun secondVisitShowsThePricesAgain() {
        // The first screen is finished before the second is built; the price wait inside
        // subscribeScreen is the whole check for the second visit.
        subscribeScreen(Intent(app, PurchaseActivity::class.java)).requireActivity().finish()
        subscribeScreen(Intent(app, PurchaseActivity::class.java))
    }

    /** The trial-over sheet (Settings' one-time plan offer): one-time prices, a row tap orders and opens the sheet. */
    @Test
    fun trialOverRowOrdersTheOneTimePlan() {
        // The offer activity is built directly from its own intent, not reached through Settings.
        val offer = Robolectric.buildActivity(TrialOverDialogActivity::class.java,
            Intent(app, TrialOverDialogActivity::class.java)).setup().get()
        // Waits until the adapter holds both payment rows before prices are read or a row is
        // tapped.
        assertTrue(StartApp.until { offer.paymentAdapter.data.size == 2 })
        // The year price is checked with contains, so other text around the number in the view is
        // allowed.
        assertTrue(offer.binding.tvYearPrice.text.toString(), offer.binding.tvYearPrice.text.contains("69.99"))
        tapRow(offer.binding.rvPaymentMethod) { it is ItemTOMethod }
        // On this sheet a single row tap places the order, with no Continue button.
        val sheet = Runs.started(CommonPaymentDialogActivity::class.java)
        assertNotNull("payment sheet opened", sheet)
        assertEquals(3, sheet!!.getIntExtra("paymentMethod", -1))
        assertEquals("12m_once", (sheet.getSerializableExtra("productItem") as RespProductInfoData.Product).productId)
        assertTrue(TestServer.log.contains("[order] ${sheet.getStringExtra("orderId")}: 12 Months"))
    }

    /** The subscribe screen the home's upgrade entry starts (a trial device). */
    private fun upgradeFromHome(): Intent {
        // The !! on binding requires the home fragment's view to exist when Runs.home returns.
        val upgrade = Runs.home().binding!!.upgradeEntry.button
        // The click is made only after StartApp.until sees the entry shown; a failure here means
        // the home never offered the upgrade.
        assertTrue("the trial's upgrade entry shown", StartApp.until { upgrade.isShown })
        upgrade.performClick()
        // The home's click must have started the purchase activity; its intent is returned for
        // subscribeScreen to build from.
        return Runs.started(PurchaseActivity::class.java)!!
    }

    private fun subscribeScreen(intent: Intent): SubscribeFragment {
        // The fragment in fl_container must be a SubscribeFragment, or the cast throws.
        val activity = Robolectric.buildActivity(PurchaseActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.fl_container) as SubscribeFragment
        // Readiness is judged by the year price text; the ?. chain lets the condition return false
        // while the binding or its views are still null.
        assertTrue("prices shown", StartApp.until { fragment.binding?.tvYearPrice?.text?.toString() == "59.99" })
        // Every visit must show exactly two payment rows, which tapRow tells apart by the
        // ItemGPMethod and ItemTOMethod item types.
        assertEquals(2, fragment.binding!!.rvPaymentMethod.adapter!!.itemCount)
        return fragment
    }

    /** Taps the payment row whose item matches, as the user does. */
    private fun tapRow(list: RecyclerView, match: (Any?) -> Boolean) {
        // The cast gives access to the adapter's data list, whose index is the adapter position of
        // the row.
        val adapter = list.adapter as com.chad.library.adapter.base.BaseBinderAdapter
        // indexOfFirst gives -1 when no item matches, which the next assertion turns into a
        // failure.
        val position = adapter.data.indexOfFirst(match)
        assertTrue("row present", position >= 0)
        // A view holder exists only for a laid-out row; if it never appears, the message shows the
        // list's measured width and height.
        assertTrue("row laid out (list ${list.width}x${list.height})",
            StartApp.until { list.findViewHolderForAdapterPosition(position) != null })
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Settles so that work posted by the row click runs before the caller checks its results.
        StartApp.settle()
    }

    /**
     * Gives the text of the most recent dialog only while it is showing, and an empty string
     * otherwise, so contains checks fail instead of throwing.
     */
    private fun dialogText(): String =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { StartApp.tree(it) } ?: ""
}
