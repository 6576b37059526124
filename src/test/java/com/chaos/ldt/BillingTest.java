/*
 * Drives AppActivity's billing entry points, and GoogleBillingUtil.onPurchasesUpdated directly,
 * with a recording listener in place. The tests check the shared OrderInfo and the order of
 * callbacks that reach the listener. Each test starts from a freshly launched activity with a new
 * recording listener, but GoogleBillingUtil is a single shared instance.
 */
package com.chaos.ldt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.billing.GoogleBillingUtil;
import com.android.billing.OnGoogleBillingListener;
import com.android.billing.OrderInfo;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import td.utils.MyMD5;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private AppActivity activity;
    /**
     * Callbacks in arrival order, as short strings such as "consume tok-1", compared by the tests.
     */
    private final List<String> events = new ArrayList<String>();

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Records what reaches the listener, keeping the base class's handling of failures.
        GoogleBillingUtil.getInstance().addOnGoogleBillingListener(activity, new OnGoogleBillingListener() {
            @Override
            public void onQuerySuccess(String type, List<SkuDetails> skuDetailsList, boolean isRestore) {
                for (SkuDetails details : skuDetailsList) {
                    // One entry per returned product, such as query inapp com.chaos.planet.gp.60.
                    events.add("query " + type + " " + details.getSku());
                }
            }

            @Override
            public void onPurchaseSuccess(List<Purchase> purchases, boolean isRestore) {
                events.add("purchase " + isRestore);
            }

            @Override
            public void onAcknowledgePurchaseSuccess(boolean isRestore) {
                events.add("acknowledge");
            }

            @Override
            public void onConsumeSuccess(String token, boolean isRestore) {
                events.add("consume " + token);
            }
        });
    }

    @Test
    public void payEndsCancelledWithTheOrderUnderWay() {
        activity.pay("{\"iapId\":\"2\",\"orderId\":\"A9\",\"serverId\":\"3\",\"roleId\":\"1001\"}");
        OrderInfo order = GoogleBillingUtil.getInstance().getOrderInfo();
        // iapId 2 is expected to map to the .980 product, and extendInfo is
        // serverId_roleId_orderId_iapId.
        assertEquals("3_1001_A9_2", order.extendInfo);
        assertEquals("com.chaos.planet.gp.980", order.productId);
        // The launched flow is expected to end as a user cancel. onPurchasesUpdated records that
        // only on the order, so no event is recorded.
        assertEquals(OnGoogleBillingListener.PURCHASE_CANCEL, order.result);

        // Truncated JSON must leave the earlier order in place and produce no callbacks.
        activity.pay("{\"iapId\":");
        assertSame(order, GoogleBillingUtil.getInstance().getOrderInfo());
        assertTrue(events.isEmpty());
    }

    @Test
    public void paidPurchaseIsSignedAcknowledgedAndConsumed() throws Exception {
        // iapId 0 is expected to map to the .60 product.
        activity.pay("{\"iapId\":\"0\",\"orderId\":\"A1\",\"serverId\":\"3\",\"roleId\":\"1001\"}");
        String json = "{\"productId\":\"com.chaos.planet.gp.60\",\"purchaseToken\":\"tok-1\",\"acknowledged\":false}";
        BillingResult ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
        // Feeds a purchase straight into the update callback, as a finished flow would.
        GoogleBillingUtil.getInstance().onPurchasesUpdated(ok, Collections.singletonList(new Purchase(json, "sig")));

        OrderInfo order = GoogleBillingUtil.getInstance().getOrderInfo();
        assertEquals(OnGoogleBillingListener.PURCHASE_SUCCESS, order.result);
        assertEquals(json, order.receipt);
        // The signature is the MD5 of roleId 1001, orderId A1 and the receipt JSON, followed by
        // the fixed suffix.
        assertEquals(MyMD5.byString("1001A1" + json + "YOUR_RECEIPT_SALT3"), order.receiptM);
        // Success is reported before acknowledgement and consumption. Acknowledgement happens
        // because the JSON says acknowledged is false. Consumption reports the purchase's token.
        assertEquals("[purchase false, acknowledge, consume tok-1]", events.toString());

        BillingResult error = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ERROR).build();
        // An error with a null list is expected to mark the same order object as failed.
        GoogleBillingUtil.getInstance().onPurchasesUpdated(error, null);
        assertEquals(OnGoogleBillingListener.PURCHASE_FAIL, order.result);
    }

    @Test
    public void checkOrderLooksUpOwnedPurchases() {
        OrderInfo before = GoogleBillingUtil.getInstance().getOrderInfo();
        activity.checkOrder();
        // checkOrder installs a fresh OrderInfo before querying, so the current order must be a
        // different object afterwards.
        assertNotSame(before, GoogleBillingUtil.getInstance().getOrderInfo());
        // The stand-in store owns nothing, so nothing is restored.
        assertTrue(events.isEmpty());
    }

    @Test
    public void productInfoCoversTheSixProducts() {
        // Expected to query all six products and report them in index order, .60 first and .6480
        // last.
        AppActivity.requestProductInfo();
        assertEquals(6, events.size());
        assertEquals("query inapp com.chaos.planet.gp.60", events.get(0));
        assertEquals("query inapp com.chaos.planet.gp.6480", events.get(5));
        assertEquals("com.chaos.planet.gp.4880", AppActivity.getProductId(4));
        // Indexes outside 0 to 5 give an empty string rather than an error.
        assertEquals("", AppActivity.getProductId(6));
        assertEquals("", AppActivity.getProductId(-1));
    }
}
