/*
 * Iterates over a BufferedChannel by claiming receive cells one at a time: hasNext2 atomically
 * takes the next receive index, maps it to a segment and a cell, and asks the channel to hand over
 * that cell's element. A ready element is stored in receiveValue and true is returned at once.
 * Otherwise the iterator registers itself as the cell's waiter and suspends; the channel later
 * resumes it through receiveContinuation. next only reads the value that hasNext2 left behind and
 * resets it, so each next call must follow its own hasNext2 call.
 */
package app.channel

import coroutines.CancellableContinuation
import coroutines.ReceiveIterator
import coroutines.getOrCreate
import internals.Segment
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ChannelIterator<E> (
    val channel: BufferedChannel<E>,
) : ReceiveIterator<E?> {
    /**
     * Holds the element fetched by hasNext2, or the UNINITIALIZED or CLOSED sentinel; next
     * consumes it and puts UNINITIALIZED back.
     */
    var receiveValue: Any? = ChannelConstants.UNINITIALIZED

    /**
     * Set only while this iterator may be parked in a cell, so that cancellation can reach it; it
     * is cleared as soon as a result is taken.
     */
    var receiveContinuation: CancellableContinuation? = null

    /**
     * Passes a cell cancellation on to the suspended continuation; it does nothing when no
     * continuation is pending.
     */
    override fun onCancellation(segment: Segment<*>, index: Int) {
        receiveContinuation?.onCancellation(segment, index)
    }

    /**
     * Returns true or false directly when no suspension is needed; otherwise it returns whatever
     * contX.getResult yields. A close cause is thrown instead of returning false.
     */
    suspend fun hasNext2(): Any? = suspendCoroutineUninterceptedOrReturn { cont ->
        @Suppress("UNCHECKED_CAST")
        var segment: ChannelSegment<E> = BufferedChannel.receiveSegmentUpdater.get(channel) as ChannelSegment<E>
        // Each pass either gets a result, suspends, or sees the channel closed; any other outcome
        // abandons the claimed index and claims a new one.
        while (true) {
            // The closed check runs before an index is claimed, so a closed channel does not use
            // up further cells.
            if (channel.closedForReceive(BufferedChannel.receivers.get(channel), true)) {
                receiveValue = ChannelConstants.CLOSED
                val cause: Throwable? = channel.receiveCause()
                if (cause != null) throw cause
                // the channel has been closed normally
                return@suspendCoroutineUninterceptedOrReturn false
            }
            // Example: with a segment size of 32, receive index 70 falls in segment 2, cell 6.
            val r = BufferedChannel.receiveIdx.getAndIncrement(channel)
            val s = (ChannelConstants.SEGMENT_SIZE.toLong())
            val id = r / s
            val i = (r % s).toInt()

            // If the segment cannot be found, the claimed index is simply dropped and the loop
            // claims another one.
            if (segment.id != id) {
                segment = channel.findReceiveSegment(id, segment) ?: continue

            }
            @Suppress("UNCHECKED_CAST")
            when (val result = channel.updateCellReceive(segment, i, r, null)) {
                // With no waiter passed, FAILED is treated as impossible.
                ChannelConstants.FAILED -> {
                    throw IllegalStateException("unreachable")
                }
                // The cell cannot be used; for indices below the buffer end the slot is reported
                // cleaned before the next index is tried.
                ChannelConstants.RETRY -> {
                    if (r < channel.bufferEndCounter()) segment.onSlotCleaned()
                    continue
                }
                ChannelConstants.SUSPEND -> { // no element yet: register this iterator in the cell and suspend
                    // The continuation is created before registration so that a sender can resume
                    // it as soon as this iterator is stored in the cell.
                    val contX = cont.intercepted().getOrCreate()
                    try {
                        // Stored before the cell can see this iterator, so that an immediate
                        // cancellation can already find the continuation.
                        receiveContinuation = contX
                        // Leaving this block early skips resuming the continuation with `true`.
                        run cell@{
                            // The second attempt passes this iterator as the waiter, so SUSPEND
                            // here means it is now parked in the cell.
                            when (val result = channel.updateCellReceive(segment, i, r, this)) {
                                ChannelConstants.FAILED -> {
                                    // Registration was refused; the continuation is cancelled
                                    // through the cell path and is not resumed with true.
                                    onCancellation(segment, i)
                                    return@cell
                                }
                                // The registered attempt failed, so the search restarts from the
                                // channel's current receive segment with fresh indices, still
                                // offering this iterator as the waiter.
                                ChannelConstants.RETRY -> {
                                    if (r < channel.bufferEndCounter()) segment.onSlotCleaned()
                                    @Suppress("UNCHECKED_CAST")
                                    var segment_ = BufferedChannel.receiveSegmentUpdater.get(channel) as ChannelSegment<E>
                                    while (true) {
                                        // Is this channel closed?
                                        if (channel.closedForReceive(BufferedChannel.receivers.get(channel), true)) {
                                            // Update the `receiveValue` field and resume the continuation.
                                            val continuation = receiveContinuation!!
                                            receiveContinuation = null // release
                                            receiveValue = ChannelConstants.CLOSED
                                            val cause: Throwable? = channel.receiveCause()
                                            if (cause == null) { // the channel has been closed normally
                                                // Iteration ends normally with false; a later next()
                                                // would throw the channel's receive exception.
                                                continuation.resume(false)
                                            } else {
                                                continuation.resumeWithException(cause)
                                            }
                                            return@cell
                                        }
                                        // Obtain the `R`eceive-specific segment id and counter
                                        val r = BufferedChannel.receiveIdx.getAndIncrement(channel)
                                        // Same index-to-cell mapping as the outer loop, shadowing
                                        // r and i for the retried cell.
                                        val s =(ChannelConstants.SEGMENT_SIZE.toLong())
                                        val id = r / s
                                        val i = (r % s).toInt()

                                        if (segment_.id != id) {
                                            segment_ = channel.findReceiveSegment(id, segment_) ?: continue
                                        }
                                        when (val result = channel.updateCellReceive(segment_, i, r, this)) {
                                            ChannelConstants.FAILED -> {
                                                onCancellation(segment_, i)
                                                return@cell
                                            }
                                            ChannelConstants.RETRY -> {
                                                if (r < channel.bufferEndCounter()) segment_.onSlotCleaned()
                                                continue
                                            }
                                            // With a waiter passed, this loop treats SUSPEND as
                                            // impossible.
                                            ChannelConstants.SUSPEND -> {
                                                error("unexpected")
                                            }
                                            else -> {
                                                // The element has been retrieved; clean the slot and keep the result.
                                                segment_.onSlotCleaned()
                                                @Suppress("UNCHECKED_CAST")
                                                receiveValue = result as E
                                                receiveContinuation = null // release
                                                // Leaves the retry loop and falls through to the
                                                // resume with true below.
                                                break
                                            }
                                        }
                                    }
                                }
                                else -> { // element retrieved successfully
                                    segment.onSlotCleaned()
                                    @Suppress("UNCHECKED_CAST")
                                    receiveValue = result as E
                                    receiveContinuation = null // release
                                }
                            }
                            // Reached only when receiveValue holds an element; the caller then
                            // reads it with next().
                            contX.resume(true, null)
                        }
                    } catch (t: Throwable) {
                        // Release the continuation and rethrow the exception.
                        contX.cancelIfNeeded()
                        // After a failure the continuation is cancelled, so no stale waiter is
                        // left to be resumed.
                        throw t
                    }
                    // Returns true if the continuation was already resumed, or the suspension
                    // marker if it is still waiting.
                    return@suspendCoroutineUninterceptedOrReturn contX.getResult()
                }
                else -> { // element retrieved successfully
                    // Fast path: the element was ready, so no continuation was created.
                    segment.onSlotCleaned()
                    @Suppress("UNCHECKED_CAST")
                    receiveValue = result as E
                    return@suspendCoroutineUninterceptedOrReturn true
                }
            }
        }
    }

    /**
     * Returns the value fetched by the last hasNext2 call, or throws if that call saw the channel
     * closed.
     */
    operator fun next(): Any? {
        // Read the already received result.
        val result = receiveValue
        // Precondition: hasNext2 must have stored a result since the previous next.
        if (result === ChannelConstants.UNINITIALIZED) throw IllegalStateException("`hasNext()` has not been invoked")
        // Reset before the checks, so a closed result is reported only once.
        receiveValue = ChannelConstants.UNINITIALIZED
        if (result === ChannelConstants.CLOSED) throw channel.receiveException()
        return result
    }
}
