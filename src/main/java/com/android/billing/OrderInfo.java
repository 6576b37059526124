/*
 * Holds one purchase order, built either empty or from a JSON string of its ids. It then receives
 * the store receipt and a result code, and toJson writes every field back out. setReceipt derives
 * receiptM from userId, orderId and serverId at the moment it is called, so those fields have to
 * be set first.
 */
package com.android.billing;

import org.json.JSONException;
import org.json.JSONObject;

import td.utils.MyMD5;

public class OrderInfo {
    /**
     * Constant mixed into the receiptM digest between the receipt and serverId; changing it
     * changes every digest computed afterwards.
     */
    private final static String key = "YOUR_RECEIPT_SALT";
    public String iapId;
    public String orderId;
    public String productId;
    public String serverId;
    public String userId;
    public String extendInfo ;
    public String receipt;
    public String receiptM;
    public String payType ;
    public String result ;

    public OrderInfo()
    {
        iapId = "";
        orderId = "";
        productId = "";
        serverId = "";
        userId = "";
        extendInfo = "";
        receipt = "";
        receiptM = "";
        payType = "google";
        result = "-1";
    }
    public OrderInfo(String orderIap)
    {
        iapId = "";
        orderId = "";
        productId = "";
        serverId = "";
        userId = "";
        extendInfo = "";
        receipt = "";
        receiptM = "";
        payType = "google";
        result = "-1";
        // getString throws on a missing key, so parsing stops at the first absent field. If only
        // iapId and orderId are present, those two are set and productId through extendInfo stay
        // empty. Invalid JSON leaves all the defaults.
        try {
            JSONObject jsonObject = new JSONObject(orderIap);
            this.iapId = jsonObject.getString("iapId");
            this.orderId = jsonObject.getString("orderId");
            this.productId = jsonObject.getString("productId");
            this.serverId = jsonObject.getString("serverId");
            this.userId = jsonObject.getString("userId");
            this.extendInfo = jsonObject.getString("extendInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void setReceipt(String _receipt){
        this.receipt = _receipt;
        // Fields are joined with no separator in the order userId, orderId, receipt, key,
        // serverId. For example, userId "u1" and orderId "o2" give "u1o2", followed by the
        // receipt.
        String mstr = this.userId+this.orderId+this.receipt+key+this.serverId;
        this.receiptM = MyMD5.byString(mstr);
    }
    public void setResult(String _result) {
        this.result = _result;
    }
    public JSONObject toJson(){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("iapId",this.iapId);
            jsonObject.put("orderId",this.orderId);
            jsonObject.put("productId",this.productId);
            jsonObject.put("serverId",this.serverId);
            jsonObject.put("userId",this.userId);
            jsonObject.put("extendInfo",this.extendInfo);
            jsonObject.put("receiptM",this.receiptM);
            jsonObject.put("receipt",this.receipt);
            jsonObject.put("payType",this.payType);
            jsonObject.put("result",this.result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
