package androidx.media3.exoplayer.audio

import android.os.SystemClock

import io.albeto.libbox.CommandClientHandler
import io.albeto.libbox.ConnectionEvents
import io.albeto.libbox.Libbox
import io.albeto.libbox.LogIterator
import io.albeto.libbox.OutboundGroupIterator
import io.albeto.libbox.StatusMessage
import io.albeto.libbox.StringIterator

import logging.Logger

/**
 * One class serving several roles picked by b: a chunk of a growable bit set (1), a holder of a
 * pending exception (F), and a status-monitor callback that logs d and c (3).
 */
class f0_2 : CommandClientHandler {

    /** Selects the role of this instance; 1 is a 64-bit chunk of a growable bit set. */
    @JvmField
    val b: Int
    @JvmField
    var c: Long = 0L
    /**
     * Per role this is the next chunk, the pending exception held by F, or the attempt tag that
     * gets logged.
     */
    @JvmField
    var d: Any? = null

    constructor(invert: Long, delegate: Any?, kind: Int) {
        b = kind
        c = invert
        d = delegate
    }

    constructor(delegate: Any?, invert: Long, kind: Int) {
        b = kind
        d = delegate
        c = invert
    }

    constructor(kind: Int) {
        b = kind
        when (kind) {
            1 -> {
                c = 0L
            }
            else -> {}
        }
    }

    fun A(i: Int, value: Boolean) {
        if (i >= 64) {
            y()
            val next = d as f0_2
            next.A(i - 64, value)
            return
        }
        // shift the bits at and above the index up by one; the top bit moves into the next chunk
        val currentOverflow = c and Long.MIN_VALUE != 0L
        val lowMask = (1L shl i) - 1L
        val highMask = lowMask.inv()
        // With c = 0b1011 and i = 1, the bits from 1 up become 0b10100 and bit 0 stays, giving
        // 0b10101 before bit 1 is written.
        c = ((c and highMask) shl 1) or (c and lowMask)
        if (value) E(i) else v(i)
        // Without a carry or a next chunk nothing moves past bit 63, so no chunk is allocated; an
        // existing next chunk must still shift up even when the carry is 0.
        if (!currentOverflow && (d as f0_2?) == null) return
        y()
        (d as f0_2).A(0, currentOverflow)
    }

    fun C(i: Int): Boolean {
        if (i >= 64) {
            y()
            return (d as f0_2).C(i - 64)
        }
        val bit = 1L shl i
        val removed = c and bit != 0L
        val cleared = c and bit.inv()
        c = cleared
        // Bit i is already clear, so the lowest bit of the rotated part is 0 and the rotation acts
        // as a shift that leaves the top bit 0. With c = 0b10110 and i = 2 the result is 0b1010.
        val mask = bit - 1L
        // keep the bits below the index and shift the ones above it down by one
        c = (cleared and mask) or java.lang.Long.rotateRight(mask.inv() and cleared, 1)
        val overflow = d as f0_2?
        if (overflow != null) {
            // pull the next chunk's lowest bit into the top bit of this chunk
            if (overflow.z(0)) E(Long.SIZE_BITS - 1)
            (d as f0_2).C(0)
        }
        return removed
    }

    /**
     * Clears every chunk but keeps them all allocated.
     */
    fun D() {
        c = 0
        val next = d as f0_2?
        next?.D()
    }

    /**
     * Setting a bit past 63 allocates every chunk needed to hold it.
     */
    fun E(i: Int) {
        if (i >= 64) {
            y()
            (d as f0_2).E(i - 64)
            return
        }
        c = c or (1L shl i)
    }

    // keeps the first failure; once 100 ms have passed since it, it is thrown with later ones suppressed
    fun F(e: Exception) {
        val currentTimeMs: Long = SystemClock.elapsedRealtime()
        // Only the first failure is stored; a failure arriving before the deadline is not kept.
        if ((d as Exception?) == null) {
            d = e
            c = currentTimeMs + 100L
        }
        // elapsedRealtime is monotonic, so wall-clock changes do not move the deadline.
        if (currentTimeMs >= c) {
            val first = d as Exception
            // Throwable.addSuppressed rejects self-suppression, so the first failure is never
            // added to itself.
            if (first !== e) {
                first.addSuppressed(e)
            }
            val err = d as Exception
            // Clearing before the throw lets the next failure start a fresh 100 ms window.
            d = null
            throw err
        }
    }

    override fun clearLogs() {
    }

    override fun connected() {
        val objectTag = d as String?
        val tag = "SingboxStatusMonitor"
        val msg = "[attempt=%s] status monitor connected nodeId=%s"
        // The attempt tag comes from d and the node id from c.
        Logger.withTag(tag).debug(msg, objectTag, c)
    }

    override fun disconnected(message: String?) {
        val objectTag = d as String?
        val tag = "SingboxStatusMonitor"
        val msg = "[attempt=%s] status monitor disconnected: %s"
        Logger.withTag(tag).debug(msg, objectTag, message)
    }

    override fun initializeClashMode(query: StringIterator?, clashMode: String?) {
    }

    override fun setDefaultLogLevel(level: Int) {
    }

    override fun toString(): String {
        return when (b) {
            // Chunks print highest first, separated by "xx", without leading zeros: a low chunk of
            // 5 with a next chunk of 1 gives "1xx101".
            1 -> if ((d as f0_2?) == null) java.lang.Long.toBinaryString(c)
            else (d as f0_2).toString() + "xx" + java.lang.Long.toBinaryString(c)
            else -> super.toString()
        }
    }

    override fun updateClashMode(clashMode: String?) {
    }

    fun v(i: Int) {
        // Clearing past the existing chunks does nothing and allocates none, unlike E and z.
        if (i >= 64) {
            (d as f0_2?)?.v(i - 64)
            return
        }
        c = c and (1L shl i).inv()
    }

    override fun writeConnectionEvents(messageOrEvents: ConnectionEvents?) {
    }

    override fun writeGroups(messageOrGroup: OutboundGroupIterator?) {
    }

    override fun writeLogs(messageOrBundle: LogIterator?) {
    }

    override fun writeStatus(messageOrStatus: StatusMessage?) {
        // Null statuses and those reporting memory below 80 are not logged.
        if (messageOrStatus == null || messageOrStatus.getMemory() < 80L) return
        Logger.withTag("SingboxStatusMonitor").debug(
            "[attempt=%s] status monitor nodeId=%s memory=%s raw=%s goroutines=%s in=%s out=%s",
            d as String?,
            c as Any,
            Libbox.formatMemoryBytes(messageOrStatus.getMemory()) as Any,
            messageOrStatus.getMemory() as Any,
            messageOrStatus.getGoroutines() as Any,
            messageOrStatus.getConnectionsIn() as Any,
            messageOrStatus.getConnectionsOut() as Any,
        )
    }

    /**
     * Returns the number of set bits at indices less than the specified index.
     *
     * @param i The index for which to compute rank.
     * @return The number of set bits at indices < i.
     */
    fun x(i: Int): Int {
        val next = d as f0_2?
        if (next == null) {
            // With no next chunk, every index from 64 up lies past the stored bits, so the whole
            // chunk counts.
            return if (i >= 64) {
                java.lang.Long.bitCount(c)
            } else {
                java.lang.Long.bitCount(c and ((1L shl i) - 1L))
            }
        }
        // With c = 0b1011 and i = 2, bits 0 and 1 are counted, giving 2.
        if (i < 64) return java.lang.Long.bitCount(c and ((1L shl i) - 1L))
        return next.x(i - 64) + java.lang.Long.bitCount(c)
    }

    /**
     * Ensures there is a next chunk that holds the bits from index 64 on.
     */
    fun y() {
        if ((d as f0_2?) == null) d = f0_2(1)
    }

    fun z(i: Int): Boolean {
        if (i >= 64) {
            // Reading past bit 63 allocates chunks, so a query alone can grow the set.
            y()
            val next = d as f0_2
            return next.z(i - 64)
        }
        return c and (1L shl i) != 0L
    }

}
