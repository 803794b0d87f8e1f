/*
 * Adapts one stored object to many unrelated callback, factory and lookup interfaces, and each
 * method casts that object to the one type it needs. Only the methods that match the stored
 * object's type can run without a ClassCastException. HTTP results flow from onResponse and
 * onFailure into a CallFuture. adapt creates such a future and hands it to a type-7 ProxyAdapter,
 * which completes it. create checks a database configuration and rebuilds it before opening a
 * FrameworkOpenHelper, and the eight-argument constructor assembles a DeserializationComponents
 * instance as the target.
 */
package app.bridge

import android.content.Context
import android.text.TextUtils
import androidx.datastore.core.CorruptionException
import androidx.media3.exoplayer.drm.DrmSession
import app.annotations.AnnotationAndConstantLoader
import app.attributes.TypeAttributeTranslators
import app.billing.InitListener
import app.checker.KotlinTypeChecker
import app.datastore.CorruptionHandler
import app.decoder.CryptoConfig
import app.descriptors.PackageFragmentDescriptor
import app.descriptors.PackageFragmentProvider
import app.deserialization.ClassData
import app.deserialization.ClassDataFinder
import app.deserialization.DeserializationComponents
import app.finder.ProtoClassDataFinder
import app.fragments.BuiltInsPackageFragment
import app.http.AsyncCall
import app.http.BodyConverter
import app.http.CallAdapter
import app.http.CallFuture
import app.http.HttpCall
import app.http.HttpCallback
import app.http.HttpResponse
import app.jvm.JvmBuiltIns
import app.lazy.LazyPackageFragmentProvider
import app.lazystorage.StorageManager
import app.logging.Logger
import app.media.DrmConstants
import app.module.ModuleDescriptor
import app.names.ClassId
import app.okhttp.ResponseBody
import app.platform.ClassPartsProvider
import app.platform.DeclarationFilter
import app.platform.PlatformDefaults
import app.purchase.PurchaseListener
import app.reporting.SilentErrorReporter
import app.sam.SamConversionResolver
import app.serialization.SerializerProtocol
import app.source.EventDispatcher
import app.sqlite.OpenHelper
import app.sqlite.OpenHelperFactory
import app.sqlite.framework.FrameworkOpenHelper
import app.support.OpenHelperCallback
import app.types.ThrowingFlexibleTypeDeserializer
import app.util.Extensions
import com.talrotec.vpnbaselibrary.iap.billing.exception.IapException
import java.lang.reflect.Type
import java.util.Optional
import java.util.UUID
import kotlin.collections.h0_2
import org.chromium.support_lib_boundary.WebViewStartUpResultBoundaryInterface
import retrofit2.HttpException

class ProviderAdapter : androidx.webkit.g_2, InitListener, OpenHelperFactory, HttpCallback, CallAdapter, BodyConverter,
    ClassDataFinder, CorruptionHandler {

    /**
     * Set once by whichever constructor runs; no method checks its type before casting it.
     */
    @JvmField
    val target: Any?

    constructor(target: Any?) {
        this.target = target
    }

    /**
     * Passes the exception to the function stored by the Function1 constructor and returns
     * whatever that function produces, so the recovery value is chosen entirely there.
     */
    override fun handleCorruption(e: CorruptionException): Any? {
        return (target as Function1<CorruptionException, Any?>).invoke(e)
    }

    override fun convert(value: Any?): Any? {
        // Delegates to the wrapped BodyConverter and wraps the result with Optional.ofNullable, so
        // a null conversion comes back as an empty Optional rather than null.
        val body = value as ResponseBody?
        return Optional.ofNullable((target as BodyConverter).convert(body))
    }

    /**
     * Scans every fragment the provider reports for the class's package but consults only
     * BuiltInsPackageFragment instances, returning the first non-null hit. It returns null when no
     * fragment knows the class or the package has no fragments.
     */
    override fun findClassData(classId: ClassId): ClassData? {
        val provider = target as PackageFragmentProvider
        val fqName = classId.packageFqName
        for (fragment in Extensions.packageFragments(provider, fqName) as ArrayList<PackageFragmentDescriptor>) {
            if (fragment is BuiltInsPackageFragment) {
                val classData = fragment.classDataFinder.findClassData(classId)
                if (classData != null) {
                    return classData
                }
            }
        }
        return null
    }

    fun acquire(eventDispatcher: EventDispatcher?) {}

    /**
     * Checks callback, then context, then name, and throws IllegalArgumentException at the first
     * missing one. TextUtils.isEmpty rejects an empty name as well as null.
     */
    override fun create(configuration: androidx.browser.customtabs.n_2): OpenHelper {
        val context = target as Context?
        val name = configuration.c as String?
        val callback = configuration.d as OpenHelperCallback?
        if (callback == null) {
            throw IllegalArgumentException("Must set a callback to create the configuration.")
        }
        if (context == null) {
            throw IllegalArgumentException("Must set a non-null context to create the configuration.")
        }
        if (TextUtils.isEmpty(name)) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        }
        // Rebuilds the configuration from the checked values with true as the fourth argument; the
        // helper below reads its fields from this copy, not from the caller's configuration.
        val noBackupConfiguration = androidx.browser.customtabs.n_2(context, name, callback, true)
        return FrameworkOpenHelper(
            noBackupConfiguration.b as Context?,
            noBackupConfiguration.c as String?,
            noBackupConfiguration.d as OpenHelperCallback?,
            noBackupConfiguration.a,
        )
    }

    fun getCryptoConfig(): CryptoConfig? {
        return null
    }

    override fun getTotalTimeInUiThreadMillis(): Long? {
        return (target as WebViewStartUpResultBoundaryInterface).getTotalTimeInUiThreadMillis()
    }

    override fun onFailure(call: HttpCall, error: Throwable) {
        (target as CallFuture).completeExceptionally(error)
    }

    fun getError(): DrmSession.DrmSessionException {
        return target as DrmSession.DrmSessionException
    }

    fun getSchemeUuid(): UUID {
        return DrmConstants.EMPTY_UUID
    }

    fun getState(): Int {
        return 1
    }

    /**
     * Sorts failures by case-sensitive substring. A user cancel calls onCancel, and an
     * already-owned item is reported as a purchase with null details, e.g. "7 # Item already
     * owned" leads to onPurchased(null). Any other message, including null, is only logged and the
     * listener is not told.
     */
    fun onPurchaseFailed(message: String?) {
        val listener = target as PurchaseListener
        Logger.tag("iap").debug("onPurchaseFailed: $message")
        if (message != null && message.contains("1 # User canceled", false)) {
            listener.onCancel()
            return
        }
        if (message != null && message.contains("7 # Item already owned", false)) {
            listener.onPurchased(null)
        }
    }

    fun release(eventDispatcher: EventDispatcher?) {}

    fun requiresSecureDecoder(mimeType: String?): Boolean {
        return false
    }

    /**
     * Reports the failure to the PurchaseListener target as a purchase error carrying an
     * IapException built from the message.
     */
    override fun onInitFailed(message: String?) {
        Logger.tag("iap").debug("initFailed: $message")
        (target as PurchaseListener).onPurchaseError(IapException(message))
    }

    /**
     * Returns the future at once, before the call finishes. The type-7 ProxyAdapter completes it
     * with the whole HttpResponse on any response, without the success check this class's
     * onResponse applies, and completes it exceptionally on failure.
     */
    override fun adapt(call: AsyncCall): Any {
        val future = CallFuture(call)
        call.enqueue(ProxyAdapter(future, 7))
        return future
    }

    override fun responseType(): Type {
        return target as Type
    }

    /**
     * Completes with only the body when the raw response reports success. Anything else fails the
     * future with an HttpException that holds the full response, so the status stays readable.
     */
    override fun onResponse(call: HttpCall, response: HttpResponse) {
        val future = target as CallFuture
        if (response.raw.isSuccessful()) {
            future.complete(response.body)
            return
        }
        future.completeExceptionally(HttpException(response))
    }

    constructor(packageFragmentProvider: PackageFragmentProvider) {
        target = packageFragmentProvider
    }

    constructor(produceNewData: Function1<*, *>) {
        target = produceNewData
    }

    /**
     * Makes a DeserializationComponents the target and fills the parts not passed in with fixed
     * defaults: a silent error reporter, a throwing flexible-type deserializer, the serializer
     * extension registry and a SAM resolver built on the same storage manager.
     */
    constructor(
        storageManager: StorageManager,
        moduleDescriptor: ModuleDescriptor,
        classDataFinder: ProtoClassDataFinder,
        annotationAndConstantLoader: AnnotationAndConstantLoader,
        packageFragmentProvider: LazyPackageFragmentProvider,
        notFoundClasses: androidx.work.impl.constraints.trackers.h_2,
        kotlinTypeChecker: KotlinTypeChecker,
        typeAttributeTranslators: TypeAttributeTranslators,
    ) {
        val errorReporter = SilentErrorReporter.INSTANCE
        val builtIns = moduleDescriptor.builtIns
        // as? yields null when the module's built-ins are not JvmBuiltIns, which sends both
        // lookups below to their defaults.
        val jvmBuiltIns = builtIns as? JvmBuiltIns
        val flexibleTypeDeserializer = ThrowingFlexibleTypeDeserializer.INSTANCE
        val fictitiousClassDescriptorFactories = h0_2.b
        // With JvmBuiltIns, one customizer serves as both the parts provider and the declaration
        // filter; otherwise EMPTY_PARTS and ACCEPT_ALL are used.
        val classPartsProvider: ClassPartsProvider = jvmBuiltIns?.customizer ?: PlatformDefaults.EMPTY_PARTS
        val declarationFilter: DeclarationFilter = jvmBuiltIns?.customizer ?: PlatformDefaults.ACCEPT_ALL
        val extensionRegistry = SerializerProtocol.EXTENSION_REGISTRY
        val samConversionResolver = SamConversionResolver(storageManager, fictitiousClassDescriptorFactories)
        val translators = typeAttributeTranslators.translators as List<*>
        target = DeserializationComponents(
            storageManager,
            moduleDescriptor,
            classDataFinder,
            annotationAndConstantLoader,
            packageFragmentProvider,
            errorReporter,
            flexibleTypeDeserializer,
            fictitiousClassDescriptorFactories,
            notFoundClasses,
            classPartsProvider,
            declarationFilter,
            extensionRegistry,
            kotlinTypeChecker,
            samConversionResolver,
            translators,
            262144,
        )
    }

    /**
     * Stores the start-up result so getTotalTimeInUiThreadMillis can read it.
     */
    constructor(result: WebViewStartUpResultBoundaryInterface) {
        target = result
        val blockingStartUpLocations: List<Throwable> = result.getBlockingStartUpLocations()
        val locations = ArrayList<StartUpLocation>()
        for (location in blockingStartUpLocations) {
            locations.add(StartUpLocation())
        }
    }
}
