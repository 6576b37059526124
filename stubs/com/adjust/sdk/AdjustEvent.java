/*
 * Stand-in for the Adjust attribution SDK (com.adjust.sdk), which no registry here serves.
 * Ad attribution is a remote service: this keeps what the app hands it and prints tracked events.
 */
package com.adjust.sdk;

public class AdjustEvent {
    String eventToken;
    String orderId;
    Double revenue;
    String currency;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }
}
