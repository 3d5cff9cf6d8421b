/*
 * Only a namespace for Callback, which gives BillingClientStateListener a type name of the app's
 * own.
 */
package app.billing;

import com.android.billingclient.api.BillingClientStateListener;

public class BillingHelper {

    /**
     * Receives the result of connecting the billing client.
     */
    public interface Callback extends BillingClientStateListener {
    }
}
