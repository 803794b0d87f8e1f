/*
 * A single callback class whose integer tag decides what each of its many interface methods does,
 * so one object type can serve as a listener, mapper, factory or continuation depending on the tag
 * passed at construction. The largest part is apply, which converts a subtitle cue between an
 * object of type b_2 and a Bundle: tag 28 reads a Bundle back into a cue, and any unlisted tag
 * writes a cue into a Bundle, both using the key constants on b_2 and SpanKeys, so the two
 * branches must stay in step. Other methods switch on the same tag to pick Firebase helpers,
 * extractor arrays, tab height calculators or remote-config tasks. Each method casts its argument
 * to the type the chosen tag expects, so a tag paired with the wrong caller fails with a
 * ClassCastException.
 */
package androidx.media3.exoplayer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.BaseBundle
import android.os.Bundle
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.view.ViewGroup
import androidx.media3.common.util.e_2
import androidx.media3.common.util.h_2
import androidx.media3.common.util.i
import androidx.media3.common.util.u_2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.talrotec.vpn.plato.TalroTecApplication
import com.talrotec.vpn.plato.getbestserver.GetBestServerActivity
import com.yandex.div.internal.widget.tabs.DynamicCardHeightCalculator
import com.yandex.div.internal.widget.tabs.HeightCalculatorFactory
import com.yandex.div.internal.widget.tabs.MaxCardHeightCalculator
import com.yandex.div.internal.widget.tabs.ViewPagerFixedSizeLayout
import app.tasks.TaskResult
import app.tasks.TrackSet
import e8.OnResultListener
import anr.TimeoutPolicy
import f.Action
import f.Outcome
import f3.ParamExtractor
import f3.Track
import f6.SuccessListener
import f8.n0_2
import f8.s_2
import g3.DefaultExtractor
import i3.Flags
import i3.a_2
import l2.l_2
import l2.o_2
import n1.Entry
import n1.Events
import n1.PlayerEventListener
import p1.ColorSpan
import p1.FontFamilySpan
import p1.PlainSpan
import p1.SpanKeys
import p1.b_2
import v1.ResultWrapper
import wh.Logger2
import z2.Dispatcher
import java.io.ByteArrayOutputStream
import java.util.Objects

// The tag selects which of the callback behaviours below this instance performs.
class q(@JvmField val tag: Int) :
    OnResultListener, h_2, i, TimeoutPolicy,
    LibraryVersionComponent.VersionExtractor<Any?>, SuccessListener,
    SuccessContinuation<Any?, Any?>, e_2, OnCompleteListener<Any?>, Dispatcher,
    HeightCalculatorFactory, o_2, Action {

    /**
     * Ignores the owner argument and always builds the tag 2 instance.
     */
    constructor(owner: h0_2) : this(2)

    override fun onResult(p0: Any?) {
        // Forwards the outcome to GetBestServerActivity; the unchecked cast throws if any other
        // type arrives.
        GetBestServerActivity.onOutcome(p0 as Outcome)
    }

    /**
     * Returns nothing and only asserts that the task result is present, throwing
     * NullPointerException when it is null.
     */
    override fun accept(value: Any?) {
        (value as TaskResult).result!!
    }

    override fun apply(p0: Any?): Any? {
        val tag = this.tag
        // Starts true and is cleared only by the cue-decoding branch when no window colour is
        // stored, so the decoded colour flag can be true only if a colour value was actually
        // present.
        var windowColorSet = true
        return when (tag) {
            0 -> ResultWrapper(p0 as u_2)

            9 -> DataTransportCrashlyticsReportSender.a(p0 as CrashlyticsReport)

            13 -> (p0 as l_2).f().javaClass.simpleName

            // Supplies a q(16) along with the track groups; in this same method, tag 16 turns an
            // Entry into its value.
            14 -> n0_2.n(s_2.v((p0 as TrackSet).trackGroups.groups, q(16)))

            16 -> (p0 as Entry).value

            22 -> (p0 as a_2).b

            23 -> (p0 as a_2).c

            24 -> p0 as Track

            // Rebuilds a cue from its bundle form.
            28 -> {
                // The steps below must read the same keys that the encoding branch at the end of
                // this method writes.
                val bundle = p0 as Bundle
                var text: CharSequence? = bundle.getCharSequence(b_2.r)
                if (text != null) {
                    // Span bundles are only looked at when text exists, because spans need text to
                    // attach to.
                    val spanBundles = bundle.getParcelableArrayList<Bundle>(b_2.s)
                    if (spanBundles != null) {
                        // The text is replaced by a spannable form so stored spans can be
                        // reattached at their saved start and end offsets.
                        val spannable = SpannableString.valueOf(text)
                        text = spannable
                        for (spanBundle in spanBundles) {
                            val start = spanBundle.getInt(SpanKeys.KEY_START)
                            val end = spanBundle.getInt(SpanKeys.KEY_END)
                            val flags = spanBundle.getInt(SpanKeys.KEY_FLAGS)
                            // The default of -1 matches no known span type, so a span bundle with
                            // no type is skipped.
                            val type = spanBundle.getInt(SpanKeys.KEY_TYPE, -1)
                            // Can be null; types 1 and 2 dereference it with !!, so a span of
                            // those types without parameters throws, while type 3 never reads it.
                            val params: BaseBundle? = spanBundle.getBundle(SpanKeys.KEY_PARAMS)
                            // Span types: 1 text with position, 2 three values, 3 no parameters.
                            if (type != 1) {
                                if (type != 2) {
                                    if (type != 3) {
                                        // Unknown span types are dropped silently instead of
                                        // failing the whole cue.
                                        continue
                                    }
                                    spannable.setSpan(PlainSpan(), start, end, flags)
                                    continue
                                }
                                spannable.setSpan(
                                    ColorSpan(
                                        params!!.getInt(ColorSpan.KEY_STYLE),
                                        params.getInt(ColorSpan.KEY_MODE),
                                        params.getInt(ColorSpan.KEY_POSITION)
                                    ), start, end, flags
                                )
                                continue
                            }
                            spannable.setSpan(
                                FontFamilySpan(
                                    Objects.requireNonNull(params!!.getString(FontFamilySpan.KEY_TEXT)),
                                    params.getInt(FontFamilySpan.KEY_POSITION)
                                ), start, end, flags
                            )
                        }
                    }
                } else {
                    text = null
                }
                val alignmentValue = bundle.getSerializable(b_2.t) as Layout.Alignment?
                val alignment = if (alignmentValue != null) alignmentValue else null
                val secondAlignmentValue = bundle.getSerializable(b_2.u) as Layout.Alignment?
                val secondAlignment = if (secondAlignmentValue != null) secondAlignmentValue else null
                // A parcelled Bitmap wins; otherwise PNG bytes are decoded, and decodeByteArray
                // yields null for bytes it cannot read.
                var bitmap = bundle.getParcelable<Bitmap>(b_2.v)
                if (bitmap == null) {
                    val bytes = bundle.getByteArray(b_2.w)
                    if (bytes != null) {
                        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    } else {
                        bitmap = null
                    }
                }
                val lineKey = b_2.x
                val hasLine = bundle.containsKey(lineKey)
                // -3.4028235E38f and Int.MIN_VALUE mark values that are not set.
                val unsetFloat = -3.4028235E38f
                val unsetInt = Int.MIN_VALUE
                val line: Float
                val lineType: Int
                if (hasLine) {
                    val lineTypeKey = b_2.y
                    if (bundle.containsKey(lineTypeKey)) {
                        line = bundle.getFloat(lineKey)
                        lineType = bundle.getInt(lineTypeKey)
                    } else {
                        line = -3.4028235E38f
                        lineType = Int.MIN_VALUE
                    }
                } else {
                    line = -3.4028235E38f
                    lineType = Int.MIN_VALUE
                }
                val lineAnchorKey = b_2.z
                // Anchors and position fall back to the same unset markers individually when their
                // key is absent.
                val lineAnchor = if (bundle.containsKey(lineAnchorKey)) bundle.getInt(lineAnchorKey) else Int.MIN_VALUE
                val positionKey = b_2.A
                val position = if (bundle.containsKey(positionKey)) bundle.getFloat(positionKey) else -3.4028235E38f
                val positionAnchorKey = b_2.B
                val positionAnchor = if (bundle.containsKey(positionAnchorKey)) bundle.getInt(positionAnchorKey) else Int.MIN_VALUE
                val textSizeKey = b_2.D
                val textSize: Float
                val textSizeType: Int
                // Text size needs both the size key D and the type key C, which the encoder fills
                // from cue.o and cue.n; otherwise both take the unset markers.
                if (bundle.containsKey(textSizeKey)) {
                    val textSizeTypeKey = b_2.C
                    if (bundle.containsKey(textSizeTypeKey)) {
                        textSize = bundle.getFloat(textSizeKey)
                        textSizeType = bundle.getInt(textSizeTypeKey)
                    } else {
                        textSize = -3.4028235E38f
                        textSizeType = Int.MIN_VALUE
                    }
                } else {
                    textSize = -3.4028235E38f
                    textSizeType = Int.MIN_VALUE
                }
                val sizeKey = b_2.E
                val size = if (bundle.containsKey(sizeKey)) bundle.getFloat(sizeKey) else -3.4028235E38f
                val bitmapHeightKey = b_2.F
                val bitmapHeight = if (bundle.containsKey(bitmapHeightKey)) bundle.getFloat(bitmapHeightKey) else unsetFloat
                val windowColorKey = b_2.G
                val windowColor: Int
                if (bundle.containsKey(windowColorKey)) {
                    windowColor = bundle.getInt(windowColorKey)
                } else {
                    // Fallback colour used when none was stored; the flag is also cleared so the
                    // cue does not claim a colour.
                    windowColor = -16777216
                    windowColorSet = false
                }
                // True only when the stored boolean is true and a window colour key existed; e.g.
                // boolean true with no colour key gives false.
                val colorSet = if (!bundle.getBoolean(b_2.H, false)) false else windowColorSet
                val verticalTypeKey = b_2.I
                val verticalType = if (bundle.containsKey(verticalTypeKey)) bundle.getInt(verticalTypeKey) else unsetInt
                val shearKey = b_2.J
                // Shear defaults to 0.0f rather than the unset float marker.
                val shear = if (bundle.containsKey(shearKey)) bundle.getFloat(shearKey) else 0.0f
                // Arguments are positional, so textSizeType comes before textSize and colorSet
                // before windowColor; reordering silently swaps values.
                b_2(
                    text, alignment, secondAlignment, bitmap, line, lineType, lineAnchor, position,
                    positionAnchor, textSizeType, textSize, size, bitmapHeight, colorSet, windowColor,
                    verticalType, shear
                )
            }

            // Writes a cue into its bundle form.
            else -> {
                val cue = p0 as b_2
                val bitmap = cue.d
                val bundle = Bundle()
                val text = cue.a
                // Null text writes no text key, so decoding also yields null text and reads no
                // spans.
                if (text != null) {
                    bundle.putCharSequence(b_2.r, text)
                    // Only Spanned text carries span bundles; a plain string is stored as text
                    // alone.
                    if (text is Spanned) {
                        val spanned: Spanned = text
                        val startKey = SpanKeys.KEY_START
                        val spanBundles = ArrayList<Bundle>()
                        for (span in spanned.getSpans(0, spanned.length, FontFamilySpan::class.java)) {
                            val spanParams = Bundle()
                            spanParams.putString(FontFamilySpan.KEY_TEXT, span.text)
                            spanParams.putInt(FontFamilySpan.KEY_POSITION, span.position)
                            // The type codes 1, 2 and 3 written here must match the checks in the
                            // decoding branch.
                            spanBundles.add(SpanKeys.bundleSpan(spanned, span, 1, spanParams))
                        }
                        for (span in spanned.getSpans(0, spanned.length, ColorSpan::class.java)) {
                            val spanParams = Bundle()
                            spanParams.putInt(ColorSpan.KEY_STYLE, span.style)
                            spanParams.putInt(ColorSpan.KEY_MODE, span.mode)
                            spanParams.putInt(ColorSpan.KEY_POSITION, span.position)
                            spanBundles.add(SpanKeys.bundleSpan(spanned, span, 2, spanParams))
                        }
                        val plainSpans = spanned.getSpans(0, spanned.length, PlainSpan::class.java)
                        for (span in plainSpans) {
                            spanBundles.add(SpanKeys.bundleSpan(spanned, span, 3, null))
                        }
                        // An empty span list is not stored, so decoding keeps the plain text
                        // without a spannable copy.
                        if (!spanBundles.isEmpty()) {
                            bundle.putParcelableArrayList(b_2.s, spanBundles)
                        }
                    }
                }
                // Alignments are stored even when null; the decoder casts the stored value back,
                // null included.
                bundle.putSerializable(b_2.t, cue.b)
                bundle.putSerializable(b_2.u, cue.c)
                // Numeric fields are always written, including unset markers, so containsKey
                // succeeds on decode and the markers come back unchanged.
                bundle.putFloat(b_2.x, cue.e)
                bundle.putInt(b_2.y, cue.f)
                bundle.putInt(b_2.z, cue.g)
                bundle.putFloat(b_2.A, cue.h)
                bundle.putInt(b_2.B, cue.i)
                bundle.putInt(b_2.C, cue.n)
                bundle.putFloat(b_2.D, cue.o)
                bundle.putFloat(b_2.E, cue.j)
                bundle.putFloat(b_2.F, cue.k)
                bundle.putBoolean(b_2.H, cue.l)
                bundle.putInt(b_2.G, cue.m)
                bundle.putInt(b_2.I, cue.p)
                bundle.putFloat(b_2.J, cue.q)
                // The bitmap is stored only as PNG bytes under key w, never parcelled, so decoding
                // takes its byte-array path; the quality value 0 has no effect for lossless PNG.
                if (bitmap != null) {
                    val stream = ByteArrayOutputStream()
                    androidx.media3.common.util.b_2.g(bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream))
                    bundle.putByteArray(b_2.w, stream.toByteArray())
                }
                bundle
            }
        }
    }

    /**
     * True when the three middle values equal one of two fixed triples and the fourth value also
     * matches that triple, with version 2 accepting any fourth value.
     */
    override fun matches(version: Int, first: Int, second: Int, third: Int, fourth: Int): Boolean {
        val matchesFirst = first == 67 && second == 79 && third == 77 &&
            (fourth == 77 || version == 2)
        if (matchesFirst) return true
        return first == 77 && second == 76 && third == 76 &&
            (fourth == 84 || version == 2)
    }

    override fun computeTimeout(elapsed: Long): Long {
        val status = TalroTecApplication.status
        // Returns what remains of a 5000 ms budget, e.g. 1200 elapsed gives 3800; past 5000 the
        // result is negative.
        return 5 * 1000L - elapsed
    }

    override fun createExtractors(): Array<l_2> {
        // Tag 25 yields a single ParamExtractor built with default flags and 16; every other tag
        // gets one DefaultExtractor.
        return when (tag) {
            25 -> arrayOf<l_2>(ParamExtractor(Flags.DEFAULT, 16))
            else -> arrayOf<l_2>(DefaultExtractor())
        }
    }

    override fun d(listener: Any?, events: Events) {
        // Only casts the listener, so a wrong listener type throws and nothing else happens.
        listener as PlayerEventListener
    }

    override fun extract(p0: Any?): String {
        val tag = this.tag
        val context = p0 as Context
        // Tags 5, 6 and 7 pick their own FirebaseCommonRegistrar helper; any other tag falls back
        // to helper a.
        return when (tag) {
            5 -> FirebaseCommonRegistrar.c(context)
            6 -> FirebaseCommonRegistrar.b(context)
            7 -> FirebaseCommonRegistrar.d(context)
            else -> FirebaseCommonRegistrar.a(context)
        }
    }

    override fun getCardHeightCalculator(
        group: ViewGroup,
        measureTabHeight: HeightCalculatorFactory.MeasureTabHeightFn,
        getTabCount: HeightCalculatorFactory.GetTabCountFn
    ): ViewPagerFixedSizeLayout.HeightCalculator {
        // Tag 19 sizes cards dynamically; all other tags use the maximum-card-height calculator.
        return when (tag) {
            19 -> DynamicCardHeightCalculator(group, measureTabHeight, getTabCount)
            else -> MaxCardHeightCalculator(group, measureTabHeight, getTabCount)
        }
    }

    override fun invoke(p0: Any?) {
        val tag = this.tag
        val listener = p0 as PlayerEventListener
        when (tag) {
            // Tag 1 reports a release timeout to the listener as a playback error; every other tag
            // does nothing.
            1 -> {
                val timeout = ExoTimeoutException("Player release timed out.")
                listener.onPlayerError(ExoPlaybackException(2, timeout, 1003))
                return
            }
            else -> {
                return
            }
        }
    }

    override fun onComplete(task: Task<Any?>) {
        // Logs on every completion, whether the task succeeded or failed, without reading its
        // result.
        Logger2.log("PlatoRateUtils Complete")
    }

    @Suppress("UNCHECKED_CAST")
    override fun then(p0: Any?): Task<Any?> {
        // Tag 10 continues from a ConfigContainer, tag 11 and every other tag from a fetch
        // response, each returning the remote-config task cast to Task<Any?>.
        return when (tag) {
            10 -> FirebaseRemoteConfig.c(p0 as ConfigContainer)
            11 -> FirebaseRemoteConfig.e(p0 as ConfigFetchHandler.FetchResponse)
            else -> FirebaseRemoteConfig.f(p0 as ConfigFetchHandler.FetchResponse)
        } as Task<Any?>
    }
}
