/*
 * Records one connection attempt: its session start, node, duration and result type.
 */
package app.vpn

data class AttemptResult(
    val sessionStartTime: Long,
    val nodeId: String,
    val durationMs: Long,
    val resultType: Int,
)
