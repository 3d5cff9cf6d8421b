/*
 * Declares an empty final generic class with key and value type parameters.
 */
package app.proto;

public final class MapEntryDefaults<K, V> {
}
