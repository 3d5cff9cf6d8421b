/*
 * Client side of the sign-in service. signIn marshals the request and callbacks into a parcel,
 * runs a blocking binder transaction and rethrows any remote exception.
 */
package signin;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import stub.StubBase;

public final class SignInServiceProxy implements SignInService, IInterface {
    public final IBinder binder;

    public SignInServiceProxy(IBinder iBinder) {
        this.binder = iBinder;
    }

    @Override
    public final IBinder asBinder() {
        return this.binder;
    }

    @Override
    public final void signIn(ResolveAccountRequest resolveAccountRequest, SignInCallbacks signInCallbacks) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken("com.google.android.gms.signin.internal.ISignInService");
        // Under the usual AIDL convention, 1 marks the parcelable that follows as non-null, and a
        // null request fails at the next line.
        obtain.writeInt(1);
        resolveAccountRequest.writeToParcel(obtain, 0);
        // Callbacks must be a StubBase, or the cast throws. They are sent as a binder so the
        // remote side can call back into this process.
        obtain.writeStrongBinder((StubBase) signInCallbacks);
        Parcel obtain2 = Parcel.obtain();
        try {
            // Transaction code 12 with flags 0 blocks until the remote side replies. readException
            // rethrows any exception that the service wrote into the reply.
            this.binder.transact(12, obtain, obtain2, 0);
            obtain2.readException();
        } finally {
            // Both parcels go back to the pool whether or not the call succeeded.
            obtain.recycle();
            obtain2.recycle();
        }
    }
}
