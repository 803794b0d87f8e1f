package app.net

import app.base.ui.AppUrls
import app.iap.ServiceFactory
import errors.ErrorReporter
import java.util.concurrent.TimeUnit
import network.AuthApi
import okhttp3.OkHttpClient
import retrofit2.Retrofit

object ApiCaller {

	@JvmField
	var message = ""
	@JvmField
	var calls = ArrayList<Any>()
	@JvmField
	var history = ArrayList<Any>(listOf(ApiSignInterceptor()))
	@JvmField
	val connectTimeout = 10L
	@JvmField
	val readTimeout = 10L
	@JvmField
	val timeUnit: TimeUnit = TimeUnit.SECONDS

	/** The API host: the first common URL (the talrotec.api.base setting when set), ending in "/". */
	@JvmStatic
	val baseUrl: String get() = AppUrls.getCommonUrls()?.firstOrNull() ?: AppUrls.backupUrls.first()

	// The four clients are built by ServiceFactory kinds 3, 4, 5 and 6.
	@JvmStatic
	internal val retrofit: Lazy<Retrofit?> = lazy { ServiceFactory(3)() as Retrofit? }
	@JvmStatic
	internal val retrofitCache: Lazy<OkHttpClient> = lazy { ServiceFactory(4)() as OkHttpClient }

	@JvmStatic
	internal val retrofitUpload: Lazy<OkHttpClient> = lazy { ServiceFactory(5)() as OkHttpClient }

	@JvmStatic
	internal val retrofitRaw: Lazy<Retrofit?> = lazy { ServiceFactory(6)() as Retrofit? }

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
		val retrofit = if (raw) retrofitRaw.value else retrofit.value
		try {
			// Exceptions from service creation or the callback, other than cancellation, become OtherError, so callers get a
			// Result instead of a throw.
			return retrofit?.run {
				callback.invoke(create(clazz))
			} ?: run {
				ErrorReporter.report("retrofit is null", RuntimeException("retrofit is null"))
				return OtherError(RuntimeException("retrofit is null"))
			}
		} catch (e: kotlin.coroutines.cancellation.CancellationException) {
			throw e
		} catch (e: Exception) {
			ErrorReporter.report("user network error", e)
			return OtherError(e)
		}
	}


}
