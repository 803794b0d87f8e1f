/*
 * Failure result carrying a non-success response code and message.
 */
package app.net

data class BizError(val code: Int, val msg: String) : Result<Nothing>()
