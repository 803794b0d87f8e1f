/*
 * Email sign-in tests driven screen by screen against the local test server: sign-up by code,
 * wrong and right passwords, and password reset. After each button tap, follow takes the next
 * intent the app started from Runs.next, checks its class and builds that activity from the same
 * intent, so extras such as the email pass along as the app set them. Accounts needed in advance
 * are made by posting straight to the server through api, with passwords sent as lowercase hex
 * MD5. Verification codes are read back through TestServer.code and counted in the server log.
 */
package com.talrotec.vpn.plato.login

import com.talrotec.vpn.Runs
import android.app.Activity
import android.content.Intent
import android.view.View
import app.storage.AppCacheStore
import com.talrotec.vpn.StartApp
import com.talrotec.vpn.TestServer
import com.talrotec.vpn.plato.main.MainActivity
import com.talrotec.vpn.plato.welcome.GuideActivity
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
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest

/** Email sign-in against the API server of stubs/server. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    companion object {
        @BeforeClass @JvmStatic fun startServer() = TestServer.start()
        @AfterClass @JvmStatic fun stopServer() = TestServer.stop()
    }

    @Before
    fun freshInstall() = Runs.freshInstall()

    @Test
    fun newEmailSignsUpByCodeAndCreatesAPassword() {
        val guide = StartApp.launch() as GuideActivity
        guide.binding.tvSignIn.performClick()
        val login = follow(LoginEmailActivity::class.java)
        // Runs.next hands out started intents in order: the sign-in tap must have started the
        // email screen first and the main screen second.
        assertEquals("sign-in opens over the main screen", MainActivity::class.java.name, Runs.next().component!!.className)

        val email = "new@example.com"
        login.binding.etEmail.setText(email)
        login.binding.tvContinue.performClick()
        val verify = follow(LoginVerifyCodeActivity::class.java)
        assertEquals(email, verify.binding.tvEmail.text.toString())
        // The code is only known once the server has logged it; the result of until is not
        // asserted, so a missing code shows up as a failed step later.
        StartApp.until { TestServer.code(email) != null }
        verify.binding.etCode.setText(TestServer.code(email))
        verify.binding.tvContinue.performClick()

        val activated = follow(AccountActivatedActivity::class.java)
        assertTrue(StartApp.until { TestServer.log.contains("new account $email") })
        // The token is read from the app's stored preferences; an empty value fails the check.
        assertTrue("token saved", AppCacheStore.getPrefs().getString("userToken").isNotEmpty())
        activated.binding.tvCreatePassword.performClick()
        val create = follow(CreatePasswordActivity::class.java)
        assertEquals(email, create.binding.tvEmail.text.toString())
        create.binding.etPassword.setText("first-pass")
        create.binding.tvGetStarted.performClick()
        val error = create.binding.tvPasswordError
        // Waits for whichever comes first, a started activity or the shown error; peek leaves the
        // intent queued for Runs.next below.
        StartApp.until { shadowOf(app).peekNextStartedActivity() != null || error.visibility == View.VISIBLE }
        // If the error view appeared, its text goes into the failure message.
        assertFalse("create password shows: ${error.text}", error.visibility == View.VISIBLE)
        assertEquals(MainActivity::class.java.name, Runs.next().component!!.className)
        // Afterwards the server must accept account/register with the email and the MD5 of the
        // password typed above.
        assertEquals(200, api("account/register", "email" to email, "password" to md5("first-pass")))
    }

    @Test
    fun emailAndPasswordErrorsAreShownAndTheRightPasswordSignsIn() {
        val email = "known@example.com"
        account(email, "right-pass")
        // Counts status requests so far, so the final check can tell how many the login screen
        // added.
        val statusCalls = Regex("account/status").findAll(TestServer.log).count()
        val login = open(LoginEmailActivity::class.java, Intent())
        login.binding.etEmail.setText("not-an-email")
        login.binding.tvContinue.performClick()
        assertEquals("Please enter a valid email address", login.binding.tvEmailError.text.toString())
        // An invalid address must leave Continue disabled as well as show the error text.
        assertFalse(login.binding.tvContinue.isEnabled)

        login.binding.etEmail.setText(email)
        login.binding.tvContinue.performClick()
        val password = follow(LoginPasswordActivity::class.java)
        assertEquals(email, password.binding.tvEmail.text.toString())
        password.binding.etPassword.setText("wrong-pass")
        password.binding.tvContinue.performClick()
        // Time of the wrong-password tap, used below to wait before the next tap is made.
        val clicked = System.currentTimeMillis()
        assertTrue(StartApp.until { password.binding.tvPasswordError.visibility == View.VISIBLE })
        assertEquals("Wrong password", password.binding.tvPasswordError.text.toString())
        assertFalse(password.binding.tvContinue.isEnabled)
        // The rejected attempt must reach the server as a register call answered with code 43002.
        assertTrue(StartApp.until { TestServer.log.contains("account/register -> 43002") })
        // Exactly one status request may have been added since the mark, the valid email's: with n
        // before, the count must now be n + 1.
        assertEquals("the invalid email sent no request", statusCalls + 1, Regex("account/status").findAll(TestServer.log).count())

        password.binding.etPassword.setText("right-pass")
        StartApp.until { System.currentTimeMillis() - clicked > 450 } // the button ignores taps within 400 ms
        password.binding.tvContinue.performClick()
        assertEquals(MainActivity::class.java.name, Runs.next().component!!.className)
        assertTrue("token saved", AppCacheStore.getPrefs().getString("userToken").isNotEmpty())
    }

    @Test
    fun forgottenPasswordIsResetByCodeAndTheNewOneSignsIn() {
        val email = "forgot@example.com"
        account(email, "old-pass")
        // The password screen is opened directly with the email extra, skipping the email screen.
        val password = open(LoginPasswordActivity::class.java, Intent().putExtra("extraEmail", email))
        password.binding.tvForgotPassword.performClick()
        val confirm = follow(ResetPasswordConfirmActivity::class.java)
        assertEquals(email, confirm.binding.tvEmail.text.toString())
        // The code count before Continue lets the test wait for a new code instead of accepting
        // the one sent when the account was made.
        val sent = codesSent(email)
        confirm.binding.tvContinue.performClick()
        val verify = follow(LoginVerifyCodeActivity::class.java)
        assertTrue(StartApp.until { codesSent(email) > sent })
        verify.binding.etCode.setText(TestServer.code(email))
        verify.binding.tvContinue.performClick()

        val set = follow(SetPasswordActivity::class.java)
        set.binding.etPassword.setText("new-pass")
        // A mismatching confirmation must show the error at once and disable submit, with no tap
        // on submit.
        set.binding.etConfirmPassword.setText("new-pas")
        assertEquals("The passwords do not match", set.binding.tvPasswordError.text.toString())
        assertFalse(set.binding.tvSubmit.isEnabled)
        set.binding.etConfirmPassword.setText("new-pass")
        set.binding.tvSubmit.performClick()

        // After the reset the app must return to the email screen, where the new password then
        // signs in.
        val login = follow(LoginEmailActivity::class.java)
        login.binding.etEmail.setText(email)
        login.binding.tvContinue.performClick()
        val again = follow(LoginPasswordActivity::class.java)
        again.binding.etPassword.setText("new-pass")
        again.binding.tvContinue.performClick()
        assertEquals(MainActivity::class.java.name, Runs.next().component!!.className)
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /** Opens the next activity the app starts, which must be [cls]. */
    private fun <T : Activity> follow(cls: Class<T>): T {
        // Runs.next consumes the intent, so each follow call moves one step along the activities
        // the app started.
        val intent = Runs.next()
        assertEquals(cls.name, intent.component!!.className)
        // The app's intent is reused, keeping the extras it put in.
        return open(cls, intent)
    }

    /**
     * Unlike follow, no started intent is checked; the class is forced onto whatever intent is
     * given.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent.setClass(app, cls)).setup().get()

    /**
     * The email is regex-escaped so its dot matches only a dot; the count grows by one for each
     * code the server logged for that address.
     */
    private fun codesSent(email: String) = Regex("verification code for ${Regex.escape(email)}:").findAll(TestServer.log).count()

    /** An account with a password, made on the server directly. */
    private fun account(email: String, password: String) {
        // The count before send_code lets the wait below see this call's code, not an earlier one
        // for the same address.
        val sent = codesSent(email)
        assertEquals(200, api("account/send_code", "email" to email))
        assertTrue(StartApp.until { codesSent(email) > sent })
        // Registration takes the code just logged and the hashed password, and must be answered
        // with 200.
        assertEquals(200, api("account/register", "email" to email, "code" to TestServer.code(email)!!, "password" to md5(password)))
    }

    /**
     * Posts to the server's v1 API and returns the numeric code field of the JSON reply, not the
     * HTTP status.
     */
    private fun api(path: String, vararg body: Pair<String, String>): Int {
        val conn = URL("http://127.0.0.1:${TestServer.port}/api/v1/$path").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.outputStream.use { out -> out.write(body.joinToString(",", "{", "}") { "\"${it.first}\":\"${it.second}\"" }.toByteArray()) }
        val reply = conn.inputStream.bufferedReader().readText()
        // The digits after the first "code": in the reply are taken; a reply without that key
        // throws on !!.
        return Regex("\"code\":(\\d+)").find(reply)!!.groupValues[1].toInt()
    }

    /**
     * Each digest byte becomes two lowercase hex digits, so MD5's 16 bytes give a 32-character
     * string.
     */
    private fun md5(text: String) = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
