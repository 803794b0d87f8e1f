/*
 * Success result holding the decoded payload, response code and message.
 */
package app.net

data class OkResult<T>(val data: T?, val code: Int, val msg: String?) : Result<T>()
