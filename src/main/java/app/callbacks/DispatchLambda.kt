/*
 * Routes one Function1 callback to many different actions: the integer kind picks a branch, and
 * target supplies the captured receiver that each branch casts to its own type. Callers must pair
 * each kind with a target of the matching type, or the cast throws ClassCastException when invoke
 * runs. Most branches forward p0 to a static handler on the target's class, while a few act
 * inline. The result is that handler's value, a string or Unit.
 */
package app.callbacks

import android.view.View
import androidx.fragment.app.FragmentManager
import com.talrotec.vpn.plato.container.ContainerActivity
import com.talrotec.vpn.plato.getbestserver.GetBestServerActivity
import com.talrotec.vpn.plato.home.InterstitialAdRewardActivity
import com.talrotec.vpn.plato.home.alwayson.SettingAlwaysOnActivity
import com.talrotec.vpn.plato.iap.googlepay.PurchaseActivity
import com.talrotec.vpn.plato.iap.googlepay.SubscribeViewModel
import com.talrotec.vpn.plato.iap.russianpay.RussiaPaymentActivity
import com.talrotec.vpn.plato.login.AccountActivatedActivity
import com.talrotec.vpn.plato.main.AdLoadNoAdTipActivity
import com.talrotec.vpn.plato.main.AdLoadTimeoutTipActivity
import com.talrotec.vpn.plato.main.AppUpdateDialogActivity
import com.talrotec.vpn.plato.main.EarnTimeActivity
import com.talrotec.vpn.plato.main.EarnTimeSuccessDialogActivity
import com.talrotec.vpn.plato.nodelist.NodeListGuideActivity
import com.talrotec.vpn.plato.webview.WebViewContainerActivity
import com.talrotec.vpn.plato.welcome.GuideActivity
import com.talrotec.vpn.singbox.Status
import com.talrotec.vpnbaselibrary.data.RespProductInfoData
import com.talrotec.vpnbaselibrary.data.ResponseNodeList
import com.talrotec.vpnbaselibrary.data.ServerGroup
import com.talrotec.vpnbaselibrary.data.nodelist.BaseNodeListItem
import com.talrotec.vpn.plato.nodelist.NodeListViewModel
import app.dialog.OkDialogFragment
import app.vpn.SingboxEngine
import app.vpn.StartingState
import com.squareup.moshi.internal.Util
import network.ApiResult
import payment.PaymentMethodFragment
import app.nodelist.NoopClickListener
import wa.GsonHolder
import app.device.ResponseWrapper
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KTypeProjection

class DispatchLambda(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        return when (kind) {
        0 -> {
            val target = target as FragmentManager
            val p0 = p0 as ResponseWrapper<*>
            // The error dialog is shown on this manager only when the wrapper's content is a
            // non-null string. A null content shows nothing and still returns Unit.
            val it = p0.getContent() as String?
            if (it != null) {
                val clickListener = NoopClickListener(3)
                val dialog = OkDialogFragment()
                dialog.message = it
                // The title is left null, so the dialog carries only the message text.
                dialog.title = null
                dialog.clickListener = clickListener
                dialog.show(target, "errorTipDialog")
            }
            Unit
        }
        1 -> {
            // Chains to another DispatchLambda. Because p0 is forced non-null with !!, a null
            // product info throws NullPointerException before the inner lambda runs.
            val target = target as DispatchLambda
            val p0 = p0 as RespProductInfoData?
            target.invoke(p0!!)
            Unit
        }
        2 -> {
            // Click forwarding: this branch and the other View branches pass the activity and the
            // possibly null View to that class's static handleClick, and return whatever it
            // returns.
            val target = target as ContainerActivity
            val p0 = p0 as View?
            ContainerActivity.handleClick(target, p0)
        }
        3 -> {
            val target = target as GetBestServerActivity
            val p0 = p0 as View?
            GetBestServerActivity.handleClick(target, p0)
        }
        4 -> {
            val target = target as WebViewContainerActivity
            val p0 = p0 as View?
            WebViewContainerActivity.handleClick(target, p0)
        }
        5 -> {
            val target = target as InterstitialAdRewardActivity
            val p0 = p0 as View?
            InterstitialAdRewardActivity.handleClick(target, p0)
        }
        6 -> {
            val target = target as GuideActivity
            val p0 = p0 as View?
            GuideActivity.handleClick(target, p0)
        }
        7 -> {
            // Passes this group and a possibly null node-list item to matchGroup, and returns its
            // result unchanged.
            val target = target as ServerGroup
            val p0 = p0 as BaseNodeListItem?
            NodeListViewModel.matchGroup(target, p0)
        }
        8 -> {
            // Hands a possibly null API result to the view model's handleResult. Kind 15 does the
            // same for SubscribeViewModel.
            val target = target as NodeListViewModel
            val p0 = p0 as ApiResult<*>?
            NodeListViewModel.handleResult(target, p0)
        }
        9 -> {
            val target = target as SettingAlwaysOnActivity
            val p0 = p0 as View?
            SettingAlwaysOnActivity.handleClick(target, p0)

        }
        10 -> {
            // Ignores p0 entirely and runs the captured no-argument function, returning its value.
            val target = target as () -> Any?
            target.invoke()
        }
        11 -> {
            val target = target as SingboxEngine
            val p0 = p0 as Status
            // Only the Stopped status triggers anything: when the engine's stateListener is set,
            // it receives StartingState.INSTANCE. Every other status, and a null listener, yield
            // Unit with no call.
            if (p0 == Status.Stopped) {
                val callback = target.stateListener
                callback?.invoke(StartingState.INSTANCE)
            }
            Unit

        }
        12 -> {
            val target = target as AbstractCollection<*>
            // Element formatter for a collection's string form. The collection itself prints as
            // (this Collection) instead of recursing into its own toString, and a null element
            // prints as null.
            if (p0 === target) "(this Collection)" else p0.toString()

        }
        13 -> {
            val target = target as TypeReference
            val p0 = p0 as KTypeProjection?
            p0.toString()

        }
        14 -> {
            val target = target as PurchaseActivity
            val p0 = p0 as View?
            PurchaseActivity.handleClick(target, p0)
        }
        15 -> {
            val target = target as SubscribeViewModel
            val p0 = p0 as ApiResult<*>?
            SubscribeViewModel.handleResult(target, p0)

        }
        16 -> {
            val target = target as RussiaPaymentActivity
            val p0 = p0 as View?
            RussiaPaymentActivity.handleClick(target, p0)
        }
        17 -> {
            val target = target as PaymentMethodFragment
            // Unlike the View branches, this one needs a non-null p0: a null product info fails
            // the cast and throws.
            val p0 = p0 as RespProductInfoData
            target.updateProductInfo(p0)
            Unit

        }
        18 -> {
            val target = target as ArrayList<String>
            val p0 = (p0 as String)
            // Each call appends to the captured list, so strings accumulate in call order and
            // duplicates are kept.
            target.add(p0)
            Unit

        }
        19 -> {
            val target = target as AccountActivatedActivity
            val p0 = p0 as View?
            AccountActivatedActivity.handleClick(target, p0)
        }
        20 -> {
            val target = target as AdLoadNoAdTipActivity
            val p0 = p0 as View?
            AdLoadNoAdTipActivity.handleClick(target, p0)

        }
        21 -> {
            val target = target as AdLoadTimeoutTipActivity
            val p0 = p0 as View?
            AdLoadTimeoutTipActivity.handleClick(target, p0)
        }
        22 -> {
            val target = target as AppUpdateDialogActivity
            val p0 = p0 as View?
            AppUpdateDialogActivity.handleClick(target, p0)
        }
        23 -> {
            val target = target as EarnTimeActivity
            val p0 = p0 as View?
            EarnTimeActivity.handleClick(target, p0)
        }
        24 -> {
            val target = target as EarnTimeSuccessDialogActivity
            val p0 = p0 as View?
            EarnTimeSuccessDialogActivity.handleClick(target, p0)
        }
        25 -> {
            val target = target as NodeListGuideActivity
            val p0 = p0 as View?
            NodeListGuideActivity.handleClick(target, p0)
        } else -> {
            // Fallback for any unlisted kind: p0 is a JSON string, and target receives the parsed
            // ResponseNodeList, or null when p0 is null or empty.
            val target = target as (Any?) -> Any?
            val p0 = p0 as String?
            var nodeList: Any? = null
            if (p0 != null) {
                // 空字符串不解析
                if (p0.length != 0) {
                    // Nothing here catches a parse error, so an exception thrown by fromJson
                    // reaches the caller and target is not invoked.
                    nodeList = GsonHolder.getInstance().adapter<ResponseNodeList>(ResponseNodeList::class.java, Util.NO_ANNOTATIONS, null).fromJson(p0)
                }
            }
            target.invoke(nodeList)
            Unit
        }}
    }
}
