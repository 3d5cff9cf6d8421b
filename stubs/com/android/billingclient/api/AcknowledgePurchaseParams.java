/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here). It answers unpaid: no
 * purchase exists and the purchase flow ends without one, unless a test itself recorded the
 * purchase with BillingClient.recordPurchase.
 */
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {

    String purchaseToken;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * A missing token goes unchecked here, while Play Billing's build() throws.
         */
        public AcknowledgePurchaseParams build() {
            return params;
        }
    }
}
