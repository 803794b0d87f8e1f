/*
 * Runs one of seventeen coroutine bodies, chosen by l. The bodies cover LiveData registration and
 * removal, API calls whose results feed view models and stores, ad disposal, purchase
 * verification, flow and callback hand-offs, and a loop that feeds channel messages to a consumer.
 * invoke asks create for a fresh copy bound to the completion and starts it with Unit. Each later
 * resumption re-enters invokeSuspend, which uses m to jump past the call that suspended. n carries
 * a value across suspension, and o stays fixed for the life of the instance.
 */
package androidx.lifecycle

import ads.AdController
import ads.AdDisposing
import ads.AdEvent
import ads.AdHandle
import ads.AdIdle
import android.net.Uri
import billing.PurchaseHandler
import com.talrotec.vpn.R
import com.talrotec.vpn.plato.home.HomeViewModel
import com.talrotec.vpn.plato.iap.googlepay.SubscribeViewModel
import com.talrotec.vpn.plato.setting.ChatViewModel
import com.talrotec.vpnbaselibrary.data.GooglePayVerifyRespData
import com.talrotec.vpnbaselibrary.data.RespNodeListData
import com.talrotec.vpnbaselibrary.viewmodel.NodeListViewModel
import com.talrotec.vpnbaselibrary.viewmodel.SettingViewModel
import config.UrlConfig
import app.bootstrap.HomeEvent
import java.util.concurrent.atomic.AtomicInteger
import lg.l1_2
import lg.y1_2
import app.net.ApiCaller
import network.ApiError
import network.ApiNetworkError
import network.ApiResult
import network.ApiSuccess
import requests.ApiService
import requests.RequestBlock
import requests.UrlRequestBlock
import reward.RewardAdLoader
import store.AppStore
import tasks.BackgroundCall
import tasks.BackgroundTask
import user.UserStore

/**
 * Several suspend lambdas merged into one class. [l] selects the lambda, [m] is its
 * state-machine label, [n] and [o] hold the captured or incoming values.
 */
class l_2 : kd.j, Function2<Any?, Any?, Any?> {
    /**
     * Every instance that create builds starts at 0. Before each call that may suspend, the body
     * sets m so that the next invokeSuspend resumes after that call. A value a body does not
     * handle throws IllegalStateException.
     */
    @JvmField
    var m = 0

    /**
     * Fixed at construction, and create passes it on unchanged for 0 to 15, so a copy always runs
     * the same body. Any other value becomes 16, and 16 runs the else body.
     */
    @JvmField
    val l: Int

    /**
     * Never reassigned. Each body casts it to the type it expects, so a wrong object for a given l
     * fails with ClassCastException when first used.
     */
    @JvmField
    val o: Any?

    @JvmField
    var n: Any? = null

    /**
     * Leaves n null, so a body built this way sees n only if create assigns it afterwards.
     */
    constructor(o: Any?, completion: id.d_2?, l: Int) : super(2, completion) {
        this.l = l
        this.o = o
    }

    /**
     * Captures both values, for bodies whose inputs are all fixed when the lambda is made.
     */
    constructor(n: Any?, o: Any?, completion: id.d_2?, l: Int) : super(2, completion) {
        this.l = l
        this.n = n
        this.o = o
    }

    /**
     * Always returns a new instance at label 0. For 0, 8, 9, 10 and 14, the call argument value
     * becomes the copy's n. Body 15 keeps only o. The rest copy both n and o and ignore value.
     * Example: l = 9 with value V gives a copy whose n is V and whose o is this o.
     */
    override fun create(value: Any?, completion: id.d_2): id.d_2 =
        when (l) {
            0 -> l_2(o, completion, 0).also { it.n = value }
            1 -> l_2(n, o, completion, 1)
            2 -> l_2(n, o, completion, 2)
            3 -> l_2(n, o, completion, 3)
            4 -> l_2(n, o, completion, 4)
            5 -> l_2(n, o, completion, 5)
            6 -> l_2(n, o, completion, 6)
            7 -> l_2(n, o, completion, 7)
            8 -> l_2(o, completion, 8).also { it.n = value }
            9 -> l_2(o, completion, 9).also { it.n = value }
            10 -> l_2(o, completion, 10).also { it.n = value }
            11 -> l_2(n, o, completion, 11)
            12 -> l_2(n, o, completion, 12)
            13 -> l_2(n, o, completion, 13)
            14 -> l_2(o, completion, 14).also { it.n = value }
            // n starts null here because body 15 uses n only to hold its consumer across
            // suspension.
            15 -> l_2(o, completion, 15)
            else -> l_2(n, o, completion, 16)
        }

    /**
     * p2 must be the completion or the cast fails. p1 is passed to create as value, and the body
     * always starts with Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val block = create(p1, p2 as id.d_2) as l_2
        if (l == 0) {
            // This lambda never completes normally, so its call is always reported as suspended.
            block.invokeSuspend(Unit)
            return jd.a_2.COROUTINE_SUSPENDED
        }
        return block.invokeSuspend(Unit)
    }

    /**
     * The first call comes from invoke with Unit. Later calls carry each resumption result. Every
     * label branch passes $result to sh.b_2.Q before using it.
     */
    public override fun invokeSuspend(`$result`: Any?): Any? {
        val suspended = jd.a_2.COROUTINE_SUSPENDED
        when (l) {
            0 -> {
                // n first holds the call argument. It is then replaced by the observer made from
                // that argument, so that every later label can recover the same observer.
                val source = o as LiveData<*>
                val observer: i0_2
                // Read only on the cleanup path. Every route there comes from a catch that assigns
                // it first, so it is always set when read.
                lateinit var failure: Throwable
                // 0: second main-thread step, 1: wait for cancellation, 2: final cleanup
                var step: Int
                when (m) {
                    0 -> {
                        sh.b_2.Q(`$result`)
                        val producer = n as ng.s_2
                        observer = i(producer, 0)
                        val registration = j(source, observer, null, 0)
                        n = observer
                        m = 1
                        // The registration block is passed to lg.f0_2.x with qg.p_2.a.f. If that
                        // suspends, label 1 later continues at the update step with the observer
                        // read back from n.
                        if (lg.f0_2.x(qg.p_2.a.f, registration, this) === suspended) {
                            return suspended
                        }
                        step = 0
                    }
                    1 -> {
                        observer = n as i0_2
                        sh.b_2.Q(`$result`)
                        step = 0
                    }
                    2 -> {
                        observer = n as i0_2
                        // A throwable raised when resuming at label 2 goes to cleanup instead of
                        // escaping the body.
                        step = try {
                            sh.b_2.Q(`$result`)
                            1
                        } catch (e: Throwable) {
                            failure = e
                            2
                        }
                    }
                    // A normal resume at label 3 raises KotlinNothingValueException. Every arrival
                    // here therefore reaches cleanup with failure set.
                    3 -> {
                        observer = n as i0_2
                        try {
                            sh.b_2.Q(`$result`)
                            throw KotlinNothingValueException()
                        } catch (e: Throwable) {
                            failure = e
                        }
                        step = 2
                    }
                    // Label 4 resumes after a suspended removal and rethrows the stored failure.
                    // This body never returns normally.
                    4 -> {
                        val pending = n as Throwable
                        sh.b_2.Q(`$result`)
                        throw pending
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Runs only after registration. A failure in the update step jumps straight to
                // cleanup.
                if (step == 0) {
                    try {
                        val update = k_2(source, observer, null, 0)
                        n = observer
                        m = 2
                        if (lg.f0_2.x(qg.p_2.a.f, update, this) === suspended) {
                            return suspended
                        }
                        step = 1
                    } catch (e: Throwable) {
                        failure = e
                        step = 2
                    }
                }
                // m is set to 3 before lg.f0_2.e is called, so a later resumption lands in the
                // label 3 branch. Its return value is ignored and suspension is reported.
                if (step == 1) {
                    try {
                        n = observer
                        m = 3
                        lg.f0_2.e(this)
                        return suspended
                    } catch (e: Throwable) {
                        failure = e
                    }
                }
                // Cleanup joins qg.p_2.a.f with y1_2.c for the removal step. failure goes into n
                // first, so label 4 can rethrow it if removal suspends. If removal finishes at
                // once, failure is thrown right here.
                val context = kotlin.coroutines.e_2.d(qg.p_2.a.f, y1_2.c)
                val removal = k_2(source, observer, null, 1)
                n = failure
                m = 4
                if (lg.f0_2.x(context, removal, this) !== suspended) {
                    throw failure
                }
                return suspended
            }
            1 -> {
                val response: Any?
                when (m) {
                    0 -> {
                        sh.b_2.Q(`$result`)
                        // No separator is added between the base and the path. A base of "x/"
                        // gives "x/api/v3/node/list", while a base of "x" gives
                        // "xapi/v3/node/list".
                        val url = "${kotlin.collections.r_2.n(UrlConfig.getCommonUrls())}api/v3/node/list"
                        val request = UrlRequestBlock(url, o as dh.d0_2, null, 1)
                        m = 1
                        response = ApiCaller.callApi(request, this)
                        if (response === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        sh.b_2.Q(`$result`)
                        response = `$result`
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // Every result, including errors, reaches NodeListViewModel. Only an ApiSuccess is
                // saved, and its data must be a RespNodeListData or the cast fails.
                var r = response as ApiResult
                NodeListViewModel.onNodeListResult(r)
                if (r is ApiSuccess) {
                    AppStore.saveNodeList(true, (r.data as RespNodeListData))
                }
                return Unit
            }
            2 -> {
                when (m) {
                    0 -> {
                        sh.b_2.Q(`$result`)
                        // The callback in n runs only after the BackgroundTask built from o has
                        // finished through lg.f0_2.x with lg.p0_2.c, whether that finished at once
                        // or on resume.
                        val spawn = lg.p0_2.c
                        val action = BackgroundTask(o as HomeViewModel, null, 2)
                        m = 1
                        if (lg.f0_2.x(spawn, action, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> sh.b_2.Q(`$result`)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                (n as Function0<*>).invoke()
                return Unit
            }
            3 -> {
                when (m) {
                    0 -> {
                        sh.b_2.Q(`$result`)
                        m = 1
                        // Passes the HomeEvent in o to g of the _events of the HomeViewModel in n.
                        // The body ends once that call completes or resumes.
                        if ((n as HomeViewModel)._events.g(this, o as HomeEvent) === suspended) {
                            return suspended
                        }
                    }
                    1 -> sh.b_2.Q(`$result`)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            4 -> {
                val response: Any?
                when (m) {
                    0 -> {
                        sh.b_2.Q(`$result`)
                        m = 1
                        // A suspended call resumes at label 1, where the ApiResult arrives as
                        // $result.
                        response = ApiCaller.callApi(RequestBlock(o as dh.d0_2, null, 4), this)
                        if (response === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        sh.b_2.Q(`$result`)
                        response = `$result`
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // The loading flag is cleared before the result is examined, so it resets for
                // success, ApiError and ApiNetworkError alike.
                val result = response as ApiResult
                (n as SettingViewModel).showLoadingLiveData.postValue(false)
                // For ApiError, a null msg shows "toast null" and an empty msg shows "toast
                // nothing". Otherwise msg is shown as given.
                when (result) {
                    is ApiSuccess -> UserStore.setUserInfo(null)
                    is ApiError -> lh.d_2.J(
                        com.blankj.utilcode.util.t_2((result.msg ?: ("toast null")).ifEmpty { "toast nothing" }, 0),
                    )
                    is ApiNetworkError -> {
                        // The text shown comes from the string resource, read through the context
                        // returned by j8.b_2.u().
                        com.blankj.utilcode.util.y_2.a(
                            j8.b_2.u().getString(R.string.mg_network_not_available_android),
                        )
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                return Unit
            }
            5 -> {
                val it = o as AdController
                val _adState = it.adState
                // True only when resuming after the ad's dispose call has suspended. Disposal then
                // is not repeated, and the body goes straight to clearing activeAd.
                val disposed = m == 2
                when (m) {
                    0 -> {
                        sh.b_2.Q(`$result`)
                        // A non-null n is passed to its o method before disposal, and label 1
                        // resumes after it. With null, disposal starts at once.
                        val job = n as l1_2?
                        if (job != null) {
                            m = 1
                            if (job.o(this) === suspended) {
                                return suspended
                            }
                        }
                    }
                    1, 2 -> sh.b_2.Q(`$result`)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                // AdDisposing is set before dispose is called, so the state reads disposing while
                // it runs.
                if (!disposed) {
                    _adState.setValue(AdDisposing)
                    val ad = it.activeAd
                    if (ad != null) {
                        m = 2
                        if (ad.dispose(this) === suspended) {
                            return suspended
                        }
                    }
                }
                // Cleared on both the immediate path and the resumed path.
                it.activeAd = null
                val job2 = it.loadJob
                // The state moves to AdIdle only when loadJob is null or inactive. Otherwise it
                // stays AdDisposing. A reward reload also needs deviceInfo, adSetting and
                // openReward == 1. A null at any of these levels skips the load but still sets
                // AdIdle.
                if (job2 == null || !job2.isActive) {
                    val setting = AppStore.deviceInfo
                    val reward = if (setting != null) setting.adSetting else null
                    if (reward?.openReward == 1) {
                        RewardAdLoader.load()
                    }
                    _adState.setValue(AdIdle)
                }
                return Unit
            }
            6 -> {
                when (m) {
                    0 -> {
                        sh.b_2.Q(`$result`)
                        m = 1
                        // process's return value, including the suspended marker, is returned
                        // unchanged. On resume, label 1 passes the delivered result through, so
                        // this body's value is always process's value.
                        return (n as AdHandle).process((o as AdEvent), this)
                    }
                    1 -> {
                        sh.b_2.Q(`$result`)
                        return `$result`
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            7 -> {
                val productDetails = n as com.android.billingclient.api.p_2
                val response: Any?
                when (m) {
                    0 -> {
                        sh.b_2.Q(`$result`)
                        val service = ApiService.getInstance()
                        // The BackgroundCall built from the billing object in n is started by
                        // lg.f0_2.c in ApiService's scope with lg.p0_2.c. Its result is obtained
                        // through n(this), and label 1 resumes with it.
                        val verification = lg.f0_2.c(service.scope(), lg.p0_2.c, BackgroundCall(productDetails, null, 3), 2)
                        m = 1
                        response = verification.n(this)
                        if (response === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        sh.b_2.Q(`$result`)
                        response = `$result`
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val verifyRespData = response as GooglePayVerifyRespData
                val result = verifyRespData.result
                // A result of 1 or 2 hands the purchase to PurchaseHandler. Only 1 also sends the
                // subscribe event, using the first entry of a() or null when that list is empty.
                // Any other value skips both. For example, 2 is handled with no event.
                if (result == 1 || result == 2) {
                    PurchaseHandler.getInstance().handlePurchase(j8.b_2.u(), productDetails)
                }
                if (verifyRespData.result == 1) {
                    (o as SubscribeViewModel).sendAFSubscribeEvent(productDetails.a().firstOrNull() as String?)
                }
                // The whole verify response is the body's value, so callers see result as well as
                // its other fields.
                return verifyRespData
            }
            8 -> {
                when (m) {
                    0 -> {
                        sh.b_2.Q(`$result`)
                        m = 1
                        // The call argument held in n is passed to b of the object in o. Label 1
                        // only finishes the body.
                        if ((o as d1.e_2).b(n as ng.s_2, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> sh.b_2.Q(`$result`)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            9 -> {
                when (m) {
                    0 -> {
                        sh.b_2.Q(`$result`)
                        m = 1
                        // Collects the flow stored in field f of o into the collector that came in
                        // as the call argument.
                        if (((o as pg.b_2).f as og.e_2).collect(n as og.f_2, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> sh.b_2.Q(`$result`)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            10 -> {
                when (m) {
                    0 -> {
                        sh.b_2.Q(`$result`)
                        m = 1
                        // Emits the call argument into the collector held in o. Emission can
                        // suspend, and the body finishes at label 1.
                        if ((o as og.f_2).emit(n, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> sh.b_2.Q(`$result`)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            11 -> {
                when (m) {
                    0 -> {
                        sh.b_2.Q(`$result`)
                        m = 1
                        // The Uri in o is passed to d of the a_3 member of the object in n.
                        if ((n as w3.b_2).a_3.d(o as Uri, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> sh.b_2.Q(`$result`)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            12 -> {
                when (m) {
                    0 -> {
                        sh.b_2.Q(`$result`)
                        m = 1
                        // Like body 6, the value of b is returned directly and passed through
                        // again on resume.
                        return (n as x3.a_2).a_3.b(o as z3.a_2, this)
                    }
                    1 -> {
                        sh.b_2.Q(`$result`)
                        return `$result`
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
            }
            13 -> {
                val response: Any?
                when (m) {
                    0 -> {
                        sh.b_2.Q(`$result`)
                        val spawn = lg.p0_2.c
                        // Two suspension points follow in order. First the text comes from the
                        // BackgroundTask built from the String in n. Then that text is passed with
                        // the callback in o to lg.f0_2.x under qg.p_2.a. Label 2 returns at once
                        // because nothing follows delivery.
                        val action = BackgroundTask((n as String), null, 7)
                        m = 1
                        response = lg.f0_2.x(spawn, action, this)
                        if (response === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        sh.b_2.Q(`$result`)
                        response = `$result`
                    }
                    2 -> {
                        sh.b_2.Q(`$result`)
                        return Unit
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val text = response as String
                val delivery = j(o as Function1<*, *>, text, null, 6)
                m = 2
                if (lg.f0_2.x(qg.p_2.a, delivery, this) === suspended) {
                    return suspended
                }
                return Unit
            }
            14 -> {
                when (m) {
                    0 -> {
                        sh.b_2.Q(`$result`)
                        m = 1
                        // Passes the list in o and the call argument in n to yd.l0_2.c.
                        if (yd.l0_2.c(o as List<*>, n as y0.u_2, this) === suspended) {
                            return suspended
                        }
                    }
                    1 -> sh.b_2.Q(`$result`)
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                return Unit
            }
            15 -> {
                // o supplies everything the loop needs: c is used at the top of each round, d is
                // the consumer, e is the channel and f is the count of items still to process.
                val actor = o as androidx.work.impl.constraints.trackers.h_2
                val remaining = actor.f as AtomicInteger
                when (m) {
                    0 -> {
                        sh.b_2.Q(`$result`)
                        // The count must be at least one on entry. Zero or below fails before
                        // anything is received.
                        if (remaining.get() <= 0) {
                            throw IllegalStateException("Check failed.")
                        }
                    }
                    1 -> {
                        // Label 1 resumes after a suspended receive. $result is the received
                        // element, and it goes to the consumer that was kept in n. n is cleared
                        // before the consumer runs.
                        val consumer = n as Function2<Any?, Any?, Any?>
                        sh.b_2.Q(`$result`)
                        n = null
                        m = 2
                        if (consumer.invoke(`$result`, this) === suspended) {
                            return suspended
                        }
                        // Each finished consumer call decrements the count, and reaching zero ends
                        // the body. Example: a count of 2 runs the consumer twice and returns
                        // after the second call.
                        if (remaining.decrementAndGet() == 0) {
                            return Unit
                        }
                    }
                    2 -> {
                        sh.b_2.Q(`$result`)
                        if (remaining.decrementAndGet() == 0) {
                            return Unit
                        }
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                while (true) {
                    // Runs at the start of every round, before anything is received.
                    lg.f0_2.k((actor.c as qg.f_2).b)
                    val consumer = actor.d as Function2<Any?, Any?, Any?>
                    val channel = actor.e as ng.e_2
                    // n and m are set before receiving, so a suspended receive resumes at label 1
                    // with the consumer at hand.
                    n = consumer
                    m = 1
                    // Receive the next message from the channel, suspending when it is empty.
                    var segment = ng.e_2.h.get(channel) as ng.n_2
                    var received: Any?
                    while (true) {
                        // Every attempt first checks the channel through r on its field c. When
                        // that is true, the throwable from n() ends the body.
                        if (channel.r(ng.e_2.c.get(channel), true)) {
                            throw channel.n()
                        }
                        // Each attempt claims the next position from counter d. A segment size of
                        // 32, for example, would put position 70 in segment 2 at index 6.
                        val position = ng.e_2.d.getAndIncrement(channel)
                        val segmentSize = ng.g_2.b.toLong()
                        val segmentId = position / segmentSize
                        val index = (position % segmentSize).toInt()
                        // When the cached segment is not the position's segment, l supplies the
                        // right one. A null result retries with a newly claimed position.
                        if (segment.c != segmentId) {
                            segment = channel.l(segmentId, segment) ?: continue
                        }
                        received = channel.A(segment, index, position, null)
                        if (received === ng.g_2.m) {
                            throw IllegalStateException("unexpected")
                        }
                        // On this marker the position is skipped. segment.b() is called only when
                        // the position is below p(), and a new position is then claimed.
                        if (received === ng.g_2.o) {
                            if (position < channel.p()) {
                                segment.b()
                            }
                            continue
                        }
                        // This marker leads to a retry with a continuation attached, so a later
                        // element can resume this coroutine.
                        if (received === ng.g_2.n) {
                            // Any throwable while the continuation is being registered calls z()
                            // on it before propagating.
                            val continuation = lg.f0_2.o(jd.f_2.b(this))
                            try {
                                val attempt = channel.A(segment, index, position, continuation)
                                // On marker m, the continuation is attached to the slot via a. On
                                // marker o, the search runs again with the continuation on each
                                // attempt. Any other result goes to the continuation at once
                                // through e.
                                if (attempt === ng.g_2.m) {
                                    continuation.a(segment, index)
                                } else if (attempt === ng.g_2.o) {
                                    if (position < channel.p()) {
                                        segment.b()
                                    }
                                    var retrySegment = ng.e_2.h.get(channel) as ng.n_2
                                    while (true) {
                                        if (channel.r(ng.e_2.c.get(channel), true)) {
                                            // Inside the retry, the channel check resumes the
                                            // continuation with the failure instead of throwing
                                            // it.
                                            continuation.resumeWith(sh.b_2.q(channel.n()))
                                            break
                                        }
                                        val retryPosition = ng.e_2.d.getAndIncrement(channel)
                                        val retrySize = ng.g_2.b.toLong()
                                        val retryId = retryPosition / retrySize
                                        val retryIndex = (retryPosition % retrySize).toInt()
                                        val current: ng.n_2
                                        if (retrySegment.c != retryId) {
                                            current = channel.l(retryId, retrySegment) ?: continue
                                        } else {
                                            current = retrySegment
                                        }
                                        val element = channel.A(current, retryIndex, retryPosition, continuation)
                                        if (element === ng.g_2.m) {
                                            continuation.a(current, retryIndex)
                                            break
                                        }
                                        // An element found during the retry is handed to the
                                        // continuation. Getting marker n here is treated as
                                        // impossible and throws.
                                        if (element !== ng.g_2.o) {
                                            if (element === ng.g_2.n) {
                                                throw IllegalStateException("unexpected")
                                            }
                                            current.b()
                                            continuation.e(element, null)
                                            break
                                        }
                                        if (retryPosition < channel.p()) {
                                            current.b()
                                        }
                                        retrySegment = current
                                    }
                                } else {
                                    segment.b()
                                    continuation.e(attempt, null)
                                }
                            } catch (e: Throwable) {
                                continuation.z()
                                throw e
                            }
                            // received takes the continuation's result. If that is the suspended
                            // marker, the body returns it and resumes at label 1.
                            received = continuation.r()
                        } else {
                            segment.b()
                        }
                        break
                    }
                    // A value received at once skips label 1 and goes straight to the consumer
                    // below.
                    if (received === suspended) {
                        return suspended
                    }
                    // m is set to 2 so that a suspended consumer call resumes with the decrement
                    // step.
                    n = null
                    m = 2
                    if (consumer.invoke(received, this) === suspended) {
                        return suspended
                    }
                    if (remaining.decrementAndGet() == 0) {
                        return Unit
                    }
                }
            }
            else -> {
                val model = n as ChatViewModel
                val response: Any?
                when (m) {
                    0 -> {
                        sh.b_2.Q(`$result`)
                        m = 1
                        // A suspended call resumes at label 1, where the ApiResult arrives as
                        // $result.
                        response = ApiCaller.callApi(RequestBlock(o as dh.d0_2, null, 16), this)
                        if (response === suspended) {
                            return suspended
                        }
                    }
                    1 -> {
                        sh.b_2.Q(`$result`)
                        response = `$result`
                    }
                    else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
                }
                val result = response as ApiResult
                model.showLoadingLiveData.postValue(false)
                // Loading is cleared for every result, but sendMessageLiveData is posted true only
                // on ApiSuccess. Failures leave it unchanged.
                if (result is ApiSuccess) {
                    model.sendMessageLiveData.postValue(true)
                }
                return Unit
            }
        }
    }
}
