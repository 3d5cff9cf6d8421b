/*
 * Process-wide singleton holding the collection that FlagBase constructors add to, published under
 * the class lock.
 */
package flags;

import androidx.fragment.app.i0_2;

public final class FlagRegistry {
    public static FlagRegistry instance;
    public final i0_2 flags = new i0_2(5);

    static {
        FlagRegistry registry = new FlagRegistry();
        synchronized (FlagRegistry.class) {
            instance = registry;
        }
    }
}
