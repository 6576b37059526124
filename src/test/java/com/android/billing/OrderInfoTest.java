/*
 * Checks OrderInfo's JSON round trip, its receipt signature and MyMD5's output format. The first
 * test builds an order from JSON and sets a receipt. It expects receiptM to be the MD5 of userId,
 * orderId and the receipt, followed by a fixed suffix. It then expects toJson to carry the fields,
 * and the JSON to rebuild an order with the same extendInfo.
 */
package com.android.billing;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import td.utils.MyMD5;

@RunWith(RobolectricTestRunner.class)
public class OrderInfoTest {
    @Test
    public void orderFromJsonSignsItsReceiptAndBack() throws Exception {
        OrderInfo order = new OrderInfo("{\"iapId\":\"2\",\"orderId\":\"A9\",\"productId\":\"com.chaos.planet.gp.980\","
                + "\"serverId\":\"3\",\"userId\":\"1001\",\"extendInfo\":\"3_1001_A9_2\"}");
        order.setReceipt("{\"purchaseToken\":\"t\"}");
        // userId 1001 and orderId A9 come first, then the receipt text, then the suffix.
        assertEquals(MyMD5.byString("1001A9{\"purchaseToken\":\"t\"}YOUR_RECEIPT_SALT3"), order.receiptM);

        JSONObject json = order.toJson();
        assertEquals("3_1001_A9_2", json.getString("extendInfo"));
        assertEquals("com.chaos.planet.gp.980", json.getString("productId"));
        assertEquals(order.receiptM, json.getString("receiptM"));
        // Every serialized order is expected to name google as its pay type.
        assertEquals("google", json.getString("payType"));
        // An order with no purchase outcome yet serializes its result as -1.
        assertEquals("-1", json.getString("result"));
        assertEquals("3_1001_A9_2", new OrderInfo(json.toString()).extendInfo);
    }

    @Test
    public void md5IsLowerCaseHex() {
        // Known digests checked against lower-case, 32-digit output, one of them for empty input.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MyMD5.byString("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MyMD5.byString(""));
    }
}
