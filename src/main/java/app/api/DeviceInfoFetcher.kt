package app.api

import app.transport.StringUtils
import model.AppScope
import network.AuthApi

internal suspend fun DeviceInfoFetcher(
    service: AuthApi,
    baseUrlx: String,
    appScope: AppScope,
    i: Int,
): Any = when (i) {
    // Only 0 appends the device-info path; other values post to baseUrlx itself.
    0 -> service.postDeviceInfo(StringUtils.concat(baseUrlx, "api/v3/device/info"), appScope)
    else -> service.postToUrl(baseUrlx, appScope)
}
