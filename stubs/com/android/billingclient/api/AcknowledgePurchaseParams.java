/*
 * Stand-in for the Play Billing library (com.android.billingclient.api), which no registry here
 * serves. Billing is a store service: this one answers unpaid. It connects, describes the products
 * asked for, answers every purchase flow with the user cancelling, owns no purchases, and consumes
 * and acknowledges the token it is given.
 */
package com.android.billingclient.api;

public class AcknowledgePurchaseParams {
    private String purchaseToken;

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();

        public Builder setPurchaseToken(String purchaseToken) {
            params.purchaseToken = purchaseToken;
            return this;
        }

        public AcknowledgePurchaseParams build() {
            return params;
        }
    }
}
