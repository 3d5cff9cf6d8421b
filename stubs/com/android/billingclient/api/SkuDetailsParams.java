/*
 * Stand-in for Google Play Billing (a billing service, not rebuilt here). It answers unpaid: no
 * purchase exists and the purchase flow ends without one, unless a test itself recorded the
 * purchase with BillingClient.recordPurchase.
 */
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {

    List<String> skus;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skus) {
            params.skus = skus;
            return this;
        }

        /**
         * The type is dropped, and querySkuDetailsAsync answers for every sku alike.
         */
        public Builder setType(String type) {
            return this;
        }

        public SkuDetailsParams build() {
            return params;
        }
    }
}
