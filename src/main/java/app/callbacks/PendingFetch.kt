/*
 * Bundles a result holder, the URL and the continuation waiting for that URL's check.
 */
package app.callbacks

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

class PendingFetch(result: Ref.ObjectRef<String>, u: String, con: Continuation<Any>) {
    val result =result
    val url = u
    val continuation = con
}
