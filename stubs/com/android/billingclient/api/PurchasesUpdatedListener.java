/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here). It answers unpaid: no
 * purchase exists and the purchase flow ends without one, unless a test itself recorded the
 * purchase with BillingClient.recordPurchase.
 */
package com.android.billingclient.api;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult result, java.util.List<Purchase> purchases);
}
