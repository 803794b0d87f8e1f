/*
 * Stores a fixed block of channel cells in one atomic array, with two entries per cell, and cleans
 * up a cell whose waiting sender or receiver was cancelled. onCancelledRequest reads the cell
 * state. It swaps a parked iterator or Waiter for an interrupted marker, clears the element and
 * reports the slot cancelled. It spins while a resumption is in progress and returns at once on
 * final states.
 */
package app.channel

import java.util.concurrent.atomic.AtomicReferenceArray
import kotlin.coroutines.CoroutineContext
import coroutines.ReceiveIterator
import internals.Segment

 class ChannelSegment<E> (
    id: Long,
    prev: ChannelSegment<E>?,
    val channel: BufferedChannel<E>?,
    pointers: Int
) : Segment<ChannelSegment<E>>(id, prev, pointers) {
    override val numberOfSlots: Int get() = ChannelConstants.SEGMENT_SIZE

    // Two entries per cell: the element at `index * 2` and the state at `index * 2 + 1`.
    val data: AtomicReferenceArray<Any?> = AtomicReferenceArray<Any?>( ChannelConstants.SEGMENT_SIZE * 2)

    // ########################
    // # Manipulation by Data #
    // ########################

    fun set(index: Int, value: Any?) {
        data.set(index * 2, value)
    }

    /**
     * Keeps retrying while the state still reads as from, so false means another thread set a
     * different state.
     */
    fun casState(index: Int, from: Any?, to: Any?): Boolean {
        val stateIndex = index * 2 + 1
        do {
            if (data.compareAndSet(stateIndex, from, to)) return true
        } while (data.get(stateIndex) === from)
        return false
    }
    fun getState(index: Int): Any? = data[index * 2 + 1]
    fun setState(index: Int, value: Any?) {
        data[index * 2 + 1] = value
    }

    // ##########################
    // # SEGMENT Implementation #
    // ##########################

    /**
     * Cleans the cell of a cancelled sender or receiver. Indices at or above
     * the segment size denote a cancelled sender.
     */
    override fun onCancelledRequest(index: Int, context: CoroutineContext) {
        // Indices are shifted for senders. With a segment size of 32, index 35 means a cancelled
        // sender in slot 3, while index 3 means a cancelled receiver in slot 3.
        val send = index >= ChannelConstants.SEGMENT_SIZE
        val slot = if (send) index - ChannelConstants.SEGMENT_SIZE else index
        data.get(slot * 2)
        while (true) {
            val update: Any? = getState(slot)
            when {
                // A waiter is still in the cell: mark it as interrupted.
                update is ReceiveIterator<*> || update is Waiter -> {
                    // A failed CAS means the state changed, so it is read again.
                    if (!casState(slot, update, if (send) ChannelConstants.INTERRUPTED_SEND else ChannelConstants.INTERRUPTED_RCV)) {
                        continue
                    }
                    set(slot, null)
                    // The receiver flag is the opposite of send, so only receiver cancellations
                    // are reported to the channel.
                    onCellCancelled(slot, !send)
                    if (send) channel!!
                    return
                }
                update === ChannelConstants.INTERRUPTED_SEND || update === ChannelConstants.INTERRUPTED_RCV -> {
                    set(slot, null)
                    if (send) channel!!
                    return
                }
                // A resumption is in progress: wait for it.
                update === ChannelConstants.RESUMING_BY_EB || update === ChannelConstants.RESUMING_BY_RCV -> continue
                // The cell already completed, holds a buffered element or was closed, so there is
                // nothing to clean.
                update === ChannelConstants.DONE_RCV || update === ChannelConstants.IN_BUFFER || update === ChannelConstants.CLOSED -> return
                else -> throw IllegalStateException("unexpected state: $update")
            }
        }
    }

    /**
     * For receivers the channel gets the global cell number; for example, segment 2 and index 5
     * with a segment size of 32 give 69.
     */
    fun onCellCancelled(index: Int, receiver: Boolean) {
        if (receiver) {
            channel!!.onCancelledRequest(id * ChannelConstants.SEGMENT_SIZE + index)
        }
        onSlotCancelled()
    }
}
