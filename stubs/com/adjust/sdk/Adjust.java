/*
 * Stand-in for the Adjust attribution SDK (com.adjust.sdk), which no registry here serves.
 * Ad attribution is a remote service: this keeps what the app hands it and prints tracked events.
 */
package com.adjust.sdk;

import android.content.Context;

import java.util.UUID;

public class Adjust {
    private static AdjustConfig config = null;
    private static String adid = null;
    private static String googleAdId = null;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        if (adid == null) {
            adid = UUID.randomUUID().toString().replace("-", "");
        }
        if (config.onAttributionChangedListener != null) {
            AdjustAttribution attribution = new AdjustAttribution();
            attribution.adid = adid;
            config.onAttributionChangedListener.onAttributionChanged(attribution);
        }
    }

    public static String getAdid() {
        return adid;
    }

    public static void getGoogleAdId(Context context, OnDeviceIdsRead onDeviceIdsRead) {
        if (googleAdId == null) {
            googleAdId = UUID.randomUUID().toString();
        }
        onDeviceIdsRead.onGoogleAdIdRead(googleAdId);
    }

    /** Null, as on any device that is not Amazon's. */
    public static String getAmazonAdId(Context context) {
        return null;
    }

    public static void trackEvent(AdjustEvent event) {
        System.out.println("Adjust.trackEvent token=" + event.eventToken + " orderId=" + event.orderId
                + " revenue=" + event.revenue + " currency=" + event.currency);
    }

    public static void onResume() {
    }

    public static void onPause() {
    }
}
