package auth

import app.net.Result
import network.AuthApi

/**
 * Each wrapper forwards to one AuthApi call and returns its result as is.
 */
suspend fun AuthApi.apiCallFirst() = fetch()

suspend fun AuthApi.apiCallSecond() = refresh()

/** The wrappers as a call block: kind 0 is apiCallFirst, any other kind apiCallSecond. */
fun ApiCallLambda(arity: Int, unused: Any?, kind: Int): suspend AuthApi.() -> Result<Any?> =
	{ if (kind == 0) apiCallFirst() else apiCallSecond() }
