/*
 * Pairs a billing listener with the activity whose UI thread receives its callbacks;
 * BillingManager reads both fields to post results through runOnUiThread.
 */
package app.billing;

import android.app.Activity;

public class BillingContext {

    public final BillingListener listener;
    public final Activity activity;

    public BillingContext(BillingListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    public interface BillingListener {
        void onBillingReady();

        void onBillingError(int statusCode);

        void onPurchasesUpdated();
    }

    public interface BillingCallback {

    }
}
