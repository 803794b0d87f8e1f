/*
 * Early timer of a URL-test attempt. After 1.5 seconds it picks the lowest hit collected so far by
 * UrlTestHitComparator. If the deferred is still open, it selects that outbound and completes with
 * its tag. Otherwise it only logs and leaves the decision to the three-second fallback.
 */
package app.vpn

import io.albeto.libbox.CommandClient
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import vd.UrlTestHitComparator
import wh.Logger2

internal suspend fun urlTestFirstCheck(
    scope: CompletableDeferred<String?>,
    attemptId: String,
    candidates: MutableMap<String, UrlTestHit>,
    nodeId: Long,
    verifier: SingboxUrlTestVerifier,
    clientRef: Ref.ObjectRef<CommandClient?>,
) {
    delay(1500L)
    val snapshot = synchronized(candidates) { candidates.values.toList() }
    // Unlike the fallback, an empty snapshot does not complete the deferred, so the attempt keeps
    // collecting hits.
    if (snapshot.isNotEmpty() && scope.isActive) {
        val best = snapshot.minWithOrNull(UrlTestHitComparator)!!
        Logger2.channel("SingboxUrlTestVerifier").debug(
            "[attempt=%s] 1.5s timer: picked item=%s group=%s delay=%dms candidates=%d nodeId=%s",
            attemptId, best.itemTag, best.groupTag, best.delayMs, snapshot.size, nodeId
        )
        verifier.selectOutbound(clientRef.element, attemptId, best)
        scope.complete(best.itemTag)
    } else {
        Logger2.channel("SingboxUrlTestVerifier").info(
            "[attempt=%s] 1.5s timer: no candidates yet, waiting for 3s",
            attemptId
        )
    }
}
