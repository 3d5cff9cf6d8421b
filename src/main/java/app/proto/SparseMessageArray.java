/*
 * Stores values under int keys in two parallel arrays, with size counting the leading slots in
 * use. Equality, hashing and clone look only at those first size slots, comparing keys and values
 * index by index. Two arrays holding the same pairs in different order are therefore not equal.
 */
package app.proto;

import java.util.ArrayList;

public final class SparseMessageArray implements Cloneable {
    static {
        new ArrayList<>();
    }

    public int[] keys;

    public LazyFieldValue[] values;

    public int size;

    public SparseMessageArray() {
        this(10);
    }

    public SparseMessageArray(int i) {
        int capacity;
        // round the byte size up to the next size bucket
        int bytes = i << 2;
        int shift = 4;
        while (true) {
            if (shift >= 32) {
                break;
            }
            // Candidates are 2^shift - 12 for shift 4 to 31. For the default 10, bytes is 40: the
            // candidates 4 and 20 are too small, so 52 (shift 6) is taken, giving capacity 13. A
            // request of 0 still gets capacity 1.
            int candidate = (1 << shift) - 12;
            if (bytes <= candidate) {
                bytes = candidate;
                break;
            } else {
                shift++;
            }
        }
        capacity = bytes / 4;
        this.keys = new int[capacity];
        this.values = new LazyFieldValue[capacity];
        this.size = 0;
    }

    public final boolean isEmpty() {
        return size == 0;
    }

    @Override
    public final boolean equals(Object object) {
        if (object != this) {
            if (!(object instanceof SparseMessageArray)) {
                return false;
            }
            SparseMessageArray other = (SparseMessageArray) object;
            int size = this.size;
            if (size != other.size) {
                return false;
            }
            int[] keys = this.keys;
            int[] otherKeys = other.keys;
            for (int k = 0; k < size; k++) {
                if (keys[k] != otherKeys[k]) {
                    return false;
                }
            }
            LazyFieldValue[] values = this.values;
            LazyFieldValue[] otherValues = other.values;
            // Keys already matched for all size slots, so values are compared over the same range.
            int size1 = this.size;
            int i = 0;
            while (true) {
                if (i >= size1) {
                    break;
                }
                if (!values[i].equals(otherValues[i])) {
                    return false;
                }
                i++;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int i = 17;
        for (int index = 0; index < this.size; index++) {
            // Each slot mixes its key and then its value into the running hash; an empty array
            // hashes to 17.
            i = ((i * 31) + this.keys[index]) * 31;
            i += this.values[index].hashCode();
        }
        return i;
    }

    @Override
    public final Object clone() {
        int i = this.size;
        // The new arrays are sized for exactly size entries. Keys are copied directly, each
        // non-null value is duplicated through copy(), and null slots stay null.
        SparseMessageArray sparseMessageArray = new SparseMessageArray(i);
        System.arraycopy(this.keys, 0, sparseMessageArray.keys, 0, i);
        for (int index = 0; index < i; index++) {
            if (this.values[index] != null) {
                sparseMessageArray.values[index] = this.values[index].copy();
            }
        }
        sparseMessageArray.size = i;
        return sparseMessageArray;
    }
}
