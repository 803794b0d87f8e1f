/*
 * Final timer of a URL-test attempt. After three seconds, if the deferred is still open, it takes
 * the lowest hit by UrlTestHitComparator, selects that outbound on the command client and
 * completes with its item tag. With no hits it completes with null, so the attempt always ends
 * here.
 */
package app.vpn

import io.albeto.libbox.CommandClient
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import vd.UrlTestHitComparator
import wh.Logger2

internal suspend fun urlTestFallbackCheck(
    scope: CompletableDeferred<String?>,
    attemptId: String,
    candidates: MutableMap<String, UrlTestHit>,
    nodeId: Long,
    verifier: SingboxUrlTestVerifier,
    clientRef: Ref.ObjectRef<CommandClient?>,
) {
    delay(3000L)
    // The body is skipped when the 1.5 s check or another holder has already completed the
    // deferred.
    if (!scope.isActive) return
    // The hits are copied under the map's lock, so entries added concurrently cannot disturb the
    // iteration.
    val snapshot = synchronized(candidates) { candidates.values.toList() }
    if (snapshot.isNotEmpty()) {
        // The result is non-null because the snapshot was just checked to be non-empty.
        val best = snapshot.minWithOrNull(UrlTestHitComparator)!!
        Logger2.channel("SingboxUrlTestVerifier").debug(
            "[attempt=%s] 3s timer: picked item=%s group=%s delay=%dms candidates=%d nodeId=%s",
            attemptId, best.itemTag, best.groupTag, best.delayMs, snapshot.size, nodeId
        )
        verifier.selectOutbound(clientRef.element, attemptId, best)
        scope.complete(best.itemTag)
    } else {
        Logger2.channel("SingboxUrlTestVerifier").warn(
            "[attempt=%s] 3s timer: no candidates, failing nodeId=%s",
            attemptId, nodeId
        )
        scope.complete(null)
    }
}
