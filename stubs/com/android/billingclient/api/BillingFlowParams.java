/*
 * Stand-in for the Play Billing library (com.android.billingclient.api), which no registry here
 * serves. Billing is a store service: this one answers unpaid. It connects, describes the products
 * asked for, answers every purchase flow with the user cancelling, owns no purchases, and consumes
 * and acknowledges the token it is given.
 */
package com.android.billingclient.api;

public class BillingFlowParams {
    private SkuDetails skuDetails;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
