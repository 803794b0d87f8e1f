/*
 * Turns a TopicsRequest into a platform GetTopicsRequest through buildRequest, then suspends until
 * the TopicsManager replies. Each returned topic is converted into a PopupEvent inside a
 * TopicsResponse. Subclasses override buildRequest to change the request. requestTopics goes
 * through the companion's fetchTopics, so the overriding builder is the one used.
 */
package topics

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager
import androidx.core.os.asOutcomeReceiver
import app.compat.PlatformCompat
import kotlinx.coroutines.suspendCancellableCoroutine

/** Makes request to Topics API.  */
/** Initialize TopicsFetcher with [TopicsManager].  */
abstract class TopicsFetcher(val mTopicsManager: TopicsManager) {
    open suspend fun requestTopics(topicsRequest: TopicsRequest): TopicsResponse {
        return fetchTopics(this, topicsRequest)
    }

    /** Creates [GetTopicsRequest] to fetch Topics.  */
    open fun buildRequest(topicsRequest: TopicsRequest): GetTopicsRequest {
        // The base request sets only the ads SDK name. The observation flag in topicsRequest is
        // not passed on here.
        val builder = PlatformCompat.newTopicsRequestBuilder()
        return PlatformCompat.withAdsSdkName(builder)
            .build()
    }

    companion object {
        /**
         * buildRequest is called on the fetcher that is passed in, so a subclass override takes
         * effect. The coroutine resumes with the response, or throws the error the manager reports
         * through the outcome receiver.
         */
        suspend fun fetchTopics(fetcher: TopicsFetcher, topicsRequest: TopicsRequest, ): TopicsResponse {
            val request = fetcher.buildRequest(topicsRequest)

            // Runnable::run as the executor runs the callback directly on whatever thread the
            // manager delivers it on.
            val callback = suspendCancellableCoroutine<GetTopicsResponse> { cont ->
                fetcher.mTopicsManager.getTopics(request, Runnable::run, cont.asOutcomeReceiver())
            }
            // Each topic keeps its taxonomy version, model version and topic id in that order. An
            // empty topic list gives an empty response.
            val topics: MutableList<PopupEvent> = ArrayList()
            for (topic in callback.topics) {
                topics.add(
                    PopupEvent(
                        topic.taxonomyVersion,
                        topic.modelVersion,
                        topic.topicId
                    )
                )
            }
            return TopicsResponse(topics)
        }
    }
}
