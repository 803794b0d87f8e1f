/*
 * Stateless static helpers called from elsewhere. a, A and B interpret small integer codes for
 * work states and network types. Most of the rest build or measure strings: the StringBuilder
 * variants append to the caller's builder and, where they return, give back its whole contents.
 * The remaining helpers wrap single platform calls: reading a binder from a Parcel, setting a
 * span, filling a map, list or Bundle, or passing text to zzds.zzc.
 */
package androidx.room

import android.content.res.TypedArray
import android.os.Bundle
import android.os.Parcel
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan

import com.google.android.gms.ads.internal.zzt
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.internal.ads.zzds
import com.google.android.gms.internal.ads.zzhhm
import com.google.android.gms.internal.play_billing.zzfx

import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap

import kotlin.jvm.internal.Intrinsics

object c_2 {
    /**
     * Determine if work has finished in a terminal state: SUCCEEDED (3), FAILED (4) or
     * CANCELLED (6).
     *
     * @param state The current state of work.
     * @return `true` if work has finished in a terminal state; `false` otherwise.
     */
    @JvmStatic
    fun a(state: Int): Boolean {
        // Codes 1, 2 and 5 (ENQUEUED, RUNNING and BLOCKED in B) and any unknown code give false;
        // for example a(5) is false and a(6) is true.
        return (state == 3
                || state == 4
                || state == 6)
    }

    @JvmStatic
    fun A(networkType: Int): String {
        // Any code outside 1 to 6, including 0 or a negative value, yields the four-letter text
        // "null", not a null reference; B behaves the same way.
        when (networkType) {
            1 -> return "NOT_REQUIRED"
            2 -> return "CONNECTED"
            3 -> return "UNMETERED"
            4 -> return "NOT_ROAMING"
            5 -> return "METERED"
            6 -> return "TEMPORARILY_UNMETERED"
            else -> return "null"
        }
    }

    @JvmStatic
    fun B(state: Int): String {
        when (state) {
            1 -> return "ENQUEUED"
            2 -> return "RUNNING"
            3 -> return "SUCCEEDED"
            4 -> return "FAILED"
            5 -> return "BLOCKED"
            6 -> return "CANCELLED"
            else -> return "null"
        }
    }

    @JvmStatic
    fun b(value: Float, offset: Int, factor: Int): Int {
        // The sum and product use plain Int arithmetic, so overflow wraps around without an error.
        return (value.hashCode() + offset) * factor
    }

    @JvmStatic
    fun c(value: Int, extra: Int): Int {
        // The length counts every decimal character, including a minus sign; for example c(-42, 3)
        // gives 3 + 3 = 6.
        return value.toString().length + extra
    }

    @JvmStatic
    fun d(value: Int, offset: Int, factor: Int): Int {
        // An Int's hash code is the value itself, so d(4, 1, 3) gives (4 + 1) * 3 = 15.
        return (value.hashCode() + offset) * factor
    }

    @JvmStatic
    fun e(value: Int, first: Int, second: Int, third: Int): Int {
        return zzfx.zzy(value) + first + second + third
    }

    @JvmStatic
    fun f(first: Int, second: Int, text: String): Int {
        // For example f(2, 3, "abc") gives 3 + 2 + 3 = 8.
        return text.length + first + second
    }

    @JvmStatic
    fun g(parcel: Parcel): IObjectWrapper? {
        // The binder must be read before the parcel is recycled.
        val wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder())
        // After this call the parcel goes back to the pool, so callers must not touch it again.
        parcel.recycle()
        return wrapper
    }

    @JvmStatic
    fun h(prefix: String, builder: StringBuilder?): String {
        // A null builder is appended as the text "null".
        return StringBuilder(prefix).append(builder as Any?).toString()
    }

    @JvmStatic
    fun i(builder: StringBuilder, value: Int, suffix: Char): String {
        // i, j and k change the caller's builder, so the returned text also holds whatever it
        // contained before the call.
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    @JvmStatic
    fun j(builder: StringBuilder, value: Long, suffix: Char): String {
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    @JvmStatic
    fun k(builder: StringBuilder, value: String?, suffix: Char): String {
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    @JvmStatic
    fun l(builder: StringBuilder, prefix: String?, value: Int, suffix: String?): String {
        builder.append(prefix)
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    @JvmStatic
    fun m(builder: StringBuilder, first: String?, second: String?): String {
        builder.append(first)
        builder.append(second)
        return builder.toString()
    }

    @JvmStatic
    fun n(builder: StringBuilder, first: String?, second: String?, third: String?, fourth: String?): String {
        builder.append(first)
        builder.append(second)
        builder.append(third)
        builder.append(fourth)
        return builder.toString()
    }

    @JvmStatic
    fun o(builder: StringBuilder, list: List<*>?, suffix: Char): String {
        // The list is appended through its toString, for example "[1, 2]", and a null list as
        // "null".
        builder.append(list)
        builder.append(suffix)
        return builder.toString()
    }

    @JvmStatic
    fun p(args: Array<Any?>, count: Int, format: String, message: String): String {
        // Only the first count arguments reach the formatter. If count exceeds the array size,
        // copyOf pads with nulls, and a negative count throws.
        val result = String.format(format, *Arrays.copyOf(args, count))
        Intrinsics.checkNotNullExpressionValue(result, message)
        return result
    }

    @JvmStatic
    fun q(first: String, second: String?, third: String?): StringBuilder {
        // Returns the builder instead of a string, so callers can keep appending.
        return StringBuilder(first).append(second).append(third)
    }

    @JvmStatic
    fun r(style: Int, builder: SpannableStringBuilder, start: Int, end: Int, flags: Int) {
        builder.setSpan(StyleSpan(style), start, end, flags)
    }

    @JvmStatic
    fun s(firstValue: Int, map: HashMap<Any?, Any?>, firstKey: String?, secondValue: Int, secondKey: String?) {
        // If both keys are equal, the second value replaces the first.
        map[firstKey] = firstValue
        map[secondKey] = secondValue
    }

    @JvmStatic
    fun t(array: TypedArray, index: Int, defaultColor: Int, list: ArrayList<Any?>) {
        list.add(array.getColor(index, defaultColor))
    }

    @JvmStatic
    fun u(bundle: Bundle, key: String?) {
        // The key is set to the millisecond clock value returned by zzt.zzk().
        bundle.putLong(key, zzt.zzk().currentTimeMillis())
    }

    @JvmStatic
    fun v(value: String?, prefix: String, name: String?) {
        zzds.zzc(name, prefix + value.toString())
    }

    @JvmStatic
    fun w(builder: StringBuilder, prefix: String?, value: Int, name: String?) {
        builder.append(prefix)
        builder.append(value)
        // Unlike l, the built text is passed to zzds.zzc instead of being returned, and it stays
        // in the caller's builder.
        zzds.zzc(name, builder.toString())
    }

    @JvmStatic
    fun x(builder: StringBuilder, first: String?, second: String?, third: String?, fourth: String?) {
        builder.append(first)
        builder.append(second)
        builder.append(third)
        // Nothing is returned; the caller reads the result from its own builder.
        builder.append(fourth)
    }

    @JvmStatic
    fun y(value: Int, first: Int, second: Int): Int {
        return zzhhm.zzA(value) + first + second
    }

    @JvmStatic
    fun z(value: Int, first: Int, second: Int): Int {
        return zzfx.zzy(value) + first + second
    }
}
