/*
 * Holds an adapter error's listener, request, response, exception and retry flag, and hands all
 * five in that order to the ErrorListener it is dispatched to.
 */
package ads.client;

import java.io.IOException;

public final class AdapterErrorNotifier implements ErrorCallback {
    public final AdapterListenerHolder listener;
    public final AdapterRequestInfo request;
    public final AdapterResponseInfo response;
    public final IOException error;
    public final boolean retryable;

    public AdapterErrorNotifier(AdapterListenerHolder listener, AdapterRequestInfo request, AdapterResponseInfo response, IOException error, boolean retryable) {
        this.listener = listener;
        this.request = request;
        this.response = response;
        this.error = error;
        this.retryable = retryable;
    }

    /**
     * The argument must be an ErrorListener; any other object makes the cast throw
     * ClassCastException.
     */
    @Override // ads.client.ErrorCallback
    public final void dispatch(Object obj) {
        ((ErrorListener) obj).onError(this.listener, this.request, this.response, this.error, this.retryable);
    }
}
