/*
 * Stand-in for the Play Billing library (com.android.billingclient.api), which no registry here
 * serves. Billing is a store service: this one answers unpaid. It connects, describes the products
 * asked for, answers every purchase flow with the user cancelling, owns no purchases, and consumes
 * and acknowledges the token it is given.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
