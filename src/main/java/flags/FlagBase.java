/*
 * Stores a typed flag value and adds each new flag to the collection in the flags field of the
 * shared FlagRegistry instance. The id, package name and parser hint are accepted but not kept.
 * BooleanFlag passes a null hint.
 */
package flags;

import java.util.Collection;

import parsing.ParserHint;

@Deprecated
public abstract class FlagBase<T> {
    public final T value;

    public FlagBase(int id, String packageName, Object value, ParserHint parserHint) {
        this.value = (T) value;
        // Register this flag with the shared registry
        FlagRegistry registry;
        // Reads the instance under the same class lock that the registry's static initializer uses
        // to publish it.
        synchronized (FlagRegistry.class) {
            registry = FlagRegistry.instance;
        }
        ((Collection) registry.flags.p).add(this);
    }

    @Deprecated
    public static class BooleanFlag extends FlagBase<Boolean> {
        public BooleanFlag(int id, String packageName, Boolean value) {
            super(id, packageName, value, null);
        }
    }
}
