/*
 * A serializable value wrapper over an int array that compares, hashes and prints by content. The
 * constructor keeps the given array reference and takes its full length as the size, so later
 * writes to that array show through. Serialization writes a trimmed copy when the size is below
 * the array length, and empty instances are read back as the shared EMPTY constant.
 */
package app.collections;

import java.io.Serializable;
import java.util.Arrays;

public final class ImmutableIntArray implements Serializable {
    public static final ImmutableIntArray EMPTY = new ImmutableIntArray(new int[0]);
    public final int[] values;
    public final int size;

    public ImmutableIntArray(int[] iArr) {
        int length = iArr.length;
        this.values = iArr;
        this.size = length;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ImmutableIntArray)) {
            return false;
        }
        ImmutableIntArray immutableIntArray = (ImmutableIntArray) obj;
        int i2 = immutableIntArray.size;
        int i3 = this.size;
        // Different sizes are unequal at once; otherwise the elements are compared pairwise in
        // order.
        if (i3 != i2) {
            return false;
        }
        for (int i4 = 0; i4 < i3; i4++) {
            j8.a_2.O(i4, i3);
            int i5 = this.values[i4];
            j8.a_2.O(i4, i2);
            if (i5 != immutableIntArray.values[i4]) {
                return false;
            }
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int i;
        int i2 = 1;
        int i3 = 0;
        while (true) {
            i = this.size;
            if (i3 >= i) {
                break;
            }
            // Same formula as Arrays.hashCode(int[]): for [1, 2], the hash goes from 1 to 32, then
            // to 32*31+2 = 994.
            i2 = (i2 * 31) + this.values[i3];
            i3++;
        }
        return i2;
    }

    public Object readResolve() {
        return this.size == 0 ? EMPTY : this;
    }

    @Override // java.lang.Object
    public final String toString() {
        int i = this.size;
        if (i == 0) {
            return "[]";
        }
        // Five characters per element is only an initial capacity guess; [1, 2] prints as "[1,
        // 2]".
        StringBuilder sb = new StringBuilder(i * 5);
        sb.append('[');
        int[] iArr = this.values;
        sb.append(iArr[0]);
        for (int i2 = 1; i2 < this.size; i2++) {
            sb.append(", ");
            sb.append(iArr[i2]);
        }
        sb.append(']');
        return sb.toString();
    }

    public Object writeReplace() {
        int[] iArr = this.values;
        int length = iArr.length;
        int i = this.size;
        return i < length ? new ImmutableIntArray(Arrays.copyOfRange(iArr, 0, i)) : this;
    }
}
