package androidx.media3.exoplayer.audio

import android.os.SystemClock

import androidx.media3.common.ParserException
import androidx.media3.datasource.DataSourceException
import androidx.media3.datasource.cache.CacheDataSink.CacheDataSinkException

import buffer.LineSource

import com.android.billingclient.api.l_2

import dash.SegmentIndex

import extractor.MediaInput
import extractor.MediaOutput
import extractor.SeekIndex
import extractor.SegmentTable
import extractor.TrackSink

import http.HeaderList

import io.albeto.libbox.CommandClientHandler
import io.albeto.libbox.ConnectionEvents
import io.albeto.libbox.Libbox
import io.albeto.libbox.LogIterator
import io.albeto.libbox.OutboundGroupIterator
import io.albeto.libbox.StatusMessage
import io.albeto.libbox.StringIterator

import java.io.EOFException
import java.io.InterruptedIOException
import java.io.UnsupportedEncodingException

import logging.Logger

import manifest.UriRange

import seek.WrappedSeekIndex

/**
 * One class serving several roles picked by b: a chunk of a growable bit set (1), a header reader
 * over a LineSource (2), a wrapper that shifts positions or segment times by c, and a
 * status-monitor callback that logs d and c.
 */
class f0_2 : CommandClientHandler, MediaInput, MediaOutput, SegmentIndex {

    /** Selects the role of this instance; 1 is a 64-bit chunk of a growable bit set. */
    @JvmField
    val b: Int
    @JvmField
    var c: Long = 0L
    /**
     * Per role this is the next chunk, the LineSource, the wrapped input, output or SegmentTable,
     * the pending exception held by F, or the attempt tag that gets logged.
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

    constructor(source: LineSource) {
        b = 2
        d = source
        // Remaining length budget shared by all header lines read in B; each line's length is
        // subtracted from it.
        c = 262144L
    }

    /**
     * Positions and lengths of invert are reported shifted down by scaleX, so scaleX reads as
     * position 0.
     */
    constructor(invert: MediaInput, scaleX: Long) {
        b = 5
        d = invert
        androidx.media3.common.util.b_2.c(invert.getPosition() >= scaleX)
        c = scaleX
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

    // reads header lines until an empty one, counting their length against the limit in c
    @Throws(EOFException::class)
    fun B(): HeaderList {
        val header = l_2(1)
        while (true) {
            val line = (d as LineSource).readLine(c)
            c = c - line.length.toLong()
            if (line.isEmpty()) break
            // Searching from index 1 keeps a leading colon from being taken as the separator, so
            // lines like ":x" fall to the next branch.
            val valueStart = line.indexOf(':', startIndex = 1)
            when {
                valueStart != -1 -> header.d(line.substring(0, valueStart), line.substring(valueStart + 1))
                // Indexing is safe here because an empty line already ended the loop.
                line[0] == ':' -> header.d("", line.substring(1))
                else -> header.d("", line)
            }
        }
        return header.e()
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

    override fun a(l: Long): Long {
        // Table times are shifted back by c; i adds c to its query for the same reason.
        return (d as SegmentTable).times[l.toInt()] - c
    }

    override fun b(value: ByteArray, log: Int, index: Int, existingDataSpec: Boolean): Boolean {
        return (d as MediaInput).b(value, 0, index, existingDataSpec)
    }

    override fun c(value: Long, date: Long): Long {
        return (d as SegmentTable).durations[value.toInt()]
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

    override fun d() {
        (d as MediaInput).d()
    }

    override fun disconnected(message: String?) {
        val objectTag = d as String?
        val tag = "SingboxStatusMonitor"
        val msg = "[attempt=%s] status monitor disconnected: %s"
        Logger.withTag(tag).debug(msg, objectTag, message)
    }

    override fun e(v: Long, durationUs: Long): Long {
        return 0
    }

    override fun f(durationUs: Long, positionUs: Long): Long {
        return -9223372036854775807L
    }

    override fun g(log: Long): UriRange {
        val x = log.toInt()
        val table = d as SegmentTable
        return UriRange(null, table.offsets[x].toLong(), table.sizes[x].toLong())
    }

    override fun getLength(): Long {
        return (d as MediaInput).getLength() - c
    }

    override fun getPosition(): Long {
        return (d as MediaInput).getPosition() - c
    }

    override fun h(
        feedData: ByteArray,
        start: Int,
        length: Int,
        position: Boolean
    ): Boolean {
        return (d as MediaInput).h(feedData, 0, length, position)
    }

    override fun i(log: Long, positionX: Long): Long {
        val time = (d as SegmentTable).times
        // Undoes the shift applied in a, so the search runs in the table's own time base.
        val value = log + c
        return androidx.media3.common.util.a0_2.d(time, value, true).toLong()
    }

    override fun initializeClashMode(query: StringIterator?, clashMode: String?) {
    }

    override fun j(
        composite: Int,
        format: ByteArray,
        formatFlags: Int
    ) {
        (d as MediaInput).j(composite, format, formatFlags)
    }

    override fun k(): Long {
        return (d as MediaInput).k() - c
    }

    override fun l(index: Long): Long {
        return (d as SegmentTable).count.toLong()
    }

    override fun m(message: Int) {
        (d as MediaInput).m(message)
    }

    override fun n(
        result: Int,
        item: ByteArray,
        position: Int
    ): Int {
        return (d as MediaInput).n(result, item, position)
    }

    override fun o(value: Int): Int {
        return (d as MediaInput).o(value)
    }

    override fun p(advance: Int) {
        (d as MediaInput).p(advance)
    }

    override fun q() {
        (d as MediaOutput).q()
    }

    override fun r(seekMap: SeekIndex) {
        (d as MediaOutput).r(WrappedSeekIndex(this, seekMap, seekMap))
    }

    @Throws(
        ParserException::class,
        DataSourceException::class,
        CacheDataSinkException::class,
        InterruptedIOException::class,
        UnsupportedEncodingException::class
    )
    override fun read(position: ByteArray, log: Int, longValue: Int): Int {
        return (d as MediaInput).read(position, log, longValue)
    }

    override fun readFully(v: ByteArray, start: Int, bytesRead: Int) {
        (d as MediaInput).readFully(v, start, bytesRead)
    }

    override fun s(): Boolean {
        return true
    }

    override fun setDefaultLogLevel(level: Int) {
    }

    override fun t(): Long {
        return 0L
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

    override fun u(x: Int, period: Int): TrackSink {
        return (d as MediaOutput).u(x, period)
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

    override fun w(position: Long, durationUs: Long): Long {
        return (d as SegmentTable).count.toLong()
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
