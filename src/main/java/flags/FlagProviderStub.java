/*
 * Base for local FlagProvider implementations registered under the IFlagProvider descriptor.
 * asInterface turns a binder into a FlagProvider.
 */
package flags;

import android.os.IBinder;
import android.os.IInterface;

import binder.ProxyStub;

public abstract class FlagProviderStub extends ProxyStub implements FlagProvider {
    public FlagProviderStub() {
        super("com.google.android.gms.flags.IFlagProvider");
    }

    public static FlagProvider asInterface(IBinder iBinder) {
        // A null binder yields null rather than a proxy.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.flags.IFlagProvider");
        // An in-process binder returns its own local object, and anything else gets wrapped in a
        // FlagProviderProxy.
        return queryLocalInterface instanceof FlagProvider ? (FlagProvider) queryLocalInterface : new FlagProviderProxy(iBinder);
    }
}
