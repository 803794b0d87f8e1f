package app.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/**
 * The app's one Moshi (also imported as json.GsonHolder, json.JsonHolder and wa.GsonHolder): the
 * shared factories, then the Result factory, then the built-in Kotlin factory.
 */
object GsonHolder {
    val adapterFactories: List<JsonAdapter.Factory> = listOf()
    val factories get() = adapterFactories
    val list get() = adapterFactories
    val items get() = adapterFactories

    val moshiBuilder: Lazy<Moshi.Builder> = lazy {
        Moshi.Builder().apply { adapterFactories.forEach { add(it) } }.add(JsonAdapters.factory)
            .addLast(KotlinJsonAdapterFactory())
    }
    val gson: Moshi by lazy { moshiBuilder.value.build() }

    fun moshi(): Moshi = gson
    fun getInstance(): Moshi = gson
}
