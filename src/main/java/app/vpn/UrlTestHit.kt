/*
 * One URL-test result: group and item tags, delay and test time.
 */
package app.vpn

data class UrlTestHit(val groupTag: String, val itemTag: String, val delayMs: Int, val testTime: Long)
