package app.net

import app.device.UserSession
import app.device.VpnConfigStore
import okhttp3.Interceptor
import okhttp3.Response

/** Adds the signed-in user's token and the device id to each API request. */
class ApiSignInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder().header("X-Device-Id", VpnConfigStore.cachedUniqueId)
        UserSession.userInfo.value.token?.takeIf { it.isNotEmpty() }?.let { builder.header("Token", it) }
        return chain.proceed(builder.build())
    }
}
