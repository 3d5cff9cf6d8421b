/*
 * Binder interface that sends a ResolveAccountRequest and a callbacks object to a remote sign-in
 * service.
 */
package signin;

import android.os.IInterface;
import android.os.RemoteException;

public interface SignInService extends IInterface {
    void signIn(ResolveAccountRequest resolveAccountRequest, SignInCallbacks signInCallbacks) throws RemoteException;
}
