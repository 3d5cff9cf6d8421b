/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here). It answers unpaid: no
 * purchase exists and the purchase flow ends without one, unless a test itself recorded the
 * purchase with BillingClient.recordPurchase.
 */
package com.android.billingclient.api;

public class BillingFlowParams {

    SkuDetails skuDetails;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        /**
         * No check that SkuDetails was set, unlike Play Billing's build().
         */
        public BillingFlowParams build() {
            return params;
        }
    }
}
