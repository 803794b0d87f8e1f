/*
 * Runs the URL-test timers inside a fresh coroutineScope. The call returns only after both timer
 * jobs have finished or been cancelled, yielding the chosen item tag or null.
 */
package app.vpn

import io.albeto.libbox.CommandClient
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.coroutineScope

internal suspend fun urlTestLauncher(
    scope: CompletableDeferred<String?>,
    attemptId: String,
    candidates: MutableMap<String, UrlTestHit>,
    nodeId: Long,
    verifier: SingboxUrlTestVerifier,
    clientRef: Ref.ObjectRef<CommandClient?>,
): String? = coroutineScope {
    urlTestRunner(scope, attemptId, candidates, nodeId, verifier, clientRef)
}
