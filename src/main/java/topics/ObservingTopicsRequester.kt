package topics

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.TopicsManager
import app.compat.PlatformCompat

/** Makes request to Topics API.  */
class ObservingTopicsRequester(topicsManager: TopicsManager, val privilegedApiStatus: Int) :
    TopicsFetcher(topicsManager) {
    public override fun buildRequest(topicsRequest: TopicsRequest): GetTopicsRequest {
        // Any status other than 1 falls back to the base request, which does not set the
        // observation flag.
        when (privilegedApiStatus) {
            // only this mode passes the observation flag on to the request
            1 -> {
                val builder = PlatformCompat.newTopicsRequestBuilder()
                return PlatformCompat.withAdsSdkName(builder)
                    .setShouldRecordObservation(topicsRequest.shouldRecordObservation)
                    .build()
            }

            else -> return super.buildRequest(topicsRequest)
        }
    }
}
