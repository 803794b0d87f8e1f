/*
 * Follows the server's running promotion from the home banner to its order. The checks cover the
 * banner's texts and live countdown, the promotion page the banner opens, and the payment sheet
 * that the page's pay button starts. The server is started with no arguments, unlike the subscribe
 * tests, so a promotion is present. Each test starts from a fresh install.
 */
package com.talrotec.vpn.plato.promotion

import com.talrotec.vpn.Runs
import com.talrotec.vpn.StartApp
import com.talrotec.vpn.TestServer
import com.talrotec.vpn.plato.iap.otherpay.CommonPaymentDialogActivity
import com.talrotec.vpnbaselibrary.data.RespProductInfoData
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
import org.robolectric.annotation.Config

/** The promotion the server runs (its data file's): on the home with its countdown, and its page orders it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
class PromotionTest {
    companion object {
        @JvmStatic @BeforeClass fun startServer() = TestServer.start()
        @JvmStatic @AfterClass fun stopServer() = TestServer.stop()
    }

    @Before
    fun freshInstall() = Runs.freshInstall()

    @Test
    fun homePromotionOpensItsPageWhosePayOrdersIt() {
        val banner = Runs.home().binding!!.promotionBanner // the page the first visit opens is closed on the way
        assertTrue("promotion shown", banner.root.isShown)
        assertEquals("12 months with a gift", banner.promotionContent.tvTitleGift.text.toString())
        assertEquals("Get 3 free", banner.promotionContent.tvAddMonths.text.toString())
        val second = banner.tvTimerSecond.text.toString()
        // The seconds text must change within 3 000 ms, which shows the countdown ticks rather
        // than being drawn once.
        assertTrue("countdown runs", StartApp.until(3_000) { banner.tvTimerSecond.text.toString() != second })
        // The offer runs 3 days from the server's start.
        assertEquals("02 23", "${banner.tvTimerDay.text} ${banner.tvTimerHour.text}")

        banner.root.performClick()
        // The intent the banner click started is used to build the promotion page as a real
        // activity.
        val page = Robolectric.buildActivity(PromotionActivity::class.java, Runs.started(PromotionActivity::class.java)).setup().get()
        assertEquals("12 Months", page.binding.tvYearMonths.text.toString())
        // The page shows days without the banner's leading zero, 2 23 here against 02 23 there;
        // the until wait allows for the page's first timer tick.
        assertTrue(StartApp.until(3_000) { "${page.binding.tvTimerDay.text} ${page.binding.tvTimerHour.text}" == "2 23" })
        page.binding.tvPayButton.performClick()

        val sheet = Runs.started(CommonPaymentDialogActivity::class.java)
        assertNotNull("payment sheet opened", sheet)
        // The page's pay orders the one-time yearly product, and the server's order line carries
        // the same orderId as the sheet.
        assertEquals("12m_once", (sheet!!.getSerializableExtra("productItem") as RespProductInfoData.Product).productId)
        assertTrue(TestServer.log.contains("[order] ${sheet.getStringExtra("orderId")}: 12 Months"))
    }
}
