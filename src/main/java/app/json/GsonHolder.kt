package app.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import app.iap.ServiceFactory

/**
 * The app's one Moshi (also imported as json.GsonHolder, json.JsonHolder and wa.GsonHolder): the
 * shared factories, then the Result factory, then the built-in Kotlin factory.
 */
object GsonHolder {
    val adapterFactories: List<JsonAdapter.Factory> = listOf()
    val factories get() = adapterFactories
    val list get() = adapterFactories
    val items get() = adapterFactories

    /** Built by ServiceFactory kind 17, the Moshi from it by kind 16. */
    val moshiBuilder: Lazy<Moshi.Builder> = lazy { ServiceFactory(17)() as Moshi.Builder }
    val gson: Moshi by lazy { ServiceFactory(16)() as Moshi }

    fun moshi(): Moshi = gson
    fun getInstance(): Moshi = gson
}
