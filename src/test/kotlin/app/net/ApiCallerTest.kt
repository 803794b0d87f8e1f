/*
 * Checks how ApiCaller turns the account-status call into results: a reply code of 200 becomes
 * OkResult with its parsed data, another code becomes BizError, and a failed HTTP call becomes
 * OtherError. One MockWebServer serves every test, on the port named by the API base system
 * property.
 */
package app.net

import app.api.ServiceCallSuspend
import com.talrotec.vpnbaselibrary.data.AccountStatusData
import java.net.InetAddress
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** ApiCaller with the account-status call (ServiceCallSuspend kind 5) against a local server. */
@RunWith(RobolectricTestRunner::class)
class ApiCallerTest {
    /**
     * Each call queues one reply, sends the same JSON body and blocks until the result arrives.
     */
    private fun call(reply: MockResponse): Result<Any?> {
        server.enqueue(reply)
        val body = """{"email":"a@b.c"}""".toRequestBody("application/json".toMediaType())
        return runBlocking { ApiCaller.callApi(ServiceCallSuspend(body, null, 5)) }
    }

    @Test
    fun aReplyWithCode200BecomesOkResultWithItsData() {
        val result = call(MockResponse().setBody("""{"code":200,"msg":"ok","data":{"status":2}}"""))
        assertEquals(OkResult(AccountStatusData(2), 200, "ok"), result)
        val request = server.takeRequest()
        assertEquals("/api/v1/account/status", request.path)
        assertEquals("""{"email":"a@b.c"}""", request.body.readUtf8())
    }

    @Test
    fun anotherCodeBecomesBizError() {
        assertEquals(BizError(43001, "bad email"), call(MockResponse().setBody("""{"code":43001,"msg":"bad email"}""")))
        // Taking the request clears it from the server, so the next test's takeRequest sees its
        // own request.
        server.takeRequest()
    }

    @Test
    fun aFailedCallBecomesOtherError() {
        assertTrue(call(MockResponse().setResponseCode(500)) is OtherError)
        server.takeRequest()
    }

    companion object {
        private val server = MockWebServer()

        /** The base URL setting; the port is taken from it when the build has set it. */
        @BeforeClass @JvmStatic
        fun startServer() {
            // If the property is unset, a free port is found by opening and closing a socket on
            // port 0, and the property is set to a local base URL with that port.
            val base = System.getProperty("talrotec.api.base")
                ?: "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/".also { System.setProperty("talrotec.api.base", it) }
            // The port is read from the base URL, so a base ending in ":8123/" gives port 8123.
            server.start(InetAddress.getByName("127.0.0.1"), Regex(":(\\d+)/").find(base)!!.groupValues[1].toInt())
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.shutdown()
    }
}
