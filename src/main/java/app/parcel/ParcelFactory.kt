/*
 * A single Parcelable.Creator shared by many parcelable types, where kind picks both the type read
 * in createFromParcel and the element type made in newArray. Each branch reads fields in a fixed
 * order, and that order must match the order they were written, because a Parcel holds no field
 * names. A mismatch shifts every later read. Some branches read everything through a constructor.
 * Others create an empty object and fill its fields one by one, sometimes after the constructor
 * has already consumed its part of the parcel.
 */
package app.parcel

import android.app.PendingIntent
import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable

import androidx.fragment.app.f1_2
import androidx.fragment.app.l1_2
import androidx.fragment.app.p1_2
import androidx.recyclerview.widget.n2_2
import androidx.recyclerview.widget.o0_2
import androidx.recyclerview.widget.p2
import androidx.versionedparcelable.ParcelImpl

import app.parcel.b_2
import app.parcel.c_2
import app.parcel.d_2
import app.parcel.e_2

import b3.f_2
import b3.i
import b3.j

import com.google.android.material.datepicker.p_2

import f.k_2

import billing.g_2

import java.util.ArrayList

import n.m_2

/*
 * Shared Parcelable.Creator for several parcelable types; [kind] selects which type
 * is read from the parcel and which array type is created.
 */
class ParcelFactory(val kind: Int) : Parcelable.Creator<Any> {
    override fun createFromParcel(parcel: Parcel): Any = when (kind) {
        0 -> b_2(parcel)
        1 -> {
            val list = ArrayList<c_2>()
            // The list elements are read using c_2's class loader, so they must be types that
            // loader can resolve.
            parcel.readList(list, c_2::class.java.classLoader)
            d_2(list)
        }
        // The order is two longs and then an int, so swapping the longs on either side silently
        // swaps their meaning.
        2 -> c_2(parcel.readLong(), parcel.readLong(), parcel.readInt())
        3 -> e_2(parcel)
        4 -> a8.b_2(
            parcel.readParcelable<PendingIntent>(a8.a_2::class.java.classLoader),
            parcel.readInt() != 0
        )
        5 -> androidx.fragment.app.b_2(parcel)
        6 -> androidx.fragment.app.c_2(parcel)
        7 -> f1_2().apply {
            b = parcel.readString()
            c = parcel.readInt()
        }
        8 -> l1_2().apply {
            // f, g and h are first reset and then replaced by the reads below.
            // createStringArrayList and createTypedArrayList return null when the stored length is
            // negative, so these fields can end up null.
            f = null
            g = ArrayList()
            h = ArrayList()
            b = parcel.createStringArrayList()
            c = parcel.createStringArrayList()
            d = parcel.createTypedArray(androidx.fragment.app.b_2.CREATOR)
            e = parcel.readInt()
            f = parcel.readString()
            g = parcel.createStringArrayList()
            h = parcel.createTypedArrayList(androidx.fragment.app.c_2.CREATOR)
            i = parcel.createTypedArrayList(f1_2.CREATOR)
        }
        9 -> p1_2(parcel)
        10 -> androidx.media3.exoplayer.scheduler.a_2(parcel.readInt())
        11 -> o0_2().apply {
            b = parcel.readInt()
            c = parcel.readInt()
            // Booleans here are ints, and only exactly 1 counts as true.
            d = parcel.readInt() == 1
        }
        12 -> n2_2().apply {
            b = parcel.readInt()
            c = parcel.readInt()
            e = parcel.readInt() == 1
            // A count comes first. When it is zero or negative, d keeps its default and no array
            // is read. readIntArray reads its own length and throws if that length differs from
            // the array size, so a positive count must be followed by an array of the same length.
            parcel.readInt().apply {
                if (this > 0) {
                    d = IntArray(this)
                    parcel.readIntArray(d)
                }
            }
        }
        13 -> p2().apply {
            b = parcel.readInt()
            c = parcel.readInt()
            // d keeps the count even when it is zero, but e is only allocated and read when the
            // count is positive. The same applies to f and g below.
            parcel.readInt().also {
                d = it
                if (it > 0) {
                    IntArray(it).let {
                        e = it
                        parcel.readIntArray(it)
                    }
                }
            }
            parcel.readInt().also {
                f = it
                if (it > 0) {
                    IntArray(it).let {
                        g = it
                        parcel.readIntArray(it)
                    }
                }
            }
            i = parcel.readInt() == 1
            j = parcel.readInt() == 1
            k = parcel.readInt() == 1

            // The list is read last, after the three flags. Moving this read breaks the decoding
            // of every field before it.
            h = parcel.readArrayList(n2_2::class.java.classLoader)
        }
        14 -> b3.a_2(parcel)
        15 -> b3.e_2(parcel)
        // Nothing is read from the parcel for this kind.
        16 -> f_2()
        17 -> i(parcel)
        18 -> j(parcel.readLong(), parcel.readLong())
        19 -> c2.c_2(parcel)
        20 -> c3.a_2(parcel)
        21 -> {
            val first = parcel.readParcelable<p_2>(p_2::class.java.classLoader)
            val second = parcel.readParcelable<p_2>(p_2::class.java.classLoader)
            // The reads come in the order first, second, third, constraint, but the constructor
            // takes third after constraint. Keep the read order even though it differs from the
            // argument order.
            val third = parcel.readParcelable<p_2>(p_2::class.java.classLoader)
            val constraint = parcel.readParcelable<com.google.android.material.datepicker.d_2>(
                com.google.android.material.datepicker.d_2::class.java.classLoader
            )
            val readInt = parcel.readInt()
            com.google.android.material.datepicker.b_2(first, second, constraint, third, readInt)
        }
        22 -> com.google.android.material.datepicker.d_2(parcel.readLong())
        23 -> p_2.a(parcel.readInt(), parcel.readInt())
        24 -> f.a_2(
            parcel.readInt(), parcel.readInt().takeIf { it != 0 }?.let { Intent.CREATOR.createFromParcel(parcel) })
        25 -> k_2(
            parcel.readParcelable<IntentSender>(IntentSender::class.java.classLoader)!!,
            parcel.readParcelable<Intent>(Intent::class.java.classLoader),
            parcel.readInt(),
            parcel.readInt()
        )
        26 -> g7.b_2(parcel).apply {
            // The constructor consumes its fields first, and then b is read as a nullable Int
            // through readValue.
            b = parcel.readValue(g7.b_2::class.java.classLoader) as Int?
        }
        27 -> g_2(parcel).apply {
            // These reads continue after the constructor's part, in the order string, float, flag,
            // string, int, int.
            b = parcel.readString()
            d = parcel.readFloat()
            e = parcel.readInt() == 1
            f = parcel.readString()
            g = parcel.readInt()
            h = parcel.readInt()
        }
        28 -> ParcelImpl(parcel)
        else -> m_2().apply {
            // Any kind not matched above, including negative values, builds m_2 from a single int.
            b = parcel.readInt()
        }
    }

    /**
     * The cast to Array<Any?> is unchecked. The array keeps its real element type at run time, so
     * storing an object of another type in it throws ArrayStoreException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<Any?> {
        return when (kind) {
            0 -> arrayOfNulls<b_2>(size)
            1 -> arrayOfNulls<d_2>(size)
            2 -> arrayOfNulls<c_2>(size)
            3 -> arrayOfNulls<e_2>(size)
            4 -> arrayOfNulls<a8.a_2>(size)
            5 -> arrayOfNulls<androidx.fragment.app.b_2>(size)
            6 -> arrayOfNulls<androidx.fragment.app.c_2>(size)
            7 -> arrayOfNulls<f1_2>(size)
            8 -> arrayOfNulls<l1_2>(size)
            9 -> arrayOfNulls<p1_2>(size)
            10 -> arrayOfNulls<androidx.media3.exoplayer.scheduler.a_2>(size)
            11 -> arrayOfNulls<o0_2>(size)
            12 -> arrayOfNulls<n2_2>(size)
            13 -> arrayOfNulls<p2>(size)
            14 -> arrayOfNulls<b3.a_2>(size)
            15 -> arrayOfNulls<b3.e_2>(size)
            16 -> arrayOfNulls<f_2>(size)
            17 -> arrayOfNulls<i>(size)
            18 -> arrayOfNulls<j>(size)
            19 -> arrayOfNulls<c2.c_2>(size)
            20 -> arrayOfNulls<c3.a_2>(size)
            21 -> arrayOfNulls<com.google.android.material.datepicker.b_2>(size)
            22 -> arrayOfNulls<com.google.android.material.datepicker.d_2>(size)
            23 -> arrayOfNulls<p_2>(size)
            24 -> arrayOfNulls<f.a_2>(size)
            25 -> arrayOfNulls<k_2>(size)
            26 -> arrayOfNulls<g7.b_2>(size)
            27 -> arrayOfNulls<g_2>(size)
            28 -> arrayOfNulls<ParcelImpl>(size)
            else -> arrayOfNulls<m_2>(size)
        } as Array<Any?>
    }
}
