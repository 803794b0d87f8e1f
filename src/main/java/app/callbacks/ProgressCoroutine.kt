/*
 * For each URL in values, builds a request object and wraps it, with a result holder and the
 * suspended continuation, in a PendingFetch that is started on its own thread. The collected
 * results are then reduced to one score, which is passed to onProgress with the given message and
 * title.
 */
package app.callbacks

import androidx.work.n_2
import bh.u_2
import app.bootstrap.WhiteListCallback
import id.g_2
import j8.e_2
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref
import lg.c
import lg.d
import lg.d0_2
import nb.b_2

suspend fun progressCoroutine(
    scope: d0_2,
    values: ArrayList<String>,
    onProgress: WhiteListCallback,
    message: String,
    title: String
) {
    val defs = (0 until values.size).map { i ->
        scope.c {
            val url = values[i]
            suspendCoroutine<Any> { continuation ->
                val result = Ref.ObjectRef<String>()
                result.element = ""
                val ping = u_2()
                ping.c = null
                val options = n_2()
                options.a = 1000
                ping.e = options
                ping.b = 1
                ping.c = url
                (ping.e as n_2).a = Math.max(1000, 1000)
                ping.b = 6
                val fetch = PendingFetch(result, url, continuation as g_2<Any>)
                // 在新线程中执行检测，结果通过 fetch 中的 continuation 返回
                Thread(e_2(ping, fetch, 16, false)).start()
            }
        }
    }
    // 队列并行
    val results = defs.d() as List<b_2>
    var latency = 0L
    for (i in results) {
        println(i)
        latency += i.c
    }
    val maxLatency = values.size * 6

    // The score is the share of values.size * 6 left after subtracting the summed c fields, scaled
    // to 5. For example, 2 values whose c fields sum to 3 give (12 - 3) / 12 * 5 = 3.75. A sum
    // above the maximum makes the score negative, and an empty list makes it 0.0 / 0.0, which is
    // NaN.
    val progress = (maxLatency.toDouble() - latency.toDouble()) / maxLatency.toDouble() * 5.0
    onProgress(progress, message, title)
}
