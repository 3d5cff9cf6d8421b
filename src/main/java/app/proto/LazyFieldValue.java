/*
 * A cloneable value type stored by SparseMessageArray, which calls its equals, hashCode and copy;
 * every method here throws NullPointerException.
 */
package app.proto;

public final class LazyFieldValue implements Cloneable {

    public final void reset() {
        throw null;
    }

    @Override
    public final boolean equals(Object object) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }

    public final int getSerializedSize() {
        throw null;
    }

    public final LazyFieldValue copy() {
        throw null;
    }
}
