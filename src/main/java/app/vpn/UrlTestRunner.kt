/*
 * Races the 1.5-second and three-second timers on Dispatchers.Default against the shared deferred.
 * It returns whichever tag or null first completes the deferred, then stops both jobs.
 */
package app.vpn

import io.albeto.libbox.CommandClient
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import wh.Logger2

internal suspend fun CoroutineScope.urlTestRunner(
    scope: CompletableDeferred<String?>,
    attemptId: String,
    candidates: MutableMap<String, UrlTestHit>,
    nodeId: Long,
    verifier: SingboxUrlTestVerifier,
    clientRef: Ref.ObjectRef<CommandClient?>,
): String? {
    val timerScope = Dispatchers.Default
    val firstJob = launch(timerScope) { urlTestFirstCheck(scope, attemptId, candidates, nodeId, verifier, clientRef) }
    val fallbackJob = launch(timerScope) { urlTestFallbackCheck(scope, attemptId, candidates, nodeId, verifier, clientRef) }

    // Suspends until a timer, or any other holder of the deferred, completes it. The fallback
    // timer does this within about three seconds if nothing else does.
    val result = scope.await()

    // The unfinished timer is stopped so the enclosing coroutineScope does not sit out its
    // remaining delay.
    firstJob.cancel()
    fallbackJob.cancel()

    Logger2.channel("SingboxUrlTestVerifier").info(
        "[attempt=%s] result=%s candidates=%d nodeId=%s",
        attemptId, result, candidates.size, nodeId
    )
    return result
}
