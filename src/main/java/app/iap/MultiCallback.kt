/*
 * Lets one object serve as many single-method callbacks by forwarding each call to the `target`
 * stored at construction, cast to the type that method expects. Most overrides ignore `kind`. The
 * methods shared by several callers (`execute`, `invoke` and the item-click `a`) use `kind` to
 * pick a branch. Each `execute` branch does its database work inside a transaction that is ended
 * in `finally`, so it is committed only if `setTransactionSuccessful` is reached. The secondary
 * constructors pass only `target` and `kind` on to the primary one, and a `target` of the wrong
 * type throws `ClassCastException` only when the mismatched method runs.
 */
package app.iap

import app.transport.h0_2
import android.graphics.drawable.Drawable
import android.util.Base64
import android.view.Display
import android.view.View
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.media3.common.PlaybackException
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.Util
import app.payment.PaymentMethodAdapter
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.talrotec.vpn.plato.main.MainActivity
import com.talrotec.vpn.plato.promotion.PromotionActivity
import com.talrotec.vpnbaselibrary.data.paymentmethod.BasePaymentMethodItem
import com.yandex.div.core.view2.divs.widgets.DivPagerView
import com.yandex.div.internal.widget.indicator.PagerIndicatorView
import kotlin.jvm.internal.Ref
import java.io.IOException
import yads.ad0
import yads.al2
import yads.bj3
import yads.bo0
import yads.cd2
import yads.dw0
import yads.eg1
import yads.em3
import yads.fh3
import yads.j83
import yads.jz
import yads.kl1
import yads.km
import yads.ln1
import yads.lz
import yads.of2
import yads.og1
import yads.ox0
import yads.qk0
import yads.qq2
import yads.rp
import yads.ua0
import yads.ux0
import yads.vu0
import yads.vw2
import yads.w31
import yads.wi3
import yads.xl1
import yads.xt2
import yads.yl1
import yads.yn0
import yads.yy0
import lg.j0_2
import lg.v1_2

/** Shared callback; [kind] selects the behaviour for methods that serve several callers. */
class MultiCallback(@JvmField val target: Any?, @JvmField val kind: Int) :
    c6.b_2, q6.a_2, DivPagerView.OnItemsUpdatedCallback, l2.e_2, OnUserEarnedRewardListener,
    ListenerSet.Event<Any?>, CallbackToFutureAdapter.Resolver<Any?>, jz, wi3, og1, xt2,
    cd2, al2, em3, qq2, ua0, rp, yy0, w31, lz, xl1 {

    override fun a(o: Any?): Int {
        return yl1.a((target as ox0), o as kl1?)
    }

    override fun accept(o: Any?) {
        ad0.a((target as Exception), o as qk0?)
    }

    override fun apply(o: Any?): Any? {
        return (target as ux0).a(o as j83?)
    }

    /**
     * The completer is handed to `deferred.i` wrapped in `mg.d_2` with tag 5.
     * `CallbackToFutureAdapter` uses the returned string only as a debug label, not as the
     * future's value.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        val deferred: v1_2 = target as j0_2
        deferred.i(mg.d_2(5, completer, deferred))
        return "Deferred.asListenableFuture"
    }

    override fun b(display: Display?) {
        (target as bj3).a(display)
    }

    override fun c() {
        PagerIndicatorView.a((target as PagerIndicatorView))
    }

    override fun e() {
        vw2.a((target as km))
    }

    /**
     * Kinds 1, 2 and 3 and the default branch each work on the database returned by the store's
     * `a()`. Kinds 2 and 3 are the only ones that return a value.
     */
    override fun execute(): Any? {
        when(kind){
            1->{
                // For kind 1 the store is not the target itself but the target's field `i`.
                val eventStore = (target as h6.t_2).i as p6.j
                val db = eventStore.a()
                db.beginTransaction()
                try {
                    // The clearing of `log_event_dropped` and the new `last_metrics_upload_ms`
                    // share one transaction, so either both are applied or neither is.
                    db.compileStatement("DELETE FROM log_event_dropped").execute()

                    db.compileStatement(
                        "UPDATE global_log_event_state SET last_metrics_upload_ms=" +
                                eventStore.c.L(),
                    ).execute()
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
                return null
            }
            2->{
                val eventStore = target as p6.j
                l6.a_2.e
                // The builder starts with `c` and `e` set to null, `d` set to an empty list and
                // `f` set to an empty string. The row callback then fills it.
                val metricsBuilder = androidx.work.impl.constraints.trackers.h_2(9, false)
                metricsBuilder.c = null
                metricsBuilder.d = ArrayList<Any?>()
                metricsBuilder.e = null
                metricsBuilder.f = ""
                val droppedBySource = HashMap<Any?, Any?>()
                val db = eventStore.a()
                db.beginTransaction()
                val metrics = try {
                    // Every `log_event_dropped` row is handed to `cd.c_2` together with
                    // `droppedBySource` and the builder. The result of `p6.j.v` is cast to
                    // `l6.a_2` and returned after the commit.
                    val result = p6.j.v(
                        db.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf<String>(),
                        ),
                        cd.c_2(eventStore, droppedBySource, metricsBuilder, 8),
                    ) as l6.a_2
                    db.setTransactionSuccessful()
                    result
                } finally {
                    db.endTransaction()
                }
                return metrics
            }
            3->{
                val eventStore = target as p6.j
                // The cutoff is the value of `c.L()` minus `e.d`. For example, 1,000,000 − 600,000
                // = 400,000, so every event with `timestamp_ms` below 400,000 is counted and then
                // deleted.
                val earliestEventTimestamp = eventStore.c.L() - eventStore.e.d
                val db = eventStore.a()
                db.beginTransaction()
                try {
                    val arguments = arrayOf(earliestEventTimestamp.toString())
                    // Per-transport counts are reported through `eventStore.i` with
                    // `MESSAGE_TOO_OLD` before the delete. Counting after the delete would find no
                    // rows.
                    db.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        arguments,
                    ).use { cursor ->
                        while (cursor.moveToNext()) {
                            val eventCount = cursor.getInt(0)
                            val backendName = cursor.getString(1)
                            eventStore.i(eventCount, l6.c_2.MESSAGE_TOO_OLD, backendName)
                        }
                    }
                    // The delete reuses the same `arguments` array, so it removes exactly the rows
                    // counted above. The number of rows deleted is returned.
                    val deleted = db.delete("events", "timestamp_ms < ?", arguments)
                    db.setTransactionSuccessful()
                    return deleted
                } finally {
                    db.endTransaction()
                }
            }
            else->{
                // In the default branch the store is the initializer's field `d`, and the receiver
                // of each context is its field `e`.
                val initializer = target as androidx.work.impl.constraints.trackers.h_2
                val db = (initializer.d as p6.j).a()
                db.beginTransaction()
                val contexts = try {
                    // The join with `events` keeps only contexts that have at least one event, and
                    // `distinct` lists each such context once.
                    val loaded = db.rawQuery(
                        ("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM " +
                                "transport_contexts AS t, events AS e WHERE e.context_id = t._id"),
                        emptyArray(),
                    ).use { cursor ->
                        val arrayList = ArrayList<Any?>()
                        while (cursor.moveToNext()) {
                            val builder = i6.k_2.a()
                            builder.O(cursor.getString(1))
                            // The priority column goes through `s6.a_2.b`. The extras column is
                            // Base64 text decoded with flags 0, and a null column stays null.
                            builder.e = s6.a_2.b(cursor.getInt(2))
                            builder.d = cursor.getString(3)
                                .let { if (it == null) null else Base64.decode(it, 0) }
                            arrayList.add(builder.w())
                        }
                        arrayList
                    }
                    db.setTransactionSuccessful()
                    loaded
                } finally {
                    db.endTransaction()
                }
                // Every loaded context is passed to `N` with 1 and false, but only after the read
                // transaction has been committed and closed.
                for (context in contexts) {
                    (initializer.e as h0_2).N(context as i6.k_2, 1, false)
                }
                return null
            }
        }
    }

    override fun invoke(o: Any?) {
        when (kind) {
            9 -> {
                // The error may be null, and in that case the listener's `n` is cleared.
                val error = target as PlaybackException?
                (o as v1.j).n = error
            }
            10 -> {
                val counters = target as androidx.media3.exoplayer.g_2
                val listener = o as v1.j
                // Adds to the listener's `x` and `y` rather than overwriting them, so the totals
                // accumulate over repeated calls.
                listener.x += counters.g
                listener.y += counters.e
            }
            11 -> {
                val loadData = target as d2.u_2
                val listener = o as v1.j
                listener.v = loadData.a
            }
            17 -> bo0.a((target as ln1), o as of2?)
            else -> (target as yn0).a(o as of2?)
        }
    }

    /**
     * The reward item and the `BooleanRef` target are handed to `MainActivity.handleEarnedReward`.
     */
    override fun onUserEarnedReward(item: RewardItem) {
        MainActivity.handleEarnedReward((target as Ref.BooleanRef), item)
    }

    /**
     * Only `loadData` is kept, with `kind` 11, so a later `invoke` copies `loadData.a` into the
     * listener's `v`. The other arguments are not stored.
     */
    constructor(
        analyticsEvent: v1.a_2?,
        loadInfo: d2.p_2?,
        loadData: d2.u_2?,
        error: IOException?,
        flag: Boolean,
    ) : this(loadData, 11)

    override fun a(j: Long): Long {
        return (target as dw0).a(j)
    }

    /**
     * Computes `j * e / 1,000,000` in `Long` and clamps it to between 0 and `streamInfo.j - 1`.
     * For example, j = 2,500,000 and e = 48,000 give 120,000; if `streamInfo.j` is 100,000, the
     * result becomes 99,999.
     */
    override fun e(j: Long): Long {
        val streamInfo = target as l2.r_2
        return Util.constrainValue((j * streamInfo.e) / 1000000L, 0L, streamInfo.j - 1L)
    }

    /**
     * The analytics event is not stored, and only `target` and `kind` are kept.
     */
    constructor(analyticsEvent: v1.a_2?, target: Any?, kind: Int) : this(target, kind)

    override fun a_4(): String {
        return eg1.b((target as eg1))
    }

    override fun a() {
        fh3.a((target as fh3))
    }

    override fun a(drawable: Drawable?) {
        vu0.a((target as vu0), drawable)
    }

    /**
     * `kind` 0 handles the payment-method list in `SubscribeFragment`; any other `kind` forwards
     * the click to `PromotionActivity.onItemClick`.
     */
    override fun a(adapter: y5.j, view: View, position: Int) {
        when (kind) {
            0 -> {
                val fragment = target as SubscribeFragment
                val adapterLazy = fragment.paymentMethodAdapterLazy
                // A position beyond the adapter's list `c` is ignored, as is an item that is not a
                // `BasePaymentMethodItem`.
                if (position < (adapterLazy.value as PaymentMethodAdapter).c.size) {
                    val item = (adapterLazy.value as PaymentMethodAdapter).c[position]
                    if (item is BasePaymentMethodItem) {
                        // Payment method type decides which payment channel is started.
                        when (item.type) {
                            // Item types 1, 2, 3 and 4 become `startPayment` codes 2, 3, 6 and 7,
                            // each with the config's `paymentPlane`. Any other type does nothing.
                            1 -> fragment.startPayment(2, fragment.paymentConfig().paymentPlane)
                            2 -> fragment.startPayment(3, fragment.paymentConfig().paymentPlane)
                            3 -> fragment.startPayment(6, fragment.paymentConfig().paymentPlane)
                            4 -> fragment.startPayment(7, fragment.paymentConfig().paymentPlane)
                        }
                    }
                }
            }
            else -> PromotionActivity.onItemClick((target as PromotionActivity), adapter, view, position)
        }
    }
}
