/*
 * Produces one of many unrelated objects picked by an integer code, for use as the initializer of
 * lazily created values. The objects are view-model LiveData, Retrofit and OkHttp clients built
 * from ApiCaller settings, Moshi setup from GsonHolder, fragments, list adapters with their item
 * binders, and coroutine scopes. Callers receive Any? and must cast it to the type they expect.
 * The network branches read other shared values from ApiCaller, so those must be set before such a
 * branch runs.
 */
package app.iap

import android.os.Bundle
import app.binding.ContactAdapter
import app.binding.ContactChatButtonInflater
import app.binding.ContactTextInflater
import app.binding.ContactWayInflater
import app.binding.MultiItemBinder
import app.chat.ui.ChatItemTypeProvider
import app.chat.ui.ChatMessageItem
import com.talrotec.vpn.plato.iap.russianpay.ApiRepository
import app.device.PollingTimer
import app.json.GsonHolder
import app.json.JsonAdapters
import app.net.ApiCaller
import app.nodelist.NodeListFragment2
import app.ui.dialog.BillingProblemItemInflater
import app.ui.dialog.CommonItemInflater
import app.ui.dialog.GetPremiumItemInflater
import app.ui.dialog.LogoutItemInflater
import app.ui.dialog.SettingListAdapter
import app.ui.dialog.UserInfoItemInflater
import app.ui.nodelist.CityNodeProvider
import app.ui.nodelist.CountryNodeProvider
import app.ui.nodelist.NodeHeaderProvider
import app.ui.nodelist.NodeListAdapter
import com.talrotec.vpn.plato.iap.googlepay.SubscribeViewModel
import com.talrotec.vpn.plato.main.AppUpdateDialogActivity
import com.talrotec.vpn.plato.main.MainActivity
import com.talrotec.vpn.plato.promotion.PromotionActivity
import com.talrotec.vpn.plato.setting.ChatViewModel
import com.talrotec.vpnbaselibrary.data.RespUserInfoData
import com.talrotec.vpnbaselibrary.data.contactlist.ItemChatButton
import com.talrotec.vpnbaselibrary.data.contactlist.ItemCommon
import com.talrotec.vpnbaselibrary.data.contactlist.ItemText
import com.talrotec.vpnbaselibrary.data.nodelist.ItemNodeReplace
import com.talrotec.vpnbaselibrary.data.settinglist.ItemSettingBillingProblem
import com.talrotec.vpnbaselibrary.data.settinglist.ItemSettingCommon
import com.talrotec.vpnbaselibrary.data.settinglist.ItemSettingGetPremium
import com.talrotec.vpnbaselibrary.data.settinglist.ItemSettingLogout
import com.talrotec.vpnbaselibrary.data.settinglist.ItemSettingUserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.Objects

/**
 * Shared initializer for lazily created values; [kind] selects which value is produced.
 */
class ServiceFactory(@JvmField val kind: Int) : Function0<Any?> {

    /**
     * No result is cached here; each call runs the selected branch again.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> SubscribeViewModel.createShowLoadingLiveData()
            1 -> SubscribeViewModel.createShowLoadingTextLiveData()
            2 -> SubscribeViewModel.createNewCreateOrderLiveData()
            3 -> {
                val builder = Retrofit.Builder()
                val baseUrl = ApiCaller.baseUrl
                // baseUrl is checked for null before parsing, and toHttpUrl throws
                // IllegalArgumentException for a string that is not a well-formed URL.
                Objects.requireNonNull(baseUrl, "baseUrl == null")
                val url = baseUrl.toHttpUrl()
                val pathSegments = url.pathSegments
                // OkHttp reports a trailing slash as an empty last path segment, so a base path
                // ending in /api/ gives segments api and empty and passes, while /api gives only
                // api and is rejected.
                if ("" != pathSegments[pathSegments.size - 1]) {
                    throw IllegalArgumentException("baseUrl must end in /: $url")
                }
                builder.baseUrl(url)
                // Call adapter factories are added in ApiCaller.calls order, which is the order
                // Retrofit consults them; an entry that is not a CallAdapter.Factory fails the
                // cast.
                for (factory in ApiCaller.calls) {
                    Objects.requireNonNull(factory, "factory == null")
                    builder.addCallAdapterFactory(factory as CallAdapter.Factory)
                }
                val moshi = GsonHolder.moshi() ?: throw NullPointerException("moshi == null")
                val moshiConverterFactory = MoshiConverterFactory.create(moshi)
                builder.addConverterFactory(moshiConverterFactory)
                // The client comes from ApiCaller.retrofitCache, so this Retrofit shares that
                // client's timeouts and interceptors.
                val client = ApiCaller.retrofitCache.value
                Objects.requireNonNull(client, "client == null")
                builder.client(client)
                builder.build()
            }
            4 -> {
                // Connect and read timeouts use ApiCaller's shared unit; the write timeout keeps
                // OkHttp's default.
                val builder = OkHttpClient.Builder()
                val timeUnit = ApiCaller.timeUnit
                builder.connectTimeout(ApiCaller.connectTimeout, timeUnit)
                builder.readTimeout(ApiCaller.readTimeout, timeUnit)
                // Interceptors are added as application interceptors in ApiCaller.history order,
                // and each entry must be an Interceptor or the cast throws.
                for (interceptor in ApiCaller.history) {
                    builder.interceptors().add(interceptor as Interceptor)
                }
                builder.build()
            }
            5 -> {
                // OkHttp's newBuilder shares the original client's connection pool, dispatcher and
                // interceptors, so the copy differs only in the timeouts set below.
                val client = ApiCaller.retrofitCache.value
                // Copy of the shared client with all timeouts disabled
                val builder = client.newBuilder()
                val timeUnit = ApiCaller.timeUnit
                builder.connectTimeout(0L, timeUnit)
                builder.writeTimeout(0L, timeUnit)
                builder.readTimeout(0L, timeUnit)
                builder.build()
            }
            6 -> {
                var service: Retrofit? = null
                // When ApiCaller.retrofit holds no instance, this branch returns null rather than
                // throwing, so callers must handle a null result.
                val retrofit = ApiCaller.retrofit.value
                if (retrofit != null) {
                    // Retrofit.newBuilder keeps the base URL, converters and call adapters of the
                    // existing instance; only the client is swapped for ApiCaller.retrofitUpload.
                    val builder = retrofit.newBuilder()
                    val client = ApiCaller.retrofitUpload.value
                    Objects.requireNonNull(client, "client == null")
                    builder.client(client)
                    service = builder.build()
                }
                service
            }
            7 -> ApiRepository(ApiCaller)
            8 -> AppUpdateDialogActivity.createBinding()
            9 -> MainActivity.createBinding()
            // Kinds 10 and 11 build the same fragment and differ only in the pageType argument, 0
            // or 1.
            10 -> {
                val fragment = NodeListFragment2()
                val arguments = Bundle()
                arguments.putInt("pageType", 0)
                fragment.arguments = arguments
                fragment
            }
            11 -> {
                val fragment = NodeListFragment2()
                val arguments = Bundle()
                arguments.putInt("pageType", 1)
                fragment.arguments = arguments
                fragment
            }
            // This kind produces no object; the caller gets Unit.
            12 -> Unit
            13 -> {
                // Providers are registered in this fixed order, and the header providers are
                // separate instances told apart only by their constructor argument.
                val nodeListAdapter = NodeListAdapter()
                nodeListAdapter.addItemProvider(NodeHeaderProvider(1))
                nodeListAdapter.addItemProvider(NodeHeaderProvider(2))
                nodeListAdapter.addItemProvider(NodeHeaderProvider(0))
                nodeListAdapter.addItemProvider(CountryNodeProvider())
                nodeListAdapter.addItemProvider(CityNodeProvider())
                nodeListAdapter.addItemProvider(NodeHeaderProvider(4))
                nodeListAdapter.addItemProvider(NodeHeaderProvider(3))
                nodeListAdapter
            }
            14 -> PollingTimer()
            // Kinds 15, 20 and 22 each return a new scope on the IO dispatcher, and the
            // SupervisorJob keeps one failing child from cancelling its siblings or the scope.
            15 -> CoroutineScope(SupervisorJob() + Dispatchers.IO)
            16 -> GsonHolder.moshiBuilder.value.build()
            17 -> {
                val builder = Moshi.Builder()
                // Moshi tries factories in the order they were added, so those from
                // GsonHolder.adapterFactories take precedence over JsonAdapters.factory.
                for (factory in GsonHolder.adapterFactories) {
                    builder.add(factory)
                }
                builder.add(JsonAdapters.factory)
                // addLast places the reflective Kotlin factory after every other adapter, so it
                // only handles types that no earlier factory claimed.
                builder.addLast(KotlinJsonAdapterFactory())
                builder
            }
            18 -> PromotionActivity.createBinding()
            19 -> PromotionActivity.createAdapter()
            20 -> CoroutineScope(SupervisorJob() + Dispatchers.IO)
            21 -> ItemNodeReplace(node = null)
            22 -> CoroutineScope(SupervisorJob() + Dispatchers.IO)
            23 -> RespUserInfoData()
            24 -> {
                val chatItemTypeProvider = ChatItemTypeProvider()
                chatItemTypeProvider.addItemProvider(ChatMessageItem(0))
                chatItemTypeProvider.addItemProvider(ChatMessageItem(1))
                chatItemTypeProvider
            }
            25 -> ChatViewModel.createMessagesLiveData()
            26 -> ChatViewModel.createSendResultLiveData()
            27 -> ChatViewModel.createLoadingLiveData()
            28 -> {
                // Each item class is mapped to one inflater and a distinct integer passed to
                // MultiItemBinder.
                val adapter = ContactAdapter()
                adapter.addItemBinder(ItemCommon::class.java, MultiItemBinder(ContactWayInflater, 1))
                adapter.addItemBinder(ItemText::class.java, MultiItemBinder(ContactTextInflater, 2))
                adapter.addItemBinder(ItemChatButton::class.java, MultiItemBinder(ContactChatButtonInflater, 0))
                adapter
            }
            else -> {
                val adapter = SettingListAdapter()
                adapter.addItemBinder(ItemSettingUserInfo::class.java, MultiItemBinder(UserInfoItemInflater, 15))
                adapter.addItemBinder(ItemSettingGetPremium::class.java, MultiItemBinder(GetPremiumItemInflater, 12))
                adapter.addItemBinder(ItemSettingBillingProblem::class.java, MultiItemBinder(BillingProblemItemInflater, 11))
                adapter.addItemBinder(ItemSettingCommon::class.java, MultiItemBinder(CommonItemInflater, 14))
                adapter.addItemBinder(ItemSettingLogout::class.java, MultiItemBinder(LogoutItemInflater, 13))
                adapter
            }
        }
    }
}
