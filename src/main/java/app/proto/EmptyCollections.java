/*
 * Holds one shared EmptyIterator and one shared EmptyIterable, each created once at class load.
 */
package app.proto;

import java.util.Iterator;

public final class EmptyCollections {
    public static final Iterator<Object> EMPTY_ITERATOR = new EmptyIterator();
    public static final Iterable<Object> EMPTY_ITERABLE = new EmptyIterable();
}
