/*
 * Default billing callbacks that only log, so a caller can override just the events it cares
 * about; the isRestore flag is passed through untouched. The failure and error callbacks also mark
 * the order held by the GoogleBillingUtil singleton as failed when the failed step is a purchase.
 */
package com.android.billing;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

public class OnGoogleBillingListener {
    /**
     * Result codes written into OrderInfo.result; PURCHASE_FAIL matches the "-1" that a new
     * OrderInfo starts with.
     */
    public static final String PURCHASE_FAIL = "-1";
    public static final String PURCHASE_CANCEL = "0";
    public static final String PURCHASE_SUCCESS = "1";

    public  String tag = null;
    public Purchase purchase = null;
    public void onQuerySuccess(String type,List<SkuDetails> skuDetailsList,boolean isRestore){
        Log.e("OnGoogleBillingListener","onQuerySuccess");
    }
    public void onPurchaseSuccess(List<Purchase> purchases,boolean isRestore){
        Log.e("OnGoogleBillingListener","onPurchaseSuccess");
    }
    public void onSetupSuccess(boolean isRestore){
        Log.e("OnGoogleBillingListener","onSetupSuccess");
    }

    public void onBillingServiceDisconnected(){
        Log.e("OnGoogleBillingListener","onBillingServiceDisconnected");
    }

    public void onConsumeSuccess(String token ,boolean isRestore){
        Log.e("OnGoogleBillingListener","onConsumeSuccess");
    }

    public void onAcknowledgePurchaseSuccess(boolean isRestore){
        Log.e("OnGoogleBillingListener","onAcknowledgePurchaseSuccess");
    }


    public void onFail(GoogleBillingUtil.GoogleBillingListenerTag tag,int code,boolean isRestore){
        Log.e("OnGoogleBillingListener",tag + " onFail code ="+code);
        // Only the PURCHASE step changes the order, so a setup or query failure is logged and
        // leaves the order's result as it was.
        if(tag == GoogleBillingUtil.GoogleBillingListenerTag.PURCHASE)
        {
            GoogleBillingUtil.getInstance().getOrderInfo().setResult(PURCHASE_FAIL);
        }
    }

    public void onError(GoogleBillingUtil.GoogleBillingListenerTag tag,boolean isRestore){
        Log.e("OnGoogleBillingListener",tag + " onError");
        if(tag == GoogleBillingUtil.GoogleBillingListenerTag.PURCHASE)
        {
            GoogleBillingUtil.getInstance().getOrderInfo().setResult(PURCHASE_FAIL);
        }
    }

}
