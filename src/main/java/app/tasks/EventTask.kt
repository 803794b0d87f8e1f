/*
 * Runnable that carries four untyped arguments and, when run, casts them according to kind and
 * forwards them to one of six call sites. kind 3 holds logic of its own. It resolves a transport
 * backend by name, runs the upload runnable inside the event store's critical section, and reports
 * the outcome to a ScheduleCallback. The arguments must match the types each branch casts to, or
 * run throws ClassCastException.
 */
package app.tasks

import app.backend.DecoratingBackend
import app.callback.ScheduleCallback
import app.compat.MultiCallback
import app.persistence.EventStore
import app.scheduling.EventScheduler
import app.transport.TransportContext
import app.transport.TransportEvent
import com.yandex.div.core.images.DivImageDownloadCallback
import io.appmetrica.analytics.impl.F0
import io.appmetrica.analytics.impl.L0
import io.appmetrica.analytics.plugins.PluginErrorDetails
import kotlin.jvm.internal.Ref
import yads.ao1
import yads.do1
import yads.eo1
import yads.jn1
import yads.oh0

class EventTask(
    @JvmField val kind: Int,
    @JvmField val target: Any,
    @JvmField val payload: Any,
    @JvmField val extra: Any,
    @JvmField val detail: Any,
) : Runnable {
    override fun run() {
        // Any kind other than 0 to 4, including negatives, takes the else branch.
        when (kind) {
            0 -> {
                val self = target as EventDispatcher
                val caller = extra as ToastUtils
                val loading = detail as LoadData
                val key = self.index
                val observer = payload as EventListener
                observer.onEvent(key, caller, loading)
            }
            1 -> {
                val self = target as F0
                val category = payload as String
                val msg = extra as String
                val stack = detail as String
                F0.a(self, category, msg, stack)
            }
            2 -> {
                val self = target as L0
                val category = payload as String
                val msg = extra as String
                val details = detail as PluginErrorDetails
                L0.a(self, category, msg, details)
            }
            3 -> {
                val self = target as EventScheduler
                val event = payload as TransportContext
                // In this branch payload is the TransportContext and detail is the TransportEvent,
                // whatever the local names suggest.
                val backendName = event.backendName
                val callback = extra as ScheduleCallback
                val context = detail as TransportEvent
                val logger = EventScheduler.logger
                try {
                    val factory = self.backendRegistry.get(backendName)
                    // An unregistered backend is not thrown. After a warning is logged, it reaches
                    // the callback as an IllegalArgumentException.
                    if (factory == null) {
                        val error =
                            "Transport backend '" + backendName + "' is not registered"
                        logger.warning(error)
                        callback.onSchedule(java.lang.IllegalArgumentException(error))
                    } else {
                        val transportBackend =
                            (factory as DecoratingBackend).decorate(context)
                        val executor = self.guard
                        // The MultiCallback wraps the scheduler, the TransportContext and the
                        // decorated backend, and runs through runCriticalSection. onSchedule(null)
                        // is called only after that call returns.
                        val uploaderRunnable = MultiCallback(self, event, transportBackend, 5)
                        (executor as EventStore).runCriticalSection(uploaderRunnable)
                        callback.onSchedule(null)
                    }
                } catch (e: java.lang.Exception) {
                    logger.warning("Error scheduling event "
                            + e.message)
                    callback.onSchedule(e)
                }
            }
            4 -> {
                val self = target as do1
                val record = payload as eo1
                val sessionId = extra as ao1
                val sessionMetadata = detail as jn1
                self.a(record, sessionId, sessionMetadata)
            }
            else -> {
                val ref = target as Ref.ObjectRef<*>
                val loader = payload as oh0
                val value = extra as String
                val callback = detail as DivImageDownloadCallback
                oh0.a(ref, loader, value, callback)
            }
        }
    }
}
