/*
 * Runs one of several small tasks, chosen by an integer type, on an untyped payload and returns
 * the task's value. BackgroundJobCoroutine uses type 0 on the Main dispatcher to set analytics
 * user IDs and type 3 as the predicate when waiting for a StartingState. Other types reorder and
 * persist connected server groups, persist a rebuilt registration response, broadcast a stop
 * intent, reload profiles, invoke a callback, or pass JSON-like text to JsonUtils.unquoteKeys.
 */
package app.background

import android.content.Intent
import com.blankj.utilcode.util.GsonUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.talrotec.vpn.plato.TalroTecApplication
import com.talrotec.vpn.plato.home.HomeViewModel
import com.talrotec.vpnbaselibrary.data.RespNodeListData
import com.talrotec.vpnbaselibrary.data.RespRegisterData
import com.talrotec.vpnbaselibrary.data.ResponseRegister
import com.talrotec.vpnbaselibrary.data.ServerGroup
import app.device.JsonUtils
import app.device.VpnConfigStore
import app.storage.AppCacheStore
import app.storage.DeviceInfoStore
import app.vpn.OpenVpnProtocol
import app.vpn.StartingState

/**
 * Runs one of several small suspend tasks, selected by [taskType], on the given [payload].
 */
class UserTaskCoroutine(private val taskType: Int, private val payload: Any?) {

    /**
     * Returns a Boolean for type 3, Unit for types 1 and 6, and the callee's result for the
     * others.
     */
    suspend fun run(): Any? {
        val userTaskFactoryCoroutine: Any? = when (taskType) {
            0 -> {
                FirebaseCrashlytics.getInstance().setUserId(VpnConfigStore.getUniqueId())
                FirebaseAnalytics.getInstance((payload as TalroTecApplication).applicationContext)
                    .setUserId(VpnConfigStore.getUniqueId())
            }
            1 -> {
                val serverGroup = payload as ServerGroup
                // Only a group already known to VpnConfigStore is reordered; for an unknown id
                // nothing is written.
                if (VpnConfigStore.containsServerGroup(serverGroup.id)) {
                    VpnConfigStore.connectedServerGroups.let {
                        val key = serverGroup.id

                        // Removing the key first keeps the selected group from appearing twice,
                        // and the insertion-ordered map puts it at the front. For example, stored
                        // [B, A, C] with A selected becomes [A, B, C].
                        it.remove(key)
                        val tmp = mapOf(Pair(key, serverGroup))

                        // The selected group goes first, followed by the previously connected ones
                        val mergeResult = mutableMapOf<String, ServerGroup>().apply {
                            putAll(tmp)
                            putAll(it)
                        }

                        AppCacheStore.prefs.putString(
                            "connectedServerGroupId",
                            androidx.appcompat.app.a_2.x(GsonUtils.toJson(mergeResult))
                        )
                    }
                    // The reload runs after the preference write, so it reads the value just
                    // stored.
                    VpnConfigStore.loadConnectedServerGroups()
                }
                Unit
            }
            6 -> {
                // Stored device info, placeholder server groups and account status are combined
                // with the payload's node list.
                val deviceInfo = RespRegisterData(
                    VpnConfigStore.deviceInfo,
                    payload as RespNodeListData,
                    serverGroups = VpnConfigStore.placeholder,
                    accountStatus = VpnConfigStore.accountStatus
                )

                val resp = ResponseRegister(
                    0,
                    deviceInfo,
                    ""
                )
                // The save is skipped when the a_2.x result is null.
                androidx.appcompat.app.a_2.x(GsonUtils.toJson(resp))?.apply {
                    DeviceInfoStore.saveDeviceInfo(this)
                }
                Unit
            }
            3 -> payload is StartingState
            4 -> {
                val context = (payload as OpenVpnProtocol).context
                context.sendBroadcast(
                    Intent("com.talrotec.vpn.ACTION_STOP").setPackage(context.packageName)
                )
            }
            2 -> {
                (payload as HomeViewModel).readAllProfiles()
            }
            5 -> {
                // A null payload does nothing.
                @Suppress("UNCHECKED_CAST")
                (payload as (() -> Unit)?)?.invoke()
            }
            else -> {
                // The default branch expects a String. Leading whitespace is ignored only for the
                // check, so "  {a:1}" counts as JSON, while the untrimmed text is what gets passed
                // on.
                val json = payload as String
                val trimmed = json.trim()
                if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                    // Non-JSON text is decoded first; the raw text is used when decoding yields "NULL"
                    val decoded = androidx.appcompat.app.a_2.v(json)
                    if (decoded == "NULL") JsonUtils.unquoteKeys(json) else JsonUtils.unquoteKeys(decoded)
                } else {
                    JsonUtils.unquoteKeys(json)
                }
            }
        }

        return userTaskFactoryCoroutine
    }
}
