/*
 * Base flow whose collect starts a producer coroutine that runs the subclass's collectTo, while
 * the collector drains the producer's channel inside a coroutine scope. Buffering is set by the
 * context, capacity and onBufferOverflow fields. fuse merges incoming settings into those fields
 * and either returns this or asks create for a new instance. Subclasses implement collectTo and
 * create, and can prefix toString through extraInfo.
 */
package app.flow

import app.channel.BufferOverflow
import app.channel.ProducerCoroutine
import app.channel.ReceiveChannel
import app.channel.SendChannel
import app.channelbuilder.Channel
import app.coroutines.ContextHelper
import app.coroutines.ContextRunner
import app.coroutines.CoroutineScope
import app.coroutines.CoroutineStart
import app.fusion.FusibleFlow
import app.stream.Flow
import app.stream.FlowCollector
import app.stream.emitAll
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Flow that is collected through a producer channel built from [context], [capacity] and [onBufferOverflow].
 * In mode 0 (built from a [LoadingObserver]) only the fields are set and [toString] falls back to the default.
 */
public abstract class ChannelFlow<T> : FusibleFlow<T> {
    /**
     * Set to 1 by the CoroutineContext constructor and to 0 by the LoadingObserver one; only
     * toString branches on it.
     */
    @JvmField
    public val mode: Int

    @JvmField
    public var capacity: Int

    @JvmField
    public val onBufferOverflow: Any

    @JvmField
    public val context: Any

    public constructor(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow) {
        mode = 1
        this.context = context
        this.capacity = capacity
        this.onBufferOverflow = onBufferOverflow
    }

    public constructor(context: LoadingObserver) {
        mode = 0
        this.capacity = 0
        this.onBufferOverflow = PopupEvent()
        this.context = context
    }

    public open fun extraInfo(): String? = null

    public override suspend fun collect(collector: FlowCollector<T>) {
        ContextRunner.coroutineScope { collector.emitAll(produce(this)) }
    }

    // Producer coroutine that runs collectTo on a channel in the scope's context
    public fun produce(scope: CoroutineScope): ReceiveChannel<T> {
        return run {
            val ctx = this.context as CoroutineContext
            // -3 (no capacity given) is produced as -2
            val capacity = if (this.capacity == -3) -2 else this.capacity
            val onBufferOverflow = this.onBufferOverflow as BufferOverflow
            val startMode = CoroutineStart.ATOMIC
            val block: suspend ProducerCoroutine<T>.() -> Unit = { collectTo(this) }
            val channel = Channel<T>(capacity, onBufferOverflow)
            val newContext = ContextHelper.newCoroutineContext(scope, ctx)
            ProducerCoroutine(newContext, channel, true, true).apply {
                // The producer itself is the SendChannel handed to collectTo, since the block
                // calls collectTo(this) with the producer as receiver.
                start(startMode, this, block)
            }
        }
    }

    override fun fuse(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): Flow<T> {
        val thisOnBufferOverflow = this.onBufferOverflow as BufferOverflow
        val thisCapacity = this.capacity
        val ctx = this.context as CoroutineContext
        // The flow's own context is on the right of +, so its elements override same-key elements
        // of the incoming context.
        val newContext = context + ctx
        var newCapacity = capacity
        var newOnBufferOverflow = onBufferOverflow
        // a suspending overflow takes over this flow's buffer settings
        if (onBufferOverflow == BufferOverflow.SUSPEND) {
            // Worked cases: this capacity 64 with incoming 10 gives 74, and incoming -3 keeps 64.
            // If this capacity is -3, the incoming value stays as given. If this capacity is -2,
            // the incoming value also stays, unless the incoming value is -3, in which case the
            // result is -2.
            if (thisCapacity != -3) {
                if (newCapacity == -3) {
                    newCapacity = thisCapacity
                } else if (thisCapacity != -2) {
                    if (newCapacity != -2) {
                        // add capacities, clamping to Int.MAX_VALUE on overflow
                        newCapacity += thisCapacity
                        // Adding two large capacities wraps negative, e.g. Int.MAX_VALUE + 1. Any
                        // negative sum is replaced by Int.MAX_VALUE.
                        if (newCapacity < 0) {
                            newCapacity = Int.MAX_VALUE
                        }
                    } else {
                        // An incoming -2 gives way to this flow's own capacity.
                        newCapacity = thisCapacity
                    }
                }
            }
            // With SUSPEND requested, this flow's overflow policy is kept. Any other requested
            // policy replaces it, together with the incoming capacity exactly as passed.
            newOnBufferOverflow = thisOnBufferOverflow
        }
        if (newContext == ctx && newCapacity == thisCapacity && newOnBufferOverflow == thisOnBufferOverflow)
            return this // no change -> noop
        return create(newContext, newCapacity, newOnBufferOverflow)
    }

    override fun toString(): String = when (mode) {
        1 -> {
            run {
                val list = ArrayList<String>(4).apply {
                    val extra = this@ChannelFlow.extraInfo()
                    if (extra != null) add(extra)
                    // Only non-default settings are listed, after any extraInfo. For example,
                    // capacity 64 with an empty context and SUSPEND prints
                    // SimpleName[capacity=64], and all defaults print SimpleName[].
                    if (context as CoroutineContext !== EmptyCoroutineContext) add("context=${context as CoroutineContext}")
                    if (capacity != -3) add("capacity=${capacity}")
                    if (onBufferOverflow !== BufferOverflow.SUSPEND) add("onBufferOverflow=${onBufferOverflow as BufferOverflow}")
                }
                "${this@ChannelFlow.javaClass.simpleName}[${list.joinToString(", ")}]"
            }
        }
        else -> super.toString()
    }

    public abstract suspend fun collectTo(scope: SendChannel<T>)

    public abstract fun create(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): ChannelFlow<T>
}
