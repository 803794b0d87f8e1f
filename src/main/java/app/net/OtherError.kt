/*
 * Failure result wrapping an exception raised while making a call.
 */
package app.net

data class OtherError(val throwable: Exception) : Result<Nothing>()
