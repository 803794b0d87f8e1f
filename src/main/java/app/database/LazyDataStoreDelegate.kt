/*
 * Lazily builds one data store handle per delegate and hands it out as a read-only property on a
 * Context, using double-checked locking so that concurrent first reads create it only once.
 */
package app.database

import android.content.Context
import app.bridge.ProviderAdapter
import common.AdStats
import concurrency.TaskScope
import delegate.ReadOnlyDelegate
import reflect.PropertyRef
import store.DataStoreHandle

class LazyDataStoreDelegate<T>(
    @JvmField val dataStoreName: String,
    @JvmField val serializer: ProviderAdapter?,
    @JvmField val produceMigrations: (Context) -> List<*>,
    @JvmField val scope: TaskScope
) : ReadOnlyDelegate<Context, DataStoreHandle<T>> {

    /**
     * Volatile so that a thread reading it without the lock sees a fully published handle that
     * another thread has just built.
     */
    @Volatile
    @JvmField
    var instance: DataStoreHandle<T>? = null
    @JvmField
    val lock = Any()

    override fun getValue(thisRef: Context, property: PropertyRef<*>): DataStoreHandle<T> {
        val currentInstance = instance
        if (currentInstance != null) return currentInstance

        synchronized(lock) {
            if (instance == null) {
                // The application context is used instead of the caller's context, so the handle
                // does not hold on to an activity or other short-lived context.
                val applicationContext = thisRef.applicationContext
                instance = AdStats.createDataStore(
                    serializer,
                    produceMigrations(applicationContext),
                    scope,
                    DataStoreFileProvider(0, applicationContext, this)
                )
            }

            return instance!!
        }
    }
}
