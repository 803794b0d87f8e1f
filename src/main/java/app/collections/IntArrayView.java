/*
 * A fixed-size List of Integer backed by the range from start (inclusive) to end (exclusive) of a
 * shared int array, with no copying. Reads box the array entries, and set writes straight into the
 * array, so other views over it see the change. subList returns another view over the same array
 * with shifted bounds, and the search methods scan raw ints and report positions relative to
 * start.
 */
package app.collections;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class IntArrayView extends AbstractList implements RandomAccess, Serializable {
    private static final long serialVersionUID = 0;
    public final int[] values;
    public final int start;
    public final int end;

    public IntArrayView(int[] iArr, int i, int i2) {
        this.values = iArr;
        this.start = i;
        this.end = i2;
    }

    @Override // java.util.Collection, java.util.AbstractCollection, java.util.List
    public final boolean contains(Object obj) {
        boolean found = false;
        // Non-Integer arguments, including null, are never found; Integers are matched by value in
        // a linear scan.
        if (obj instanceof Integer) {
            int intValue = ((Integer) obj).intValue();
            int i2 = this.start;
            while (true) {
                if (i2 >= this.end) {
                    i2 = -1;
                    break;
                } else if (this.values[i2] == intValue) {
                    break;
                } else {
                    i2++;
                }
            }
            found = i2 != -1;
        }
        return found;
    }

    @Override // java.util.AbstractList, java.util.List, java.util.AbstractCollection, java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Other List types fall back to AbstractList's element-by-element comparison.
        if (!(obj instanceof IntArrayView)) {
            return super.equals(obj);
        }
        IntArrayView intArrayView = (IntArrayView) obj;
        if (size() != intArrayView.size()) {
            return false;
        }
        for (int i2 = 0; i2 < size(); i2++) {
            // Each side is offset by its own start, so views over different arrays or ranges that
            // hold the same values are equal.
            int i3 = this.start + i2;
            int i4 = intArrayView.values[intArrayView.start + i2];
            if (this.values[i3] != i4) {
                return false;
            }
        }
        return true;
    }

    @Override // java.util.AbstractList, java.util.List
    public final Object get(int i) {
        j8.a_2.O(i, size());
        // The index is relative to the view: with start 2, get(0) reads values[2].
        return Integer.valueOf(this.values[this.start + i]);
    }

    @Override // java.util.AbstractList, java.util.AbstractCollection, java.lang.Object
    public final int hashCode() {
        int i = 1;
        for (int i2 = this.start; i2 < this.end; i2++) {
            // Matches List.hashCode for the same Integers, because an Integer's hash is its value:
            // for [6, 7], the hash is (31+6)*31+7 = 1154.
            i = (i * 31) + this.values[i2];
        }
        return i;
    }

    @Override // java.util.Collection, java.util.AbstractCollection, java.util.List
    public final int indexOf(Object obj) {
        int i = -1;
        if (obj instanceof Integer) {
            int intValue = ((Integer) obj).intValue();
            int i2 = this.start;
            while (true) {
                if (i2 >= this.end) {
                    i2 = -1;
                    break;
                } else if (this.values[i2] == intValue) {
                    break;
                } else {
                    i2++;
                }
            }
            if (i2 >= 0) {
                // Converts the absolute array position back to a view index: a match at values[5]
                // with start 3 returns 2.
                i = i2 - this.start;
            }
        }
        return i;
    }

    @Override // java.util.AbstractCollection, java.util.List
    public final boolean isEmpty() {
        // Reports non-empty unconditionally; subList hands out Collections.EMPTY_LIST rather than
        // an empty view.
        return false;
    }

    @Override // java.util.Collection, java.util.AbstractCollection, java.util.List
    public final int lastIndexOf(Object obj) {
        int i = -1;
        if (obj instanceof Integer) {
            int intValue = ((Integer) obj).intValue();
            // Scans backward from end - 1, so the last occurrence is found first.
            int i2 = this.end - 1;
            while (true) {
                if (i2 < this.start) {
                    i2 = -1;
                    break;
                } else if (this.values[i2] == intValue) {
                    break;
                } else {
                    i2--;
                }
            }
            if (i2 >= 0) {
                i = i2 - this.start;
            }
        }
        return i;
    }

    @Override // java.util.AbstractList, java.util.List
    public final Object set(int i, Object obj) {
        Integer num = (Integer) obj;
        j8.a_2.O(i, size());
        int i2 = this.start + i;
        int[] iArr = this.values;
        int i3 = iArr[i2];
        // A null element is rejected with NullPointerException before the array is written; the
        // previous value is returned.
        num.getClass();
        iArr[i2] = num.intValue();
        return Integer.valueOf(i3);
    }

    @Override // java.util.AbstractCollection, java.util.List
    public final int size() {
        return this.end - this.start;
    }

    @Override // java.util.AbstractList, java.util.List
    public final List subList(int i, int i2) {
        j8.a_2.S(i, i2, size());
        // An empty range yields the shared immutable empty list instead of a view.
        if (i == i2) {
            return Collections.EMPTY_LIST;
        }
        int[] iArr = this.values;
        int i3 = this.start;
        // Bounds are checked against this view's size and then shifted by start, so subList(1, 3)
        // of a view starting at 4 covers values[5] and values[6].
        return new IntArrayView(iArr, i + i3, i2 + i3);
    }

    @Override // java.util.AbstractCollection, java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder(size() * 5);
        sb.append('[');
        // The first element is written before the loop, so commas go only between elements.
        sb.append(this.values[this.start]);
        int i = this.start;
        while (true) {
            int i2 = i + 1;
            if (i2 >= this.end) {
                sb.append(']');
                return sb.toString();
            }
            sb.append(", ");
            sb.append(this.values[i2]);
            i = i2;
        }
    }
}
