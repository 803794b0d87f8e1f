/*
 * Supplies two-argument function objects picked by kind: one chooses between a VIP action and a
 * free action, and two are fold operations over coroutine context elements, one building a string
 * and one rebuilding a context with an element added. The suppression lets the file construct
 * CombinedContext, which the standard library keeps internal. Unknown kinds just pair the two
 * arguments.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.bootstrap

import app.device.UserSession
import kotlin.Pair
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

class MainCombineFunction(private val kind: Int) : (Any?, Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            // Runs the first action for trial or premium users and the second otherwise; a null
            // action does nothing, and Unit is returned either way.
            0 -> {
                val vipAction = p1 as (() -> Any?)?
                val freeAction = p2 as (() -> Any?)?
                if (UserSession.isTrialOrPremium()) vipAction?.invoke() else freeAction?.invoke()
                Unit
            }

            1 -> {
                // Fold step for text: starting from "", elements A and then B give "A" and then
                // "A, B".
                val acc = p1 as String
                val element = p2 as CoroutineContext.Element
                if (acc.isEmpty()) element.toString() else "$acc, $element"
            }
            2 -> {
                val c = p1 as CoroutineContext
                val element = p2 as CoroutineContext.Element
                var result: CoroutineContext = element
                // Removing the element's key first means a new element replaces any older one with
                // the same key.
                val minusKey = c.minusKey(element.key)
                if (minusKey !== EmptyCoroutineContext) {
                    // 拦截器始终放在组合上下文的最外层
                    val key = ContinuationInterceptor.Key
                    // Example: Job plus a dispatcher, adding a name, gives ((Job, name),
                    // dispatcher). Adding a new interceptor removes the old one, finds none left,
                    // and so lands outermost.
                    val interceptor = minusKey[key]
                    if (interceptor == null) {
                        result = CombinedContext(minusKey, element)
                    } else {
                        val minusKey2 = minusKey.minusKey(key)
                        if (minusKey2 === EmptyCoroutineContext) {
                            result = CombinedContext(element, interceptor)
                        } else {
                            val c2 = CombinedContext(minusKey2, element)
                            result = CombinedContext(c2, interceptor)
                        }
                    }
                }
                result
            }
            else -> Pair(p1, p2)
        }
    }
}
