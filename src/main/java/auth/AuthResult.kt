/*
 * Response code with optional payload and message; isExpired tests code -800.
 */
package auth

data class AuthResult<T>(
	val code: Int,
	val data: T?,
	val msg: String?,
) {
	fun isExpired(): Boolean = code == -800
}
