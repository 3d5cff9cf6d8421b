/*
 * Delivers a stored status code to the holder's onBillingError when run; notifyResult posts it to
 * the UI thread only when a listener exists.
 */
package app.billing;

public final class UiCallbackRunnable implements Runnable {
    public final BillingContext holder;
    public final int code;

    public UiCallbackRunnable(BillingContext holder, int code) {
        this.holder = holder;
        this.code = code;
    }

    @Override
    public final void run() {
        BillingContext holder = this.holder;
        int code = this.code;
        holder.listener.onBillingError(code);
    }
}
