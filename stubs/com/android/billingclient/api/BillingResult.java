/*
 * Stand-in for the Play Billing library (com.android.billingclient.api), which no registry here
 * serves. Billing is a store service: this one answers unpaid. It connects, describes the products
 * asked for, answers every purchase flow with the user cancelling, owns no purchases, and consumes
 * and acknowledges the token it is given.
 */
package com.android.billingclient.api;

public final class BillingResult {
    private int responseCode;

    public int getResponseCode() {
        return responseCode;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private int responseCode;

        public Builder setResponseCode(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        public BillingResult build() {
            BillingResult billingResult = new BillingResult();
            billingResult.responseCode = responseCode;
            return billingResult;
        }
    }
}
