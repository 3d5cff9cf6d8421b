/*
 * Base for local sign-in callback implementations, registered under the ISignInCallbacks
 * descriptor.
 */
package signin;

import stub.StubBase;

public abstract class SignInCallbacksStub extends StubBase implements SignInCallbacks {
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }
}
