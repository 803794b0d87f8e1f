package app.net

import api.AuthApi
import app.iap.ServiceFactory
import errors.ErrorReporter
import java.util.concurrent.TimeUnit

object ApiCaller {

	@JvmField
	var message = ""
	@JvmField
	var calls = ArrayList<Any>()
	@JvmField
	var history = ArrayList<Any>()
	@JvmField
	val connectTimeout = 10L
	@JvmField
	val readTimeout = 10L
	@JvmField
	val timeUnit: TimeUnit = TimeUnit.SECONDS

	@JvmStatic
	internal val retrofit by lazy { ServiceFactory.default() }
	@JvmStatic
	internal val retrofitCache by lazy { ServiceFactory.cache() }

	@JvmStatic
	internal val retrofitUpload by lazy { ServiceFactory.upload() }

	@JvmStatic
	internal val retrofitRaw by lazy { ServiceFactory.raw() }

	/**
	 * Always goes through the non-raw retrofit client with AuthApi as the service.
	 */
	@JvmStatic
	suspend fun <R> callApi(
		callback: suspend AuthApi.() -> Result<R?>
	): Result<R?> {
		return callService(AuthApi::class.java, false, callback)
	}

	public suspend fun <Service : Any?, R> callService(
		clazz: Class<Service>,
		raw: Boolean,
		callback: suspend Service.() -> Result<R?>
	): Result<R?> {
		// raw selects retrofitRaw; either client is built lazily on first use.
		val retrofit = if (raw) retrofitRaw else retrofit
		try {
			// Exceptions from service creation or the callback become OtherError, so callers get a
			// Result instead of a throw.
			return retrofit?.run {
				callback.invoke(create(clazz))
			} ?: run {
				ErrorReporter.report("retrofit is null", RuntimeException("retrofit is null"))
				return OtherError(RuntimeException("retrofit is null"))
			}
		} catch (e: Exception) {
			ErrorReporter.report("user network error", e)
			return OtherError(e)
		}
	}


}
