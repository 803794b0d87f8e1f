/*
 * Disconnects the referenced command client, if one is set, and returns any thrown exception
 * inside a Result.
 */
package app.vpn

import io.albeto.libbox.CommandClient
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

internal fun CoroutineScope.commandDisconnector(clientRef: Ref.ObjectRef<CommandClient?>): Result<Unit?> = runCatching {
    clientRef.element?.disconnect()
}
