/*
 * Bundles many small lambdas into one class, and the id given at construction picks the body, so
 * this one type can stand in for any function from a value to a value. Each id casts its argument
 * to the type it expects. The body then forwards the value to a static helper, transforms it, or
 * stores node-list data in VpnConfigStore. An id without its own branch, such as 10 or 13, falls
 * to the capitalizing branch, which id 19 also reuses through a fresh instance.
 */
package account

import android.net.Network
import app.background.UserTaskCoroutine
import com.talrotec.vpn.plato.home.HomeViewModel
import com.talrotec.vpn.plato.iap.googlepay.SubscribeViewModel
import com.talrotec.vpn.plato.splash.SplashActivity
import com.talrotec.vpn.singbox.DefaultNetworkMonitor
import com.talrotec.vpnbaselibrary.data.Node
import com.talrotec.vpnbaselibrary.data.NodeGroupConfigData
import com.talrotec.vpnbaselibrary.data.RespProductInfoData
import com.talrotec.vpnbaselibrary.data.ResponseNodeList
import com.talrotec.vpnbaselibrary.data.ResponseTkfPackage
import com.talrotec.vpn.plato.nodelist.NodeListViewModel
import app.device.VpnConfigStore
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import json.JsonHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import log.Logger
import app.net.Result

class DispatchFunction(

    val id :Int

): (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {


        return when(id){
            // Id 0 does nothing and returns Unit.
            0->{}
            1-> { SplashActivity.handleError(it as Throwable)  }
            2-> { DefaultNetworkMonitor.handleNetwork(it as Network)  }

            // The date comes back as a year-month-day string with zero-padded month and day.
            3 -> { (it as LocalDate).format(DateTimeFormatter.ISO_LOCAL_DATE)   }

            4 -> { HomeViewModel.mapNode(it as Node)  }

            5 -> { NodeListViewModel.handleResult(it as Result<*>)  }

            6 -> { (it as Sequence<*>).iterator()   }


            7 -> { it }

            // Id 7 returns its argument unchanged, and id 8 returns a Boolean null test.
            8 -> { it == null }

            // For example, tag "Asia" with 3 nodes gives "Asia(3)".
            9 -> {(it as NodeGroupConfigData).let { data -> data.tag + "(" + data.nodes.size + ")" } }

            11 -> { SubscribeViewModel.mapPrice(it as RespProductInfoData.Product.Price)  }
            12 -> { SubscribeViewModel.selectPrice(it as RespProductInfoData.Product.Price)  }
            14 -> {
                val info = it as Throwable
                Logger.logError("NodeListFragment",info)
                Unit
            }

            // Ids 15 and 18 store the list only when both the response and its data are non-null;
            // otherwise the stored value is left as it was.
            15 -> { (it as ResponseNodeList?)?.data?.let { data ->

                VpnConfigStore.nodeListData = data

                    }
                Unit
            }
            16 -> {
                val list = it as ResponseNodeList?


                list?.data?.let { data ->

                    VpnConfigStore.nodeListData = data

                    VpnConfigStore.isLocalDeviceInfoLoaded

                    (VpnConfigStore.scope.value as CoroutineScope).launch(Dispatchers.IO){

                        // The stored data is handed to UserTaskCoroutine with task code 6 on the
                        // IO dispatcher, so this call returns before that task runs.
                        UserTaskCoroutine(6, data).run()

                    }

                }
                Unit
            }
            17 -> {
                val json = it as String?
                var response: ResponseTkfPackage? = null
                // A null or empty string skips parsing; malformed JSON makes Moshi's fromJson
                // throw out of this call.
                if (json != null && json.length != 0) {
                    response = JsonHolder.moshi().adapter(ResponseTkfPackage::class.java).fromJson(json)
                }
                response?.data
                Unit
            }

            18 -> { (it as ResponseNodeList?)?.data?.let { data ->

                VpnConfigStore.nodeListData = data

            }
                Unit
            }

            19 -> {
                // "snake_case" -> "camelCase"
                val result = it as MatchResult
                val capitalize = DispatchFunction(20)
                // For example, "\"user_name\"" loses its quotes, splits to user and name, and
                // capitalizes each part through id 20 to give UserName; the next line lowers the
                // first letter, and the result is "\"userName\"".
                var name = result.value.trim('"').split("_").joinToString("") { part -> capitalize(part) as CharSequence }
                name = if (name.isNotEmpty()) name[0].lowercaseChar().toString() + name.substring(1) else name
                "\"" + name  + "\""

            }

            else-> {
                // Upper-cases only the first character, so "name" becomes "Name"; an empty string
                // is returned unchanged, and a non-String argument throws.
                val s = it as String
                if (s.isNotEmpty()) s[0].uppercaseChar().toString() + s.substring(1) else s
            }

        }
    }
}
