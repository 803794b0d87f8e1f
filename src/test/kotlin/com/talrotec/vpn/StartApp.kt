package com.talrotec.vpn

import android.app.Activity
import android.app.Application
import android.app.LocaleManager
import android.app.Service
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.LocaleList
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import app.vpn.OpenVpnServiceConnection
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.gms.common.internal.zzaa
import com.google.android.gms.dynamic.ObjectWrapper
import com.talrotec.vpn.ics.core.OpenVPNService
import com.talrotec.vpn.singbox.ServiceConnection
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app in its host, Robolectric, as the launcher does: the manifest's MAIN/LAUNCHER
 * intent, then every activity the app itself starts, driving the main looper in between. Each
 * screen reached is written to target/screens/ as its view tree (NN-Name.txt) and a picture
 * (NN-Name.png). Run: mvn -B test -Dtest=StartApp -Dtalrotec.api.base=http://127.0.0.1:PORT/
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        val dir = File("target/screens").apply { mkdirs() }
        var n = 0
        launch { activity ->
            val name = "%02d-%s".format(++n, activity.javaClass.simpleName)
            val root = activity.window.decorView
            File(dir, "$name.txt").writeText(tree(root))
            File(dir, "$name.png").outputStream().use { picture(root).compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screen $name")
        }
    }

    companion object {
        /** Launches from the launcher intent and follows the activities started; returns the last screen. */
        fun launch(onScreen: (Activity) -> Unit = {}): Activity {
            val app = RuntimeEnvironment.getApplication()
            retire(app)
            installGooglePlay(app)
            hostProviders(app)
            hostLocales(app)
            var next: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            var shown: ActivityController<out Activity>? = null
            while (next != null) {
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(next.component!!.className) as Class<out Activity>
                // A singleTask screen that runs takes the intent; the screens above it close.
                val running = launched.lastOrNull { it.get().javaClass == cls && !it.get().isFinishing && !it.get().isDestroyed }
                    ?.takeIf { app.packageManager.getActivityInfo(next!!.component!!, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK }
                val controller = running?.also { r ->
                    launched.drop(launched.indexOf(r) + 1).forEach { if (!it.get().isDestroyed) it.get().finish() }
                    r.newIntent(next)
                    if (r !== shown) r.restart().resume()
                } ?: Robolectric.buildActivity(cls, next).setup().also { launched += it }
                settle(controller.get())
                shown?.takeIf { it !== controller }?.let { close(it) }
                shown = controller
                onScreen(controller.get())
                next = shadowOf(app).nextStartedActivity
            }
            return shown!!.get()
        }

        /**
         * Runs the main looper, as the system does, until [activity] has started another activity or
         * its window is ready to draw (no pre-draw listener holds the frame back, as a splash screen
         * does) and has stayed so for a moment; at most [maxMillis].
         */
        fun settle(activity: Activity? = null, maxMillis: Long = 15_000) {
            val app = RuntimeEnvironment.getApplication()
            val end = System.currentTimeMillis() + maxMillis
            var readySince = 0L
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
                hostServices()
                hostLocales(app)
                if (shadowOf(app).peekNextStartedActivity() != null) break
                val ready = activity == null || (!activity.isFinishing && !activity.window.decorView.viewTreeObserver.dispatchOnPreDraw())
                if (!ready) readySince = 0L
                else if (readySince == 0L) readySince = System.currentTimeMillis()
                else if (System.currentTimeMillis() - readySince > 500) break
                Thread.sleep(20)
            }
            shadowOf(Looper.getMainLooper()).idle()
        }

        /** The screens launched, each with its controller (the host's hold on its lifecycle). */
        val launched = mutableListOf<ActivityController<out Activity>>()

        /**
         * Ends what an earlier test (an earlier Application) left running: its launched activities, whose
         * observers of the app's singletons would otherwise act on this test's state, and its services.
         */
        private fun retire(app: Application) {
            launched.removeAll { c ->
                (c.get().application !== app || c.get().isFinishing).also { gone -> if (gone) runCatching { close(c) } }
            }
            services.values.removeAll { it.application !== app }
        }

        private var providersOf: Application? = null

        /**
         * The host's part for content providers, which Robolectric leaves out: a new process creates the
         * manifest's providers (androidx.startup's InitializationProvider starts the process lifecycle), its
         * process-wide state fresh, so that no earlier test's activities count.
         */
        private fun hostProviders(app: Application) {
            if (providersOf === app) return
            providersOf = app
            AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
            val process = ProcessLifecycleOwner.get()
            for ((field, value) in listOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true)) {
                ProcessLifecycleOwner::class.java.getDeclaredField(field).apply { isAccessible = true }.set(process, value)
            }
            (process.lifecycle as LifecycleRegistry).currentState = Lifecycle.State.CREATED
            for (info in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty()) {
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildContentProvider(Class.forName(info.name) as Class<ContentProvider>).create(info)
            }
        }

        /** The device has Google Play: the Play Store and Play services, signed with Google's certificate as Play services checks. */
        private fun installGooglePlay(app: Application) {
            val certs = Class.forName("com.google.android.gms.common.zzm").getDeclaredField("zza").apply { isAccessible = true }.get(null) as Array<*>
            val google = Signature(ObjectWrapper.unwrap((certs[0] as zzaa).zzd()) as ByteArray)
            for (name in listOf("com.android.vending", "com.google.android.gms")) shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = name
                @Suppress("DEPRECATION")
                versionCode = GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE
                signatures = arrayOf(google)
                applicationInfo = ApplicationInfo().apply { packageName = name }
            })
        }

        /**
         * The system's part for the app's chosen locales (Android 13 and later), which Robolectric only stores:
         * the app's configuration and default locales take them when it starts and when they change, and the
         * running screens are recreated in them.
         */
        private fun hostLocales(app: Application) {
            val chosen = app.getSystemService(LocaleManager::class.java).applicationLocales
            val locales = if (chosen.isEmpty) Resources.getSystem().configuration.locales else chosen
            if (locales == app.resources.configuration.locales) return
            val config = Configuration(app.resources.configuration).apply { setLocales(locales) }
            @Suppress("DEPRECATION")
            app.resources.updateConfiguration(config, app.resources.displayMetrics)
            LocaleList.setDefault(locales)
            for (c in launched) if (!c.get().isFinishing && !c.get().isDestroyed) {
                @Suppress("DEPRECATION")
                c.get().resources.updateConfiguration(config, c.get().resources.displayMetrics)
                c.recreate()
            }
        }

        val services = mutableMapOf<Class<*>, Service>()
        private val served = mutableSetOf<Any>()

        /**
         * The host's part for services, which Robolectric leaves out: creates and starts the services the
         * app starts (of its own), hands bound connections their service's binder, and destroys a service that stopped
         * itself. A bind intent (the engines' bind actions) only creates its service.
         */
        fun hostServices() {
            val app = RuntimeEnvironment.getApplication()
            retire(app)
            shadowOf(Looper.getMainLooper()).idle()
            while (true) {
                val intent = shadowOf(app).nextStartedService ?: break
                if (intent.component?.packageName != app.packageName) continue // another app's, as the Play Store's review service
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(intent.component!!.className) as Class<Service>
                val bindOnly = intent.action == ServiceConnection.ACTION || intent.action == OpenVPNService.START_SERVICE
                val running = services[cls]
                if (running == null) {
                    val controller = Robolectric.buildService(cls, intent).create()
                    if (!bindOnly) controller.startCommand(0, 1)
                    services[cls] = controller.get()
                } else if (!bindOnly) running.onStartCommand(intent, 0, 1)
            }
            for (conn in shadowOf(app).boundServiceConnections.toList()) {
                if (conn in served) continue
                val cls = when (conn) {
                    is ServiceConnection -> UnifiedVpnService::class.java
                    is OpenVpnServiceConnection -> OpenVPNService::class.java
                    else -> continue
                }
                val service = services[cls] ?: continue
                val intent = Intent(if (conn is ServiceConnection) ServiceConnection.ACTION else OpenVPNService.START_SERVICE)
                served += conn
                conn.onServiceConnected(ComponentName(app, cls), service.onBind(intent))
            }
            for ((cls, service) in services.toMap()) if (shadowOf(service).isStoppedBySelf) {
                service.onDestroy()
                services.remove(cls)
            }
            shadowOf(Looper.getMainLooper()).idle()
        }

        /** Takes a screen out of the foreground as the system does: pauses and stops it, and destroys it once it finishes. */
        private fun close(c: ActivityController<out Activity>) {
            val state = (c.get() as LifecycleOwner).lifecycle.currentState
            if (state.isAtLeast(Lifecycle.State.RESUMED)) c.pause()
            if (state.isAtLeast(Lifecycle.State.STARTED)) c.stop()
            if (c.get().isFinishing && state != Lifecycle.State.DESTROYED) c.destroy()
        }

        /** Runs the host until [done] holds; at most [maxMillis]. */
        fun until(maxMillis: Long = 20_000, done: () -> Boolean): Boolean {
            val end = System.currentTimeMillis() + maxMillis
            while (System.currentTimeMillis() < end) {
                hostServices()
                hostLocales(RuntimeEnvironment.getApplication())
                if (done()) return true
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            }
            return done()
        }

        fun tree(view: View, depth: Int = 0): String = buildString {
            append("  ".repeat(depth)).append(view.javaClass.name)
            if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.onSuccess { append(" #").append(it) }
            append(if (view.isShown) "" else " (hidden)")
            if (view is TextView && view.text.isNotEmpty()) append(" \"").append(view.text).append('"')
            append('\n')
            if (view is ViewGroup) for (i in 0 until view.childCount) append(tree(view.getChildAt(i), depth + 1))
        }

        fun picture(view: View): Bitmap {
            val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            return bitmap
        }
    }
}
