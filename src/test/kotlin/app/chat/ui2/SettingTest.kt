package app.chat.ui2

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import account.AccountFragment
import app.device.UserSession
import app.device.VpnConfigStore
import app.storage.AppCacheStore
import com.talrotec.vpn.R
import com.talrotec.vpn.Runs
import com.talrotec.vpn.StartApp
import com.talrotec.vpn.TestServer
import com.talrotec.vpn.plato.container.ContainerActivity
import com.talrotec.vpn.plato.container.SettingLanguageFragment
import com.talrotec.vpn.plato.iap.googlepay.PurchaseActivity
import com.talrotec.vpn.plato.login.LoginEmailActivity
import com.talrotec.vpn.plato.login.LoginVerifyCodeActivity
import com.talrotec.vpnbaselibrary.data.settinglist.ItemSettingLogout
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Settings list, Account page, Contact us and Live chat (GUIDE job 6) against the API server. */
@RunWith(RobolectricTestRunner::class)
class SettingTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() = TestServer.start()
        @AfterClass @JvmStatic fun stopServer() = TestServer.stop()
    }

    @Before
    fun freshInstall() {
        Runs.freshInstall()
    }

    @After
    fun systemLanguage() = AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())

    @Test
    fun settingsTabRowsOpenTheirScreensAndALanguageIsPicked() {
        val settings = settingsTab()
        val list = settings.binding!!.rvContent
        val signIn = list.row(0).findViewById<TextView>(R.id.tv_sign_in)
        assertEquals("Sign in", signIn.text.toString())
        assertTrue(settings.adapter.data.none { it is ItemSettingLogout })
        signIn.performClick()
        assertEquals(LoginEmailActivity::class.java.name, Runs.next().component!!.className)
        list.row(1).findViewById<View>(R.id.tv_get_premium).performClick()
        assertEquals(PurchaseActivity::class.java.name, Runs.next().component!!.className)
        val pages = listOf(2 to "accountInfoFragment", 4 to "contactUsFragment", 3 to "settingLanguageFragment")
        val opened = pages.map { (row, _) -> list.row(row).performClick(); Runs.next() }
        assertEquals(pages.map { it.second }, opened.map { it.getStringExtra("extra_fragment_identifier") })

        val language = open(ContainerActivity::class.java, opened.last())
        val languages = language.page<SettingLanguageFragment>().requireView() as ListView
        val spanish = SettingLanguageFragment.LANGUAGES.indexOfFirst { it.first == "es" }
        languages.performItemClick(languages.getChildAt(spanish), spanish, spanish.toLong())
        assertEquals("es", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        assertTrue(language.isFinishing)
    }

    @Test
    fun signedInListShowsTheEmailAndSignOutDropsTheSession() {
        val email = "out@example.com".also { signUp(it) }
        val settings = settingsTab()
        val list = settings.binding!!.rvContent
        assertEquals(email, list.row(0).findViewById<TextView>(R.id.tv_sign_in).text.toString())
        val last = settings.adapter.data.size - 1
        assertTrue(settings.adapter.data[last] is ItemSettingLogout)
        list.row(last).performClick()
        confirm(settings)
        assertTrue(StartApp.until { TestServer.log.contains("api/v1/account/logout -> 200") })
        assertTrue("sign-out row gone", StartApp.until { settings.adapter.data.none { it is ItemSettingLogout } })
        assertEquals("", AppCacheStore.getPrefs().getString("userToken"))
        assertEquals("Sign in", list.row(0).findViewById<TextView>(R.id.tv_sign_in).text.toString())
    }

    @Test
    fun accountPageShowsTheNewAccountAndDeletesIt() {
        val email = "gone@example.com".also { signUp(it) }
        settingsTab().binding!!.rvContent.row(2).performClick()
        val screen = open(ContainerActivity::class.java, Runs.next())
        val account = screen.page<AccountFragment>()
        val list = account.binding!!.rvAccountInfo
        val shown = (0 until account.adapter.data.size).joinToString(" | ") { texts(list.row(it)) }
        for (text in listOf(VpnConfigStore.deviceInfo!!.userId!!, email, "Add password", "Expired"))
            assertTrue("$text in $shown", shown.contains(text))
        list.row(account.adapter.data.size - 1).findViewById<View>(R.id.tv_delete_button).performClick()
        confirm(account)
        assertTrue(StartApp.until { TestServer.log.contains("api/v1/account/delete -> 200") })
        assertTrue("deleted notice", StartApp.until { screen.supportFragmentManager.findFragmentByTag("TipsDialog") != null })
        assertTrue(!UserSession.isLoggedIn() && AppCacheStore.getPrefs().getString("userToken").isEmpty())
    }

    @Test
    fun liveChatSendsAMessageAndReopeningLoadsIt() {
        val contact = open(ContainerActivity::class.java, Intent().putExtra("extra_fragment_identifier", "contactUsFragment"))
        contact.findViewById<RecyclerView>(R.id.rv_contact_list).row(2).findViewById<View>(R.id.view_live_chat_bg).performClick()
        val chatIntent = Runs.next()
        assertEquals("chatFragment", chatIntent.getStringExtra("extra_fragment_identifier"))
        val chat = open(ContainerActivity::class.java, chatIntent)
        assertTrue(StartApp.until { TestServer.log.contains("api/v1/chat/list -> 200") })
        chat.findViewById<TextView>(R.id.chat_input_field).setText("Hello support")
        chat.findViewById<View>(R.id.chat_send_button).performClick()
        assertTrue(StartApp.until { TestServer.log.contains("api/v1/chat/send -> 200") })
        checkOwnMessage(chat.findViewById(R.id.msgRecyclerView), "Hello support")
        chat.finish()
        checkOwnMessage(open(ContainerActivity::class.java, chatIntent).findViewById(R.id.msgRecyclerView), "Hello support")
    }

    /** The list shows just [text], on the sender's side, with its time. */
    private fun checkOwnMessage(list: RecyclerView, text: String) {
        assertTrue("message shown", StartApp.until { list.adapter!!.itemCount == 1 })
        val row = list.row(0)
        assertEquals(1, list.getChildViewHolder(row).itemViewType)
        assertEquals(text, row.findViewById<TextView>(R.id.contentTextView).text.toString())
        val time = row.findViewById<TextView>(R.id.tv_time)
        assertTrue(time.isShown && time.text.matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")))
    }

    private val app get() = RuntimeEnvironment.getApplication()
    /** A new account by the sign-up flow: email, then the code the server sent. */
    private fun signUp(email: String) {
        val login = open(LoginEmailActivity::class.java, Intent())
        login.binding.etEmail.setText(email)
        login.binding.tvContinue.performClick()
        val verify = open(LoginVerifyCodeActivity::class.java, Runs.next())
        assertTrue(StartApp.until { TestServer.code(email) != null })
        verify.binding.etCode.setText(TestServer.code(email))
        verify.binding.tvContinue.performClick()
        assertTrue("signed up", StartApp.until { UserSession.isLoggedIn() })
    }

    /** The settings tab of a later run. */
    private fun settingsTab(): SettingFragment {
        val main = Runs.laterRun()
        main.binding.bottomNavigationView.findViewById<View>(R.id.nav_setting).performClick()
        StartApp.settle(main)
        return main.supportFragmentManager.fragments.single { it is SettingFragment && it.isVisible } as SettingFragment
    }

    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get().also { StartApp.settle(it) }

    @Suppress("UNCHECKED_CAST")
    private fun <F : Fragment> ContainerActivity.page() = supportFragmentManager.findFragmentById(R.id.fl_container) as F

    /** The row at [position], laid out. */
    private fun RecyclerView.row(position: Int): View {
        scrollToPosition(position)
        assertTrue("row $position", StartApp.until { findViewHolderForAdapterPosition(position) != null })
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Taps OK on the confirm dialog [owner] shows. */
    private fun confirm(owner: Fragment) {
        val shown = { owner.childFragmentManager.fragments.lastOrNull { it is DialogFragment } as DialogFragment? }
        assertTrue(StartApp.until { shown() != null })
        (shown()!!.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    private fun texts(view: View): String = if (view is TextView) view.text.toString()
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).joinToString(" ") { texts(g.getChildAt(it)) } } ?: ""
}
