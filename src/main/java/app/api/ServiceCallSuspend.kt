package app.api

import app.base.ui.AppUrls
import model.AppScope
import network.AuthApi

/**
 * i picks the AuthApi call. Any value outside 0..15, including negatives, falls through to
 * transfer.
 */
internal suspend fun ServiceCallSuspend(
    service: AuthApi,
    appScope: AppScope,
    i: Int,
): Any = when (i) {
    0 -> service.submit(appScope)
    1 -> service.send(appScope)
    2 -> service.upload(appScope)
    3 -> {
        // No leading slash on the path, so the base URL must end with "/".
        val realtimeReportEndpoint = AppUrls.baseUrls.n() + "api/v1/realtime_event/report"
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
}
