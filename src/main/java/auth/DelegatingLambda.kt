/*
 * Runs a suspending block with an AuthApi, or any value, as its receiver.
 */
package auth

import network.AuthApi

suspend fun <T> AuthApi.delegating(block: suspend AuthApi.() -> T): T = this.run {
	block()
}

suspend fun <T> delegatingValue(value: Any?, block: suspend Any?.() -> T): T = value.run {
	block()
}
