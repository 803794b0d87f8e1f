/*
 * Returns a suspend block that runs on an AuthApi receiver and sends the request body through one
 * of its calls, chosen by i. Values 0 to 15 each pick a fixed method, and any other value falls
 * back to transfer.
 */
package app.api

import app.base.ui.AppUrls
import app.net.Result
import network.AuthApi
import okhttp3.RequestBody
internal fun ServiceCallSuspend(
    appScope: RequestBody,
    unused: Any?,
    i: Int,
): suspend AuthApi.() -> Result<Any?> = { val service = this; when (i) {
    0 -> service.submit(appScope)
    1 -> service.send(appScope)
    2 -> service.upload(appScope)
    3 -> {
        // Only case 3 builds its URL here, from the first entry of AppUrls.baseUrls; first()
        // throws if that list is empty.
        val realtimeReportEndpoint = AppUrls.baseUrls.first() + "api/v1/realtime_event/report"
        service.reportRealtimeEvent(
            realtimeReportEndpoint,
            appScope
        )
    }

    4 -> service.push(appScope)
    5 -> service.post(appScope)
    6 -> service.deliver(appScope)
    7 -> service.dispatch(appScope)
    8 -> service.transmit(appScope)
    9 -> service.forward(appScope)
    10 -> service.relay(appScope)
    11 -> service.emit(appScope)
    12 -> service.put(appScope)
    13 -> service.call(appScope)
    14 -> service.request(appScope)
    15 -> service.publish(appScope)
    else -> service.transfer(appScope)
} }
