/*
 * Returns a suspend AuthApi block: with i 0 it posts the body to baseUrlx plus the device-info
 * path, otherwise to baseUrlx itself.
 */
package app.api

import app.net.Result
import network.AuthApi
import okhttp3.RequestBody
internal fun DeviceInfoFetcher(
    baseUrlx: String,
    appScope: RequestBody,
    unused: Any?,
    i: Int,
): suspend AuthApi.() -> Result<Any?> = { val service = this; when (i) {
    0 -> service.postDeviceInfo(baseUrlx + "api/v3/device/info", appScope)
    else -> service.postToUrl(baseUrlx, appScope)
} }
