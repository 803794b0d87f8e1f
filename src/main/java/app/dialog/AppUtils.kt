/*
 * Gathers unrelated helpers behind one class whose kind, fixed at construction, switches how
 * several interface methods behave. Kind 7 makes it a subtitle parser factory, kind 12 makes the
 * extractor-sink methods throw, kind 25 makes now() read elapsed time, and other kinds take the
 * default branches. Instance methods also hold two lazily created shared objects guarded by this
 * object's monitor, a one-time network time load, and card shadow padding. The companion holds
 * stateless helpers for HTTP log formatting, protocol list encoding, a sorted-line lookup, hex and
 * UTF-8 byte conversion, Bundle marshalling and dialog creation.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcel
import android.os.SystemClock
import android.text.TextUtils
import androidx.cardview.widget.CardView
import androidx.media3.exoplayer.q
import androidx.room.c_2
import androidx.work.impl.constraints.trackers.h_2
import animation.KeyframeProvider
import app.api.PurchaseSyncKt
import app.net.NetConstants
import app.transport.StringUtils
import app.vpn.ConnectionManager
import billing.BillingInitCallback
import billingstate.BillingState
import bytes.ByteQueue
import bytes.ImmutableBytes
import card.CardHolder
import cardshape.CardPadding
import cardshape.RoundedCardDrawable
import clock.NetworkTime
import dvb.DvbCueParser
import extractor.DiscardingTrackSink
import extractor.ExtractorSink
import extractor.Mp4VttCueParser
import extractor.SeekIndex
import extractor.TimestampConverter
import extractor.TrackSink
import hex.HexDecoder
import http.HeaderList
import http.HttpProtocol
import items.ItemBuffer
import items.ItemCollection
import keyframe.AnimationKeyframe
import kotlin.collections.h0_2
import loader.Loadable
import logging.Logger2
import media.TrackFormat
import menu.MenuCallback
import menu.MenuModel
import netlog.RequestLog
import network.HttpConnection
import okhttp3.internal.publicsuffix.PublicSuffixDatabase
import release.ReleaseCallback
import ssa.SsaCueParser
import storage.StorageManager
import subrip.SubripCueParser
import subtitle.CueParser
import subtitle.CueParserFactory
import text.TextJoiner
import ttml.TtmlCueParser
import tx3g.Tx3gCueParser
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ConcurrentHashMap

open class AppUtils : Loadable, CueParserFactory, ReleaseCallback, TimestampConverter, ExtractorSink,
    KeyframeProvider, BillingInitCallback, MenuCallback {

    // Selects which behaviour the shared implementations use.
    @JvmField
    val kind: Int

    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Fixes kind to 22, which matches none of the switched kinds, so every kind-dependent method
     * takes its default branch.
     */
    constructor(storageManager: StorageManager, samWithReceiverResolvers: h0_2) {
        kind = 22
        StorageManager.description
        ConcurrentHashMap<Any, Any>(3, 1.0f, 2)
    }

    /**
     * Fixes kind to 18, which also falls through to every default branch.
     */
    constructor() {
        kind = 18
        ItemCollection.DEFAULT_KEY
        ItemBuffer.EMPTY
    }

    /**
     * Creates the shared ConnectionManager lazily with double-checked locking. The unlocked read
     * serves the common case, and the second read under the lock stops two threads that both saw
     * null from each creating one. The lock is this AppUtils object, so calls made through
     * different AppUtils instances do not exclude each other.
     */
    fun getDatabase(context: Context): ConnectionManager {
        val current = ConnectionManager.instance
        if (current == null) {
            synchronized(this) {
                var created = ConnectionManager.instance
                if (created == null) {
                    // The application context is stored instead of the caller's context, so the
                    // shared instance does not keep an Activity or other short-lived context
                    // reachable.
                    val applicationContext = context.applicationContext
                    created = ConnectionManager(applicationContext)
                    ConnectionManager.instance = created
                }
                return created
            }
        }
        return current
    }

    /**
     * Follows the same double-checked pattern as getDatabase for PurchaseSyncKt.instance, also
     * locking on this AppUtils object.
     */
    fun getInstance(): PurchaseSyncKt {
        val current = PurchaseSyncKt.instance
        if (current == null) {
            synchronized(this) {
                var created = PurchaseSyncKt.instance
                if (created == null) {
                    created = PurchaseSyncKt()
                    PurchaseSyncKt.instance = created
                }
                return created
            }
        }
        return current
    }

    private fun clearDatabaseInstance() {}

    fun ratio(first: Float, second: Float): Float {
        return 1.0f
    }

    /**
     * Data type 7 gets 6; every other value, negatives included, gets 3.
     */
    fun retryCount(dataType: Int): Int {
        if (dataType == 7) {
            return 6
        }
        return 3
    }

    /**
     * Kind 25 uses elapsedRealtime, which counts from boot and is not moved by wall-clock changes.
     * All other kinds use currentTimeMillis, so values from different kinds cannot be compared.
     */
    fun now(): Long {
        return when (kind) {
            25 -> SystemClock.elapsedRealtime()
            else -> System.currentTimeMillis()
        }
    }

    /**
     * Copies the card view's padding settings into its RoundedCardDrawable, then sets the holder's
     * shadow padding to match. Both casts throw ClassCastException if the holder carries other
     * types.
     */
    fun updatePadding(holder: CardHolder, padding: Float) {
        val drawable = holder.background as RoundedCardDrawable
        val cardView = holder.cardView as CardView
        val useCompatPadding = cardView.useCompatPadding
        val preventCornerOverlap = cardView.preventCornerOverlap
        // Bounds are recomputed and a redraw requested only when the padding or either flag
        // differs from what the drawable already holds, so repeated calls with the same values
        // skip updateBounds and invalidateSelf.
        if (padding != drawable.padding || drawable.useCompatPadding != useCompatPadding ||
            drawable.preventCornerOverlap != preventCornerOverlap
        ) {
            drawable.padding = padding
            drawable.useCompatPadding = useCompatPadding
            drawable.preventCornerOverlap = preventCornerOverlap
            drawable.updateBounds(null)
            drawable.invalidateSelf()
        }
        // Without compat padding no shadow inset is reserved, so all four sides are zeroed.
        if (!cardView.useCompatPadding) {
            holder.setShadowPadding(0, 0, 0, 0)
            return
        }
        val current = holder.background as RoundedCardDrawable
        val currentPadding = current.padding
        val radius = current.radius
        // Fractional paddings round up, for example 4.2 becomes 5. Left and right share the
        // horizontal value, and top and bottom share the vertical one.
        val horizontal = Math.ceil(
            CardPadding.horizontalPadding(currentPadding, radius, cardView.preventCornerOverlap).toDouble()
        ).toInt()
        val vertical = Math.ceil(
            CardPadding.verticalPadding(currentPadding, radius, cardView.preventCornerOverlap).toDouble()
        ).toInt()
        holder.setShadowPadding(horizontal, vertical, horizontal, vertical)
    }

    override fun onCloseMenu(menu: MenuModel, allMenusAreClosing: Boolean) {}

    /**
     * Only kind 7 reads the MIME type. dvbsubs, pgs, x-mp4-vtt and x-quicktime-tx3g return 2; vtt,
     * x-ssa, x-subrip and ttml+xml return 1; a null or any other type throws. All other kinds
     * return 1 without looking at the format.
     */
    override fun cueReplacementBehavior(format: TrackFormat): Int {
        when (kind) {
            7 -> {
                val mimeType = format.sampleMimeType
                if (mimeType != null) {
                    when (mimeType) {
                        "application/dvbsubs",
                        "application/pgs",
                        "application/x-mp4-vtt",
                        "application/x-quicktime-tx3g" -> return 2

                        "text/vtt",
                        "text/x-ssa",
                        "application/x-subrip",
                        "application/ttml+xml" -> return 1
                    }
                }
                // Reached both for a null MIME type and for any type outside the eight listed
                // above.
                throw IllegalArgumentException(StringUtils.prefixed("Unsupported MIME type: ", mimeType))
            }

            else -> return 1
        }
    }

    override fun onReleased() {}

    override fun toTargetTime(timeUs: Long): Long {
        return timeUs
    }

    override fun isCachedValueEnabled(progress: Float): Boolean {
        throw IllegalStateException("not implemented")
    }

    override fun currentKeyframe(): AnimationKeyframe {
        throw IllegalStateException("not implemented")
    }

    override fun isValueChanged(progress: Float): Boolean {
        return false
    }

    override fun onOpenSubMenu(menu: MenuModel): Boolean {
        return false
    }

    override fun isEmpty(): Boolean {
        return true
    }

    @Throws(IOException::class)
    override fun load() {
        // loaderLock serializes whole loads, so a second caller waits and then sees initialized.
        // valueLock guards only the shared fields and is released around queryTime, so code that
        // takes valueLock alone is not held up during the query.
        synchronized(NetworkTime.loaderLock) {
            val valueLock = NetworkTime.valueLock
            synchronized(valueLock) {
                if (NetworkTime.initialized) {
                    return
                }
            }
            // If queryTime throws, initialized stays false and the next load call runs the query
            // again.
            val time = NetworkTime.queryTime()
            synchronized(valueLock) {
                // The time and the flag are set together under valueLock, so anyone who checks
                // initialized under that lock also sees the stored time.
                NetworkTime.syncedTime = time
                NetworkTime.initialized = true
            }
        }
    }

    override fun startDelayProgress(): Float {
        return 0.0f
    }

    /**
     * Kind 7 accepts exactly the eight MIME types that create and cueReplacementBehavior handle,
     * so the three lists must change together. A null MIME type yields false, and other kinds
     * support nothing.
     */
    override fun supportsFormat(format: TrackFormat): Boolean {
        return when (kind) {
            7 -> {
                val mimeType = format.sampleMimeType
                mimeType == "text/x-ssa" || mimeType == "text/vtt" ||
                    mimeType == "application/x-mp4-vtt" || mimeType == "application/x-subrip" ||
                    mimeType == "application/x-quicktime-tx3g" ||
                    mimeType == "application/pgs" || mimeType == "application/dvbsubs" ||
                    mimeType == "application/ttml+xml"
            }

            else -> false
        }
    }

    /**
     * For kind 7, each supported MIME type gets a new parser, and the format's initialization data
     * goes to the DVB, tx3g and SSA parsers. Other kinds always throw, which matches
     * supportsFormat returning false for them.
     */
    override fun create(format: TrackFormat): CueParser {
        when (kind) {
            7 -> {
                val mimeType = format.sampleMimeType
                val initializationData = format.initializationData
                if (mimeType != null) {
                    when (mimeType) {
                        "application/dvbsubs" -> return DvbCueParser(initializationData)
                        "application/pgs" -> return h_2(8)
                        "application/x-mp4-vtt" -> return Mp4VttCueParser(1)
                        "text/vtt" -> return CardHolder(12)
                        "application/x-quicktime-tx3g" -> return Tx3gCueParser(initializationData)
                        "text/x-ssa" -> return SsaCueParser(initializationData)
                        "application/x-subrip" -> return SubripCueParser()
                        "application/ttml+xml" -> return TtmlCueParser()
                    }
                }
                throw IllegalArgumentException(StringUtils.prefixed("Unsupported MIME type: ", mimeType))
            }

            else -> throw IllegalStateException("This SubtitleParser.Factory doesn't support any formats.")
        }
    }

    override fun onInitSucceeded() {}

    /**
     * Logs the failure under the "iap" tag, then clears BillingState.initialized.
     */
    override fun onInitFailed(message: String?) {
        Logger2.tag("iap").log(StringUtils.prefixed("initFailed:", message))
        BillingState.initialized = false
    }

    /**
     * Kind 12 throws from endTracks, setSeekIndex and track. Every other kind treats them as
     * no-ops, and track hands back a discarding sink.
     */
    override fun endTracks() {
        when (kind) {
            12 -> throw UnsupportedOperationException()
            else -> return
        }
    }

    override fun setSeekIndex(seekIndex: SeekIndex) {
        when (kind) {
            12 -> throw UnsupportedOperationException()
            else -> return
        }
    }

    override fun endProgress(): Float {
        return 1.0f
    }

    override fun cancelLoad() {}

    /**
     * A new DiscardingTrackSink is created on every call, whatever id and type are passed.
     */
    override fun track(id: Int, type: Int): TrackSink {
        when (kind) {
            12 -> throw UnsupportedOperationException()
            else -> return DiscardingTrackSink()
        }
    }

    private fun ignoreSeekIndex(seekIndex: SeekIndex) {}

    companion object {

        @JvmField
        var instance: AppUtils? = null

        @JvmStatic
        fun marshallBundle(list: ItemCollection, count: Long): ByteArray {
            val parcel = Parcel.obtain()
            val bundle = Bundle()

            val toBundle = q(29)
            val arrayList = ArrayList<Bundle?>(list.size)
            val iterator: MutableIterator<*> = list.iterator()
            while (iterator.hasNext()) {
                arrayList.add(toBundle.apply(iterator.next()) as Bundle)
            }
            bundle.putParcelableArrayList("c", arrayList)
            bundle.putLong("d", count)

            parcel.writeBundle(bundle)

            // The bytes are taken before recycle, because recycle hands the Parcel back for reuse
            // and it must not be read after that.
            val marshall = parcel.marshall()
            parcel.recycle()
            return marshall
        }

        @JvmStatic
        fun isDalvik(): Boolean {
            // A missing java.vm.name property gives false rather than throwing.
            return "Dalvik" == System.getProperty("java.vm.name")
        }

        @JvmStatic
        @Throws(IOException::class)
        fun openConnection2(url: String?): HttpConnection {
            val httpURLConnection = URL(url).openConnection() as HttpURLConnection
            httpURLConnection.setRequestMethod("GET")
            httpURLConnection.connect()

            return HttpConnection(httpURLConnection)
        }

        @JvmStatic
        fun toUtf8ByteString(str: String): ImmutableBytes {
            val bytes = str.toByteArray(kotlin.text.Charsets.UTF_8)
            val byteString = ImmutableBytes(bytes)
            // The source string is stored in the utf8 field alongside the encoded bytes.
            byteString.utf8 = str

            return byteString
        }

        @JvmStatic
        fun formatRequestLog(log: RequestLog): Array<String> {
            val headers: String = (log.headers as HeaderList).toString()

            val message = TextJoiner.join(
                "Method: @",
                log.method as String,
                NetConstants.SEPARATOR,
                if (AppUtils.isBlank(headers)) "" else StringUtils.concat(
                    "Headers:",
                    NetConstants.LINE_SEPARATOR,
                    AppUtils.formatTree(headers)
                )
            )

            val result = message.split(NetConstants.LINE_SEPARATOR).toTypedArray()
            return result
        }

        @JvmStatic
        fun formatResponseLog(
            headers: String?,
            tookMs: Long,
            code: Int,
            isSuccessful: Boolean,
            segments: ArrayList<String?>,
            message: String?
        ): Array<String> {
            val url = StringBuilder()
            for (s in segments) {
                url.append("/").append(s)
            }

            val path = url.toString()

            val pathString =
                if (!TextUtils.isEmpty(path)) StringUtils.suffixed(path, " - ") else ""
            // Headers that are null or made only of whitespace or control characters drop the
            // whole Headers block.
            val headersString = if (AppUtils.isBlank(headers)) {
                ""
            } else {
                StringUtils.concat("Headers:", NetConstants.LINE_SEPARATOR, AppUtils.formatTree(headers))
            }

            val stringBuilder: StringBuilder = StringBuilder()
                .append(pathString).append("is success : ").append(isSuccessful).append(" - Received in: ")
                .append(tookMs).append("ms").append(NetConstants.SEPARATOR).append("Status Code: ").append(code)
                .append(" / ").append(message)

            val response = c_2.m(
                stringBuilder,
                NetConstants.SEPARATOR,
                headersString
            )

            val result = response.split(NetConstants.LINE_SEPARATOR).toTypedArray()
            return result
        }

        @JvmStatic
        fun findDomainRule(
            domainBytes: ByteArray,
            rules: Array<ByteArray?>,
            domainRulesIndex: Int
        ): String? {
            val publicSuffixDatabase = PublicSuffixDatabase.e

            var rangeStart = 0
            var rangeEnd = domainBytes.size

            // Binary search over the newline-separated entries.
            while (rangeStart < rangeEnd) {
                // Steps back from the midpoint to the previous '\n', or to -1 at the start, so
                // lineStart lands on the first byte of the line that contains the midpoint.
                var pos = (rangeStart + rangeEnd) / 2
                while (pos > -1 && domainBytes[pos].toInt() != '\n'.code) {
                    pos--
                }
                val lineStart = pos + 1

                // Search sequentially from lineStart to find endOfLine.
                var offset = 1
                // Offset starts at 1, so a line is taken as at least one byte long before its
                // '\n'.
                while (domainBytes[lineStart + offset].toInt() != '\n'.code) {
                    offset++
                }
                val lineEnd = lineStart + offset
                val lineLength = lineEnd - lineStart
                var rulePos = domainRulesIndex
                var byteOfLabel = 0
                var partLength = 0
                // isRuleLine marks that the next rule byte to compare is the implied '.' between
                // two labels.
                var isRuleLine = false

                // Compare the bytes of the rule and the line as unsigned values.
                var compareResult: Int
                while (true) {
                    val ruleByte: Int
                    if (isRuleLine) {
                        isRuleLine = false
                        // Fake the '.' before the current rule.
                        ruleByte = '.'.code
                    } else {
                        ruleByte = rules[rulePos]!![byteOfLabel].toInt() and 0xff
                    }
                    // Example: rules ["foo", "com"] against the line "foo.com". f, o and o match,
                    // the label ends so a '.' is compared next, then c, o and m, and partLength
                    // reaches 7, the line length, with compareResult 0.
                    compareResult = ruleByte - (domainBytes[lineStart + partLength].toInt() and 0xff)
                    if (compareResult != 0) {
                        break
                    }
                    partLength++
                    byteOfLabel++

                    // Stop once every byte of the line has been compared.
                    if (partLength == lineLength) {
                        break
                    }

                    // Move to the next label of the rule, if any.
                    if (rules[rulePos]!!.size == byteOfLabel) {
                        // All labels are used up while the line still has bytes, so the rule is a
                        // strict prefix of the line. The size check below then sends the search to
                        // the lower half.
                        if (rulePos == rules.size - 1) {
                            break
                        }
                        rulePos++
                        byteOfLabel = -1
                        isRuleLine = true
                    }
                }

                // A positive difference means the rule sorts after this line, so the search
                // resumes just past its '\n'.
                if (compareResult > 0) {
                    rangeStart = lineEnd + 1
                    continue
                }
                // In the foo.com example, lineBytesLeft is 0 and the rule bytes left are 3 - 3 in
                // "com", so the sizes match and the line is returned. A line "foo" would stop at
                // partLength 3 with the 3 bytes of "com" unmatched, which sends the search upward.
                if (compareResult == 0) {
                    val lineBytesLeft = lineLength - partLength
                    var ruleSize = rules[rulePos]!!.size - byteOfLabel
                    var ruleCount = rulePos + 1
                    val ruleLength = rules.size
                    while (ruleCount < ruleLength) {
                        ruleSize += rules[ruleCount]!!.size
                        ruleCount++
                    }

                    if (ruleSize > lineBytesLeft) {
                        // More rule bytes remain than line bytes: search the upper half.
                        rangeStart = lineEnd + 1
                        continue
                    }
                    if (ruleSize == lineBytesLeft) {
                        // The rule matches the whole line. Return the line.
                        return String(domainBytes, lineStart, lineLength, Charsets.UTF_8)
                    }
                }
                // Reached when the rule sorts before this line, including when it is a strict
                // prefix of it, so this line and everything after it are excluded.
                rangeEnd = pos
            }
            return null
        }

        @JvmStatic
        fun filterProtocols(protocols: List<HttpProtocol>): List<String> = protocols
            .filter { it != HttpProtocol.HTTP_1_0 }
            .map { it.protocolName }

        @JvmStatic
        fun encodeProtocols(protocols: List<HttpProtocol>): ByteArray {
            val rawProtocols = AppUtils.filterProtocols(protocols)
            val rawProtocolBuffer = ByteQueue()

            for (rawProtocol in rawProtocols) {
                rawProtocolBuffer.writeByte(rawProtocol.length)
                rawProtocolBuffer.writeUtf8(rawProtocol)
            }

            return rawProtocolBuffer.readByteArray(rawProtocolBuffer.size)
        }
        
        @JvmStatic
        fun isBlank(str: String?): Boolean {
            if (TextUtils.isEmpty(str) || "\n" == str || "\t" == str) {
                return true
            }
            val strLen = str!!.length
            var strAt = 0
            var strEnd = strLen - 1

            var advancing = true
            while (strAt <= strEnd) {
                val testChar = if (advancing) str[strAt] else str[strEnd]
                val isWhitespace = testChar <= ' '
                if (advancing) {
                    if (!isWhitespace) {
                        advancing = false
                    } else {
                        strAt++
                    }
                } else {
                    if (!isWhitespace) {
                        break
                    }
                    strEnd--
                }
            }

            return TextUtils.isEmpty(str.subSequence(strAt, strEnd + 1).toString())
        }

        @JvmStatic
        fun hexToBytes(hex: String): ImmutableBytes {
            require(hex.length % 2 == 0) { "Unexpected hex string: " + hex }

            val byteCount = hex.length / 2
            val result = ByteArray(byteCount)
            for (i in 0..<byteCount) {
                val d1 = HexDecoder.decodeDigit(hex[i * 2])
                val d2 = HexDecoder.decodeDigit(hex[i * 2 + 1])
                result[i] = ((d1 shl 4) + d2).toByte()
            }
            return ImmutableBytes(result)
        }

        @JvmStatic
        fun formatTree(input: String?): String {
            val segments = input!!.split(NetConstants.LINE_SEPARATOR)
            val sb = StringBuilder()

            if (segments.size > 1) {
                for (i in segments.indices) {
                    val seg = segments[i]
                    when (i) {
                        0 -> sb.append("┌ ")
                        segments.size - 1 -> sb.append("└ ")
                        else -> {
                            sb.append("├ ")
                        }
                    }
                    sb.append(seg).append("\n")
                }
            } else {
                for (seg in segments) {
                    sb.append("─ ").append(seg).append("\n")
                }
            }

            return sb.toString()
        }

        @JvmStatic
        fun newDialogBuilder(
            title: String?, message: String?,
            onPositiveClickListener: DialogInterface.OnClickListener?,
            flags: Int
        ): ConfirmDialogFragment2 {
            var title: String? = title
            if ((flags and 0b1) != 0) {
                title = null
            }
            val dialog = ConfirmDialogFragment2()
            dialog.message = message
            dialog.title = title
            dialog.onPositiveClickListener = onPositiveClickListener
            return dialog
        }
    }
}
