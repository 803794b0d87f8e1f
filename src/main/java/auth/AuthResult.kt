package auth

data class AuthResult(
	val code: Int,
	val data: Any?,
	val msg: String?,
) {
	/**
	 * Only code -800 counts as expired; every other code, zero included, does not.
	 */
	val isExpired: Boolean
		get() = code == -800
}
