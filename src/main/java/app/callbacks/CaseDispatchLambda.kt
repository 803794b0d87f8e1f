/*
 * Turns one class into eleven different callbacks. The case index fixed at construction picks
 * which branch of invoke runs, and each branch casts the two untyped captures to the objects it
 * needs. Eight branches treat the argument as a clicked View: they compare it by identity with
 * views of a captured binding, then forward to the captured fragment, presenter or view model.
 * Case 0 picks one of two actions from a Boolean, case 1 opens a payment screen for a created
 * order, and case 3 relays a status and resumes a waiting coroutine once the status is Stopped. No
 * state is kept between calls beyond the captures, and a capture of the wrong type for its case
 * fails with a ClassCastException at the cast.
 */
package app.callbacks

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.GsonUtils
import com.talrotec.vpn.R
import com.talrotec.vpn.plato.container.ContainerActivity
import com.talrotec.vpn.plato.iap.googlepay.PurchaseActivity
import com.talrotec.vpn.plato.iap.otherpay.CommonPaymentDialogActivity
import com.talrotec.vpn.plato.promotion.PromotionActivity
import com.talrotec.vpn.plato.webview.WebViewContainerActivity
import com.talrotec.vpn.singbox.Status
import com.talrotec.vpnbaselibrary.data.RespCreateOrderData
import com.talrotec.vpnbaselibrary.data.RespProductInfoData
import com.talrotec.vpn.plato.login.compatible.SignViewModel
import app.bootstrap.ConnectionReporter
import app.bootstrap.HomeFragment
import app.bootstrap.navigate
import app.container.ContainerLauncher
import app.device.ResponseWrapper
import app.device.VpnConfigStore
import app.dialog.OkDialogFragment
import app.iap.SubscribeFragment
import payment.PaymentMethodFragment
import app.signin.BaseFragmentPresenter
import app.signin.EmailFragmentPresenter
import app.signin.LoginFragment
import app.signin.RegisterFragment
import app.signin.ResetPasswordTipsFragment
import app.storage.AppCacheStore
import app.ui.ActionRunner
import app.vpn.StartedState
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import app.billing.GooglePlayBilling
import app.iap.SubscribePurchaseListener
import log.Logger2
import analytics.AppsFlyerLogger
import billing2.BillingPrices
import kotlin.Triple
import app.ui.binding.EmailBinding
import app.ui.binding.FooterBinding
import app.ui.binding.FragmentSubscribeBinding
import app.ui.binding.LoginBinding
import app.ui.binding.MainBinding
import app.ui.binding.PaymentBinding
import app.ui.binding.ProfileBinding
import app.ui.binding.RegisterBinding

/**
 * Callback shared by several screens: [caseIndex] selects the behaviour, and the two
 * captures hold the objects that behaviour works on (bindings, fragments, callbacks).
 */
class CaseDispatchLambda(
    val caseIndex: Int,
    val firstCapture: Any?,
    val secondCapture: Any?
) : (Any?) -> Any? {
    /**
     * Every branch returns Unit, so callers receive no useful result. Any caseIndex outside 0 to 9
     * falls to the else branch, which then expects a ProfileBinding and a
     * ResetPasswordTipsFragment.
     */
    override operator fun invoke(arg: Any?): Any? {
        // The helper is read once up front for all cases. Several branches below check its
        // adManager and skip their Play Store or billing action when it is null.
        val helper = GooglePlayUtils.helper
        return when (caseIndex) {
            0 -> {
                // Case 0 needs a non-null Boolean argument: true runs the first capture and false
                // the second. Both captures are cast before the choice, so both must be functions
                // even though only one runs.
                val hasSubscription = arg as Boolean
                val handleWithSubscription = this.firstCapture as () -> Unit
                val handleWithoutSubscription = this.secondCapture as () -> Unit
                if (hasSubscription) handleWithSubscription() else handleWithoutSubscription()
                Unit
            }
            1 -> {
                // Case 1 handles an order-creation response. When its data is null nothing is
                // launched and the call does nothing.
                val wrapper = arg as ResponseWrapper<RespCreateOrderData>
                val activity = this.secondCapture as FragmentActivity
                val order = wrapper.data
                if (order != null) {
                    // The product supplier in the first capture is invoked only after a non-null
                    // order arrives, so an empty response never triggers it.
                    val product = (this.firstCapture as () -> RespProductInfoData.Product).invoke()
                    val orderId = order.orderId
                    val paymentUrl = order.paymentUrl
                    val paymentMethod = order.paymentMethod
                    // The order id, payment URL and payment method from the response, plus the
                    // product, travel as extras under these four keys, which the payment dialog
                    // activity has to read back under the same names.
                    val intent = Intent(activity, CommonPaymentDialogActivity::class.java).apply {
                        putExtra("orderId", orderId)
                        putExtra("paymentUrl", paymentUrl)
                        putExtra("paymentMethod", paymentMethod)
                        putExtra("productItem", product)
                    }
                    activity.startActivity(intent)
                }
                Unit
            }
            2 -> {
                // Case 2 routes home-screen taps. The clicked view is matched against the
                // binding's views in the order written and the first match wins; both upgrade
                // buttons end up in the final else.
                val view = arg as View
                val binding = this.firstCapture as MainBinding
                val fragment = this.secondCapture as HomeFragment
                val loginNavigator = fragment.loginLauncher
                if (view == binding.connectionStateView) {
                    // The VPN state flow's current value is read synchronously, and a StartedState
                    // makes the tap a no-op.
                    val connectionState = fragment.homeViewModel.vpnManager.stateFlow.value
                    if (connectionState is StartedState) {
                        // Already started: nothing to do
                    } else {
                        // Tapping while connected and tapping while connecting both end in a
                        // disconnect through the ad presenter. Only a state that is neither starts
                        // a new connection.
                        if (fragment.homeViewModel.vpnManager.isConnected()) {
                            fragment.adPresenter.disconnect()
                        } else if (fragment.homeViewModel.vpnManager.isConnecting()) {
                            fragment.adPresenter.disconnect()
                        } else {
                            val controller = fragment.adPresenter
                            val viewModel = controller.homeViewModel
                            // The rate flag is reset before connection data is prepared.
                            // prepareConnectData receives an ActionRunner built from the presenter
                            // with the value 5.
                            viewModel.resetCanShowRate()
                            viewModel.prepareConnectData(ActionRunner(controller, 5))
                        }
                    }
                }
                else if (view == binding.locationView) {
                    // Location and node list taps open the same node list container, titled with
                    // the server title string. The only difference is the third Triple element: 0
                    // here and 1 for the node list view.
                    loginNavigator.navigate(Triple("nodeListContainerFragment", R.string.mg_server_title_key, 0), null)
                    // Stores true under isClickLocation, then hides the tip group and clears the
                    // tip icon's animation on the fragment's current binding. Each of the two view
                    // steps is skipped when that binding is null.
                    AppCacheStore.prefs.putBoolean("isClickLocation", true)
                    val nodeListHolder = fragment.binding as MainBinding?
                    nodeListHolder?.locationTipGroup?.visibility = View.GONE
                    val nodeListHolder2 = fragment.binding as MainBinding?
                    nodeListHolder2?.locationTipIcon?.clearAnimation()
                }
                else if (view == binding.nodeListView) {
                    loginNavigator.navigate(Triple("nodeListContainerFragment", R.string.mg_server_title_key, 1), null)
                }
                else if (view == binding.collectButton) {
                    // The favourite toggle needs a selected server group that VpnConfigStore
                    // reports as contained. Without one, the tap changes nothing.
                    val serverGroup = fragment.homeViewModel.selectedServerGroup
                    if (serverGroup != null) {
                        var ready = VpnConfigStore.isLocalDeviceInfoLoaded
                        // Only the containsServerGroup result decides whether the toggle goes
                        // ahead.
                        ready = VpnConfigStore.containsServerGroup(serverGroup.id)
                        if (ready) {
                            val favMap = VpnConfigStore.collectionServerGroupMap
                            // If the group id is already a key of the collection map, the group is
                            // removed and the icon deselected. Otherwise the branch below adds it.
                            if (favMap.keys.contains(serverGroup.id)) {
                                VpnConfigStore.removeCollectionGroup(serverGroup)
                                binding.collectIcon.isSelected = false
                            } else {
                                val favMap2 = VpnConfigStore.collectionServerGroupMap
                                val id = serverGroup.id
                                if (id != null) {
                                    // The shared collection map is changed in place, serialised
                                    // with Gson into the collectionServerGroup preference, and
                                    // then reloaded through loadCollectionServerGroups. A null id
                                    // skips all three steps.
                                    favMap2.put(id, serverGroup)
                                    AppCacheStore.prefs.putString("collectionServerGroup", GsonUtils.toJson(favMap2))
                                    VpnConfigStore.loadCollectionServerGroups()
                                }
                                binding.collectIcon.isSelected = true
                            }
                        }
                    }
                }
                else if (view == binding.tipsView) {
                    // Only the first tip content entry of the device info is used, and its
                    // clickAction number picks the destination. A missing device info, tips list
                    // or first entry ends the branch quietly.
                    val context = fragment.activity
                    val tip = ConnectionReporter.DEFAULT_LEVEL
                    val deviceInfo = VpnConfigStore.deviceInfo
                    val firstTipContent = deviceInfo?.tips?.content?.firstOrNull()
                    if (firstTipContent != null) {
                        val action = firstTipContent.clickAction
                        // Action 1 opens the tip's urlNew in the in-app web view under the
                        // extra_url key. It needs both a URL and an attached activity.
                        if (action != null && action == 1) {
                            val url = firstTipContent.urlNew
                            if (url != null && context != null) {
                                val intent = Intent(context, WebViewContainerActivity::class.java).apply {
                                    putExtra("extra_url", url)
                                }
                                context.startActivity(intent)
                            }
                        }
                        else if (action == null || action != 2) {
                            // The nested tests check 2, 11, 12, 101 and 102 in turn. For example,
                            // 2 goes to the store link, 11 to account info, 12 to
                            // PurchaseActivity, 101 to the Play payment methods page and 102 to
                            // the Play subscriptions page; null or any other value does nothing.
                            if (action == null || action != 11) {
                                if (action == null || action != 12) {
                                    if (action == null || action != 101) {
                                        if (action != null && action == 102 && context != null && helper.adManager != null) {
                                            GooglePlayUtils.launchPlayStore(context, "https://play.google.com/store/account/subscriptions")
                                        }
                                    } else if (context != null && helper.adManager != null) {
                                        GooglePlayUtils.launchPlayStore(context, "https://play.google.com/store/paymentmethods")
                                    }
                                } else if (context != null) {
                                    val intent = Intent(context, PurchaseActivity::class.java)
                                    context.startActivity(intent)
                                }
                            } else if (context != null) {
                                // Action 11 opens the container on the account info fragment with
                                // the account title string. Only an attached activity is needed
                                // here, not the adManager.
                                ContainerLauncher.startContainer(context, "accountInfoFragment", R.string.mg_account_key)
                            }
                        } else {
                            // Action 2 hands the tip's own urlNew to the store link helper, and
                            // only when a URL, an activity and the helper's adManager are all
                            // present.
                            val url = firstTipContent.urlNew
                            if (url != null && context != null && helper.adManager != null) {
                                GooglePlayUtils.launchStoreLink(context, url)
                            }
                        }
                    }
                }
                else if (view != binding.upgradeBanner.button && view != binding.upgradeEntry.button) {
                    // Reaching here means the view is neither upgrade button. The upgrade banner
                    // and upgrade entry buttons fall to the last else, which opens
                    // PurchaseActivity.
                    val promoButton = binding.topBar.giftPromotion
                    val timeRemainButton = binding.topBar.timeRemainView
                    // A view equal to the gift promotion's rootView or the promotion banner's
                    // rootView opens PromotionActivity. The time remaining view is instead
                    // reported by id to the fragment listener, and only when one is set.
                    if (view != promoButton.rootView && view != binding.promotionBanner.rootView) {
                        if (view == timeRemainButton) {
                            val manager = fragment.fragmentListener
                            if (manager != null) {
                                manager.onFragmentViewClick(timeRemainButton.id)
                            }
                        }
                    }
                    else {
                        val context = fragment.activity
                        if (context != null) {
                            val intent = Intent(context, PromotionActivity::class.java)
                            context.startActivity(intent)
                        }
                    }
                }
                else {
                    // This launch uses fragment.context while the other launches in this case use
                    // fragment.activity. In both forms a detached fragment skips the launch.
                    val context = fragment.context
                    if (context != null) {
                        val intent = Intent(context, PurchaseActivity::class.java)
                        context.startActivity(intent)
                    }
                }
                Unit
            }
            3 -> {
                // Case 3 chains a status callback: the previous listener, if any, sees every
                // status first, and then the first Stopped status resumes the suspended coroutine.
                val status = arg as Status
                val previousOnStateChange = this.firstCapture as ((Status) -> Unit)?
                val continuation = this.secondCapture as CancellableContinuation<Unit>
                previousOnStateChange?.invoke(status)
                // The isActive check stops a second resume. A later Stopped status, or one
                // arriving after cancellation, is ignored rather than making resume throw.
                if (status == Status.Stopped && continuation.isActive) {
                    continuation.resume(Unit)
                }
                Unit
            }
            4 -> {
                val view = arg as View
                val binding = this.firstCapture as FragmentSubscribeBinding
                val fragment = this.secondCapture as SubscribeFragment
                // Plan background taps reload products with a null first argument and a plan
                // number: 2 for the year view and 1 for the month view.
                if (view == binding.viewOneYearBg) {
                    fragment.loadProducts(null, 2)
                }
                else if (view == binding.viewOneMonthBg) {
                    fragment.loadProducts(null, 1)
                }
                else if (view == binding.tvContinue) {
                    val paymentMethod = fragment.purchaseSelectData.paymentMethod
                    // Payment method 2 takes the Play Billing path in the else below. Methods 6, 3
                    // and 7 create a server order through the view model with the selected
                    // response data, and any other value, null included, does nothing.
                    if (paymentMethod == null || paymentMethod != 2) {
                        if ((paymentMethod != null && paymentMethod == 6) || (paymentMethod != null && paymentMethod == 3) || (paymentMethod != null && paymentMethod == 7)) {
                            fragment.subscribeViewModel.createOrder(fragment.activity, fragment.purchaseSelectData.respData, fragment.purchaseSelectData.paymentMethod)
                        }
                    }
                    else {
                        // Within method 2 the plan number picks the product: 1 buys the monthly id
                        // and 2 the yearly id. Both checks run one after the other, but one plan
                        // value can match at most one of them.
                        val currentPlanType = fragment.purchaseSelectData.paymentPlane
                        // The shared purchase status object is read here and reset just before
                        // each launch, so a new purchase starts from a cleared status.
                        val purchaseState = GooglePlayBilling.purchaseStatus
                        if (currentPlanType != null && currentPlanType == 1) {
                            Logger2.withTag("iap").log(" subMonthly start ")
                            // Billing is refused when the helper has no adManager, Play is
                            // reported unavailable for the context, or BillingPrices is not
                            // initialised. The user then gets an OK dialog with the Google Play
                            // check message and no purchase starts.
                            if (helper.adManager == null || !GooglePlayUtils.isGooglePlayAvailable(fragment.context) || !BillingPrices.isInitialized) {
                                Logger2.withTag("iap").log(" subMonthly cannot use")
                                val context = fragment.context
                                if (context != null) {
                                    val fragmentManager = fragment.childFragmentManager
                                    // DialogFragment.show can throw if the fragment's state is
                                    // already saved. Any exception here is only printed, and no
                                    // dialog appears.
                                    try {
                                        val message = context.getString(R.string.mg_google_play_check_android)
                                        val dialog = OkDialogFragment()
                                        dialog.message = message
                                        dialog.title = null
                                        dialog.buttonListener = null
                                        dialog.show(fragmentManager, "subMonthly")
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            } else {
                                Logger2.withTag("iap").log(" subMonthly can use ")
                                val activity = fragment.activity
                                if (activity != null) {
                                    // An initiated-checkout analytics event with the product id is
                                    // logged before the purchase flow starts. The listener is
                                    // built from the fragment with its default code.
                                    AppsFlyerLogger.logEvent2("af_initiated_checkout", mapOf("plato_product_id" to "talrotec.1m"))
                                    purchaseState.reset()
                                    GooglePlayBilling.launchPurchase(activity, "talrotec.1m", SubscribePurchaseListener(fragment))
                                }
                            }
                        }
                        // The plan is read again, so the yearly check runs on its own after the
                        // monthly block, whatever that block did.
                        val yearPlanType = fragment.purchaseSelectData.paymentPlane
                        if (yearPlanType != null && yearPlanType == 2) {
                            Logger2.withTag("iap").log(" subYear start ")
                            if (helper.adManager == null || !GooglePlayUtils.isGooglePlayAvailable(fragment.context) || !BillingPrices.isInitialized) {
                                Logger2.withTag("iap").log(" subYear check can not use")
                                val context = fragment.context
                                if (context != null) {
                                    val fragmentManager = fragment.childFragmentManager
                                    try {
                                        val message = context.getString(R.string.mg_google_play_check_android)
                                        val dialog = OkDialogFragment()
                                        dialog.message = message
                                        dialog.title = null
                                        dialog.buttonListener = null
                                        dialog.show(fragmentManager, "subYear")
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            } else {
                                Logger2.withTag("iap").log(" subYear check can use ")
                                val activity = fragment.activity
                                if (activity != null) {
                                    AppsFlyerLogger.logEvent2("af_initiated_checkout", mapOf("plato_product_id" to "talrotec.12m"))
                                    purchaseState.reset()
                                    // The yearly launch reports with code 21, the monthly one with 0.
                                    GooglePlayBilling.launchPurchase(activity, "talrotec.12m", SubscribePurchaseListener(fragment, 21))
                                }
                            }
                        }
                    }
                }
                else if (view == binding.tvRestorePurchase) {
                    // Restore goes straight to the view model and needs no payment method or plan.
                    fragment.subscribeViewModel.restorePurchase()
                }
                else if (view == binding.clAutoRenew) {
                    // Auto-renew and one-time mirror each other. Each selects its own plan and
                    // deselects the other, so exactly one is selected; then it stores 2 or 1 as
                    // payment data and updates the selection with the same number.
                    fragment.selectAutoRenewPlan(true)
                    fragment.selectOneTimePlan(false)
                    fragment.setPaymentData(2, null, null, null)
                    fragment.updatePlanSelection(2)
                }
                else if (view == binding.clOneTime) {
                    fragment.selectOneTimePlan(true)
                    fragment.selectAutoRenewPlan(false)
                    fragment.setPaymentData(1, null, null, null)
                    fragment.updatePlanSelection(1)
                }
                Unit
            }
            5 -> {
                // Case 5 drives the payment method screen. The monthly and yearly buttons copy
                // that plan into selectedPlan and pass true for monthly and false for yearly to
                // updateSelection.
                val view = arg as View
                val binding = this.firstCapture as PaymentBinding
                val fragment = this.secondCapture as PaymentMethodFragment
                if (view == binding.monthlyButton) {
                    fragment.selectedPlan = fragment.monthlyPlan
                    fragment.updateSelection(true)
                }
                else if (view == binding.yearlyButton) {
                    fragment.selectedPlan = fragment.yearlyPlan
                    fragment.updateSelection(false)
                }
                else if (view == binding.payButton) {
                    // Pay creates an order for whichever plan is currently selected, always with
                    // payment method 3. If no plan button was tapped first, selectedPlan keeps its
                    // previous value.
                    val purchaseInfo = fragment.paymentViewModel()
                    purchaseInfo.createOrder(fragment.activity, fragment.selectedPlan, 3)
                }
                Unit
            }
            6 -> {
                val view = arg as View
                // Case 6 handles the shared footer. Both buttons report a view id to the
                // presenter's listener and do nothing when no listener is attached.
                val binding = this.firstCapture as FooterBinding
                val presenter = this.secondCapture as BaseFragmentPresenter
                if (view == binding.primaryButton) {
                    val listener = presenter.listener
                    if (listener != null) {
                        listener.onFragmentViewClick(binding.primaryButton.id)
                    }
                }
                else if (view == binding.secondaryButton) {
                    val listener = presenter.listener
                    if (listener != null) {
                        // For the secondary button the id comes from the presenter's current
                        // binding, not the captured one. It falls back to 0 when that binding or
                        // its button is null, so the listener is still called.
                        var buttonId = 0
                        val footerBinding = presenter.binding as FooterBinding?
                        if (footerBinding != null) {
                            val button = footerBinding.secondaryButton
                            if (button != null) {
                                buttonId = button.id
                            }
                        }
                        listener.onFragmentViewClick(buttonId)
                    }
                }
                Unit
            }
            7 -> {
                val view = arg as View
                // Case 7 handles the email screen. Back forwards its id to the listener, and
                // submit validates the typed address.
                val binding = this.firstCapture as EmailBinding
                val presenter = this.secondCapture as EmailFragmentPresenter
                if (view == binding.backButton) {
                    val listener = presenter.listener
                    if (listener != null) {
                        listener.onFragmentViewClick(binding.backButton.id)
                    }
                }
                else if (view == binding.submitButton) {
                    val emailBinding = presenter.binding as EmailBinding?
                    if (emailBinding != null) {
                        val errorText = emailBinding.groupError
                        val input = emailBinding.emailInput.text.toString().trim()
                        val email = input.trim()
                        if (!email.matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}".toRegex())) {
                            errorText.visibility = View.VISIBLE
                        } else {
                            // A valid address hides the error group and sends the trimmed input to
                            // doFindPassword on the sign view model. An invalid one only shows the
                            // error group.
                            errorText.visibility = View.GONE
                            (presenter.viewModel.value as SignViewModel).doFindPassword(input)
                        }
                    }
                }
                Unit
            }
            8 -> {
                val view = arg as View
                val binding = this.firstCapture as LoginBinding
                val fragment = this.secondCapture as LoginFragment
                // Create account, membership and forgot password each forward their own view id to
                // the fragment listener, and do nothing when no listener is attached.
                val registerButton = binding.tvCreateNew
                val forgetPasswordButton = binding.tvForgotPassword
                val emailInputButton = binding.tvGetMembership
                if (view == registerButton) {
                    val listener = fragment.listener
                    if (listener != null) {
                        listener.onFragmentViewClick(binding.tvCreateNew.id)
                    }
                }
                else if (view == emailInputButton) {
                    val listener = fragment.listener
                    if (listener != null) {
                        listener.onFragmentViewClick(emailInputButton.id)
                    }
                }
                else if (view == forgetPasswordButton) {
                    val listener = fragment.listener
                    if (listener != null) {
                        listener.onFragmentViewClick(forgetPasswordButton.id)
                    }
                }
                else if (view == binding.tvLogin) {
                    // Inputs are read from the fragment's current binding, not the captured one. A
                    // null binding makes the login tap do nothing.
                    val loginBinding = fragment.binding as LoginBinding?
                    if (loginBinding != null) {
                        val passwordError = loginBinding.tvLoginErrorTips
                        val errorText = loginBinding.groupLoginError
                        val email = loginBinding.etEmail.text.toString().trim()
                        val password = loginBinding.etPassword.text.toString().trim()
                        // These two flags feed only the log line; the branches below run the same
                        // tests again.
                        val isEmailValid = email.trim().matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}".toRegex())
                        val isPasswordValid = password.isNotEmpty()
                        Logger2.log("LoginFragment $isEmailValid --- $isPasswordValid")
                        // A bad email and an empty password show the same invalid email or
                        // password message. For example, a valid email with a password of only
                        // spaces trims to empty and shows the error without signing in.
                        if (!email.trim().matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}".toRegex())) {
                            passwordError.text = fragment.getString(R.string.mg_sign_in_invalid_email_or_password)
                            errorText.visibility = View.VISIBLE
                        } else if (password.isNotEmpty()) {
                            errorText.visibility = View.GONE
                            (fragment.viewModel.value as SignViewModel).doSignIn(email, password)
                        } else {
                            passwordError.text = fragment.getString(R.string.mg_sign_in_invalid_email_or_password)
                            errorText.visibility = View.VISIBLE
                        }
                    }
                }
                Unit
            }
            9 -> {
                val view = arg as View
                // Case 9 handles registration. The sign-in link forwards its id to the listener,
                // and register validates only the email.
                val binding = this.firstCapture as RegisterBinding
                val fragment = this.secondCapture as RegisterFragment
                if (view == binding.tvRegisterSignIn) {
                    val listener = fragment.listener
                    if (listener != null) {
                        listener.onFragmentViewClick(binding.tvRegisterSignIn.id)
                    }
                }
                else if (view == binding.tvRegister) {
                    val registerBinding = fragment.binding as RegisterBinding?
                    if (registerBinding != null) {
                        val errorText = registerBinding.groupError
                        val email = registerBinding.etRegisterEmail.text.toString().trim()
                        val trimmedEmail = email.trim()
                        // The email is checked against the same pattern as the login and email
                        // screens. A failing address sets the valid email error text and shows the
                        // error group; a passing one hides it and is passed trimmed to doSignUp.
                        if (!trimmedEmail.matches("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}".toRegex())) {
                            registerBinding.tvLoginErrorTips.text = fragment.getString(R.string.mg_error_valid_email)
                            errorText.visibility = View.VISIBLE
                        } else {
                            errorText.visibility = View.GONE
                            (fragment.viewModel.value as SignViewModel).doSignUp(email)
                        }
                    }
                }
                Unit
            }
            else -> {
                // Every caseIndex other than 0 to 9 lands here and drives the reset password tips
                // screen through the fragment's listener.
                val view = arg as View
                val binding = this.firstCapture as ProfileBinding
                val fragment = this.secondCapture as ResetPasswordTipsFragment
                if (view == binding.tvReEnter) {
                    val listener = fragment.listener
                    if (listener != null) {
                        listener.onFragmentViewClick(binding.tvReEnter.id)
                    }
                }
                else if (view == binding.tvResetPasswordReturn) {
                    val listener = fragment.listener
                    if (listener != null) {
                        // Same fallback as the footer's secondary button: the id is read from the
                        // fragment's current binding, or is 0 when that binding or its return
                        // button is null.
                        var buttonId = 0
                        val profileBinding = fragment.binding as ProfileBinding?
                        if (profileBinding != null) {
                            val button = profileBinding.tvResetPasswordReturn
                            if (button != null) {
                                buttonId = button.id
                            }
                        }
                        listener.onFragmentViewClick(buttonId)
                    }
                }
                Unit
            }
        }
    }
}
