/*
 * Robolectric tests that drive the settings tab, the account page, the language choice and live
 * chat through real screens against TestServer, which the class starts once and stops after all
 * tests. Each test begins with Runs.freshInstall and ends by resetting the app's locales, so a
 * language picked in one test does not carry into the next. Screens are built by open, which keeps
 * its controller in opened and settles the activity. Rows are reached through row, which scrolls
 * and waits for a laid-out holder, and dialogs are found as the newest DialogFragment a fragment
 * owns. The intents the screens start are read one at a time with Runs.next.
 */
package app.chat.ui2

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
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
import account.TipsDialog
import app.device.UserSession
import app.device.VpnConfigStore
import app.storage.AppCacheStore
import com.talrotec.vpn.BuildConfig
import com.talrotec.vpn.R
import com.talrotec.vpn.Runs
import com.talrotec.vpn.StartApp
import com.talrotec.vpn.TestServer
import com.talrotec.vpn.plato.container.ContainerActivity
import com.talrotec.vpn.plato.container.SettingLanguageFragment
import com.talrotec.vpn.plato.iap.googlepay.PurchaseActivity
import com.talrotec.vpn.plato.login.AccountActivatedActivity
import com.talrotec.vpn.plato.login.LoginEmailActivity
import com.talrotec.vpn.plato.login.LoginVerifyCodeActivity
import com.talrotec.vpn.plato.login.SetPasswordActivity
import com.talrotec.vpn.plato.main.MainActivity
import com.talrotec.vpnbaselibrary.data.settinglist.ItemSettingLogout
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/** Settings list, Account page, Contact us and Live chat against the API server. */
@RunWith(RobolectricTestRunner::class)
class SettingTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() = TestServer.start()
        @AfterClass @JvmStatic fun stopServer() = TestServer.stop()
    }

    @Before
    fun freshInstall() {
        // Every test starts from the same state, whatever an earlier test signed in or stored.
        Runs.freshInstall()
    }

    /**
     * An empty locale list hands the app back to the system language, undoing a language picked
     * during the test.
     */
    @After
    fun systemLanguage() = AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())

    @Test
    fun settingsTabRowsOpenTheirScreens() {
        // Settings rows used below: 0 sign-in, 1 premium, 2 account info, 3 language, 4 contact
        // us, 5 restore purchases, 7 version.
        val settings = settingsTab()
        val list = settings.binding!!.rvContent
        val signIn = list.row(0).findViewById<TextView>(R.id.tv_sign_in)
        assertEquals("Sign in", signIn.text.toString())
        // After a fresh install nobody is signed in, so the list holds no sign-out item.
        assertTrue(settings.adapter.data.none { it is ItemSettingLogout })
        signIn.performClick()
        assertEquals(LoginEmailActivity::class.java.name, Runs.next().component!!.className)
        list.row(1).findViewById<View>(R.id.tv_get_premium).performClick()
        assertEquals(PurchaseActivity::class.java.name, Runs.next().component!!.className)
        // Rows are tapped in this list's order, so the returned intents come back as account info,
        // contact us, then language, and their identifiers must match in that same order.
        val pages = listOf(2 to "accountInfoFragment", 4 to "contactUsFragment", 3 to "settingLanguageFragment")
        val opened = pages.map { (row, _) -> list.row(row).performClick(); Runs.next() }
        assertEquals(pages.map { it.second }, opened.map { it.getStringExtra("extra_fragment_identifier") })
        // The version row puts V before the build's version name, so a version name of 2.3 shows
        // as "V2.3".
        assertEquals("V" + BuildConfig.VERSION_NAME, list.row(7).findViewById<TextView>(R.id.tv_version).text.toString())

        list.row(5).performClick() // restore purchases: nothing is owned here
        // The reply is searched in the whole dialog's text, gathered by walking its decor view
        // with texts.
        assertTrue(texts(dialog(settings).window!!.decorView).contains("Nothing to restore"))
        // The loading dialog shown during the restore must be closed again once the result dialog
        // is up.
        assertFalse("loading ended", settings.loadingDialog!!.isShowing)
    }

    /** The language picked in Settings is the app's: the row names it, the app's configuration has it, now and after a new start. */
    @Test
    fun languagePickedInSettingsHoldsAfterANewStart() {
        val list = settingsTab().binding!!.rvContent
        // With the locales reset and a fresh install, the language row reads English.
        assertEquals("English", list.row(3).findViewById<TextView>(R.id.tv_language).text.toString())
        list.row(3).performClick()
        val language = open(ContainerActivity::class.java, Runs.next())
        val languages = language.page<SettingLanguageFragment>().requireView() as ListView
        // The index of the "ru" entry in LANGUAGES serves at once as the child index, the item
        // position and the id of the click.
        val russian = SettingLanguageFragment.LANGUAGES.indexOfFirst { it.first == "ru" }
        languages.performItemClick(languages.getChildAt(russian), russian, russian.toLong())
        // Picking a language closes the language screen straight away.
        assertTrue(language.isFinishing)
        StartApp.settle()
        // The main screen the app opens after the change is the last MainActivity that StartApp
        // recorded as launched.
        val main = StartApp.launched.last { it.get() is MainActivity }.get() as MainActivity
        checkRussian(main)
        // Finishing this screen and launching again checks that the choice was stored, and was not
        // only held by the running screens.
        main.finish()
        checkRussian(StartApp.launch() as MainActivity)
    }

    private fun checkRussian(main: MainActivity) {
        val row = settingsTab(main).binding!!.rvContent.row(3)
        assertEquals("Русский", row.findViewById<TextView>(R.id.tv_language).text.toString())
        // Both the application's configuration and the activity's configuration must report ru as
        // their first locale.
        assertEquals("ru", app.resources.configuration.locales[0].language)
        assertEquals("ru", main.resources.configuration.locales[0].language)
    }

    @Test
    fun signedInListShowsTheEmailAndSignOutDropsTheSession() {
        val settings = settingsTab()
        signUp(settings, "out@example.com")
        val list = settings.binding!!.rvContent
        val email = list.row(0).findViewById<TextView>(R.id.tv_sign_in)
        // The and-mask is zero only when the underline bit is clear in the email's paint flags.
        assertEquals("the email is not underlined as the sign-in link was", 0, email.paintFlags and Paint.UNDERLINE_TEXT_FLAG)
        // The sign-out item is the last one in the adapter data, so its position is the size minus
        // one.
        val last = settings.adapter.data.size - 1
        assertTrue(settings.adapter.data[last] is ItemSettingLogout)
        list.row(last).performClick()
        confirm(settings)
        // Waits until the server log shows the logout call answered with 200, and only then checks
        // the local state.
        assertTrue(StartApp.until { TestServer.log.contains("api/v1/account/logout -> 200") })
        assertTrue("sign-out row gone", StartApp.until { settings.adapter.data.none { it is ItemSettingLogout } })
        // Signing out clears the stored user token.
        assertEquals("", AppCacheStore.getPrefs().getString("userToken"))
        // The first row goes back to the sign-in link.
        assertEquals("Sign in", list.row(0).findViewById<TextView>(R.id.tv_sign_in).text.toString())
    }

    @Test
    fun accountPageAddsAPasswordAndDeletesTheAccount() {
        val email = "gone@example.com"
        val settings = settingsTab()
        signUp(settings, email)
        // A new sign-up account has no password yet, so its page must show the user id, the email,
        // "Add password" and "Expired".
        val added = accountPage(settings, VpnConfigStore.deviceInfo!!.userId!!, email, "Add password", "Expired")
        // The current log length marks where the search starts. Sign-up already logged a code for
        // this email, so only a line after this offset belongs to the password request.
        val logged = TestServer.log.length
        // Row 2 of the account page starts adding a password, which goes through a code check.
        added.binding!!.rvAccountInfo.row(2).performClick()
        val verify = open(LoginVerifyCodeActivity::class.java, Runs.next())
        assertTrue(StartApp.until { TestServer.log.indexOf("verification code for $email", logged) >= 0 })
        // TestServer.code gives the code the server sent to this email.
        verify.binding.etCode.setText(TestServer.code(email))
        verify.binding.tvContinue.performClick()
        val set = open(SetPasswordActivity::class.java, Runs.next())
        set.binding.etPassword.setText("added-pass")
        set.binding.etConfirmPassword.setText("added-pass")
        set.binding.tvSubmit.performClick()
        // Saving the password leads back to the main screen.
        assertEquals(MainActivity::class.java.name, Runs.next().component!!.className)

        // Once a password is set, the same account row reads "Reset password".
        val account = accountPage(settings, "Reset password")
        val screen = account.requireActivity()
        val list = account.binding!!.rvAccountInfo
        // The delete button sits in the last row of the account page.
        list.row(account.adapter.data.size - 1).findViewById<View>(R.id.tv_delete_button).performClick()
        confirm(account)
        assertTrue(StartApp.until { TestServer.log.contains("api/v1/account/delete -> 200") })
        // The deleted notice is a TipsDialog added to the account screen under the tag
        // "TipsDialog".
        assertTrue("deleted notice", StartApp.until { screen.supportFragmentManager.findFragmentByTag("TipsDialog") != null })
        // Deleting the account also signs the user out and clears the stored token.
        assertTrue(!UserSession.isLoggedIn() && AppCacheStore.getPrefs().getString("userToken").isEmpty())
        // Turned, the screen shows the notice once, with its text, and its button still closes the app's screens.
        val turned = opened.recreate().get().also { StartApp.settle(it) } as ContainerActivity
        // opened holds the account screen's controller, because accountPage made the last open
        // call. After that screen is recreated, single requires exactly one TipsDialog.
        val notices = turned.supportFragmentManager.fragments.filterIsInstance<TipsDialog>()
        val notice = notices.single().dialog as AlertDialog
        // The notice text is compared with the string resource, so the check does not depend on
        // the wording.
        assertEquals(app.getString(R.string.mg_account_deleted_success_key), notice.findViewById<TextView>(android.R.id.message)!!.text.toString())
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The notice's button must still finish the recreated screen.
        assertTrue("screens closed", StartApp.until { turned.isFinishing })
    }

    @Test
    fun liveChatSendsAMessageAndReopeningLoadsIt() {
        // The contact page is opened directly by its fragment identifier, not through the settings
        // list.
        val contact = open(ContainerActivity::class.java, Intent().putExtra("extra_fragment_identifier", "contactUsFragment"))
        // Row 2 of the contact list holds the live chat entry.
        contact.findViewById<RecyclerView>(R.id.rv_contact_list).row(2).findViewById<View>(R.id.view_live_chat_bg).performClick()
        val chatIntent = Runs.next()
        assertEquals("chatFragment", chatIntent.getStringExtra("extra_fragment_identifier"))
        val chat = open(ContainerActivity::class.java, chatIntent)
        // The first chat list call must be answered before the message is typed.
        assertTrue(StartApp.until { TestServer.log.contains("api/v1/chat/list -> 200") })
        chat.findViewById<TextView>(R.id.chat_input_field).setText("Hello support")
        chat.findViewById<View>(R.id.chat_send_button).performClick()
        assertTrue(StartApp.until { TestServer.log.contains("api/v1/chat/send -> 200") })
        checkOwnMessage(chat.findViewById(R.id.msgRecyclerView), "Hello support")
        chat.finish()
        // Reopening with the same intent must show the message again, so it outlasts the screen
        // that sent it.
        checkOwnMessage(open(ContainerActivity::class.java, chatIntent).findViewById(R.id.msgRecyclerView), "Hello support")
    }

    /** The list shows just [text], on the sender's side, with its time. */
    private fun checkOwnMessage(list: RecyclerView, text: String) {
        // Exactly one item is allowed, so a message shown twice fails.
        assertTrue("message shown", StartApp.until { list.adapter!!.itemCount == 1 })
        val row = list.row(0)
        assertEquals(1, list.getChildViewHolder(row).itemViewType)
        assertEquals(text, row.findViewById<TextView>(R.id.contentTextView).text.toString())
        val time = row.findViewById<TextView>(R.id.tv_time)
        // The time must be visible and read as a four-digit year, a two-digit month and day, then
        // hours and minutes, separated by dashes, a space and a colon.
        assertTrue(time.isShown && time.text.matches(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")))
    }

    /**
     * The Robolectric application, looked up again on each use.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A new account by the sign-up flow from the settings tab's sign-in: email, the code the server sent,
     * "Get started"; back on the main screen, without a restart, the first row shows the email.
     */
    private fun signUp(settings: SettingFragment, email: String) {
        val list = settings.binding!!.rvContent
        // The sign-in link in row 0 starts the sign-up flow.
        list.row(0).findViewById<View>(R.id.tv_sign_in).performClick()
        val login = open(LoginEmailActivity::class.java, Runs.next())
        login.binding.etEmail.setText(email)
        login.binding.tvContinue.performClick()
        val verify = open(LoginVerifyCodeActivity::class.java, Runs.next())
        // The code is typed only once TestServer holds one for this email.
        assertTrue(StartApp.until { TestServer.code(email) != null })
        verify.binding.etCode.setText(TestServer.code(email))
        verify.binding.tvContinue.performClick()
        // A new account passes through the activated screen, whose "Get started" button leads
        // home.
        open(AccountActivatedActivity::class.java, Runs.next()).binding.tvGetStarted.performClick()
        assertEquals(MainActivity::class.java.name, Runs.next().component!!.className)
        // The same list is polled, because it updates in place without a restart.
        assertTrue("email shown", StartApp.until { list.row(0).findViewById<TextView>(R.id.tv_sign_in).text.toString() == email })
    }

    /** The account page opened from the settings tab, once its rows show [texts]. */
    private fun accountPage(settings: SettingFragment, vararg texts: String): AccountFragment {
        // Row 2 of the settings list opens the account page.
        settings.binding!!.rvContent.row(2).performClick()
        val account = open(ContainerActivity::class.java, Runs.next()).page<AccountFragment>()
        val list = account.binding!!.rvAccountInfo
        // Joins all rows' texts with " | ". The same string is the failure message, so a failed
        // wait shows what the page did display.
        val shown = { (0 until account.adapter.data.size).joinToString(" | ") { texts(list.row(it)) } }
        // Every wanted text must appear somewhere in the joined rows, in any order.
        assertTrue(shown(), StartApp.until { texts.all { shown().contains(it) } })
        return account
    }

    /** The settings tab of [main], a later run's by default. */
    private fun settingsTab(main: MainActivity = Runs.laterRun()): SettingFragment {
        // Tapping the settings item of the bottom navigation shows the tab, and settle lets that
        // change finish.
        main.binding.bottomNavigationView.findViewById<View>(R.id.nav_setting).performClick()
        StartApp.settle(main)
        // single fails when no visible SettingFragment is found, or when more than one is.
        return main.supportFragmentManager.fragments.single { it is SettingFragment && it.isVisible } as SettingFragment
    }

    /** The last screen [open] built. */
    private lateinit var opened: ActivityController<out Activity>

    /**
     * The intent is pointed at cls, so a bare Intent or one started for another class still works.
     * setup brings the activity to resumed, and then it is settled.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent.setClass(app, cls)).also { opened = it }.setup().get().also { StartApp.settle(it) }

    /**
     * The cast is unchecked, so a wrong fragment type only fails where the result is used as F.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <F : Fragment> ContainerActivity.page() = supportFragmentManager.findFragmentById(R.id.fl_container) as F

    /** The row at [position], laid out. */
    private fun RecyclerView.row(position: Int): View {
        // Scrolling first lets a row that starts off screen be bound, and the wait then covers its
        // layout.
        scrollToPosition(position)
        assertTrue("row $position", StartApp.until { findViewHolderForAdapterPosition(position) != null })
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The dialog [owner] shows, once shown. */
    private fun dialog(owner: Fragment): AlertDialog {
        // Takes the newest DialogFragment among the owner's children, so a dialog shown after
        // another is the one found.
        val shown = { (owner.childFragmentManager.fragments.lastOrNull { it is DialogFragment } as DialogFragment?)?.dialog as AlertDialog? }
        // Polls until that dialog exists and is showing.
        assertTrue(StartApp.until { shown()?.isShowing == true })
        return shown()!!
    }

    /** Taps OK on the confirm dialog [owner] shows. */
    private fun confirm(owner: Fragment) = dialog(owner).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    /**
     * Works depth-first. A TextView gives its text, a ViewGroup gives its children's texts joined
     * by spaces, and any other view gives an empty string. A row holding "Sign in" and a group
     * with "A" and "B" yields "Sign in A B".
     */
    private fun texts(view: View): String = if (view is TextView) view.text.toString()
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).joinToString(" ") { texts(g.getChildAt(it)) } } ?: ""
}
