/*
 * Runs in-app purchases through one shared billing client. build connects the client and registers
 * this object for purchase updates, purchaseInApp looks up a product and opens the purchase
 * screen, and queryPurchasesInApp replays purchases already owned. Every success path ends in
 * handlePurchase, which writes the receipt and result onto the shared mOrderInfo, tells the
 * listener, then acknowledges and consumes the purchase as the two static switches allow. Set the
 * static settings before the calls that read them. Call build before any other instance method,
 * since each one uses mBillingClient.
 */
package com.android.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Wraps the billing client for the game. The order under way is kept here, so the listener and the
 * game read its result through getOrderInfo().
 */
public class GoogleBillingUtil implements PurchasesUpdatedListener {
    private static final String TAG = "GoogleBillingUtil";
    /**
     * Read by log() on every call, so isDebug() takes effect at once, also for an instance that
     * already exists.
     */
    private static boolean IS_DEBUG = false;
    /**
     * Restored purchases must fall within these product ids. It starts empty, so until setSkus
     * runs queryPurchasesInApp restores no purchase that holds a product id.
     */
    private static String[] inAppSKUS = new String[]{};
    /**
     * When true, handlePurchase consumes each purchase it handles. The value is read when the
     * purchase is handled, not when the client is built.
     */
    private static boolean isAutoConsumeAsync = true;
    /**
     * When true, handlePurchase acknowledges purchases that the store reports as not yet
     * acknowledged.
     */
    private static boolean isAutoAcknowledgePurchase = true;
    private static GoogleBillingUtil mGoogleBillingUtil;

    /**
     * Created by build() and null until then, so every other instance method depends on build
     * having run first.
     */
    private BillingClient mBillingClient;
    /**
     * Starts as a plain OnGoogleBillingListener, so callbacks that arrive before
     * addOnGoogleBillingListener still have a receiver. Each later call to
     * addOnGoogleBillingListener replaces it.
     */
    private OnGoogleBillingListener mListener = new OnGoogleBillingListener();
    /**
     * The order being processed. purchaseInApp and queryPurchasesInApp replace it, and the
     * callbacks write their outcome into whichever object is current when they run.
     */
    private OrderInfo mOrderInfo = new OrderInfo();

    /**
     * Passed to onFail and onError to say which step went wrong: connection, lookup, purchase,
     * consumption or acknowledgement.
     */
    public enum GoogleBillingListenerTag {
        SETUP, QUERY, PURCHASE, CONSUME, ACKNOWLEDGE
    }

    private GoogleBillingUtil() {

    }

    public static GoogleBillingUtil getInstance() {
        // Created on first use. Later calls return the same object, so its client, listener and
        // order persist between screens.
        if (mGoogleBillingUtil == null) {
            mGoogleBillingUtil = new GoogleBillingUtil();
        }
        return mGoogleBillingUtil;
    }

    public static void isDebug(boolean isDebug) {
        IS_DEBUG = isDebug;
    }

    // Only in-app products are sold; the subscription list is not used.
    public static void setSkus(String[] inAppSKUS, String[] subsSKUS) {
        // A null list leaves the previous list in place rather than clearing it.
        if (inAppSKUS != null) {
            GoogleBillingUtil.inAppSKUS = inAppSKUS;
        }
    }

    public static void setIsAutoConsumeAsync(boolean isAutoConsumeAsync) {
        GoogleBillingUtil.isAutoConsumeAsync = isAutoConsumeAsync;
    }

    public static void setIsAutoAcknowledgePurchase(boolean isAutoAcknowledgePurchase) {
        GoogleBillingUtil.isAutoAcknowledgePurchase = isAutoAcknowledgePurchase;
    }

    /**
     * Returns this so the call can be chained with build(activity).
     */
    public GoogleBillingUtil addOnGoogleBillingListener(Activity activity, OnGoogleBillingListener listener) {
        mListener = listener;
        return this;
    }

    public GoogleBillingUtil build(Activity activity) {
        // Registers this object as the purchase listener, so results of launched flows arrive in
        // onPurchasesUpdated. Calling build again makes a new client in place of the old one.
        mBillingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // OK reports onSetupSuccess. Any other code reports onFail with the SETUP tag and
                // that code.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mListener.onSetupSuccess(false);
                } else {
                    mListener.onFail(GoogleBillingListenerTag.SETUP, billingResult.getResponseCode(), false);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // The disconnection is passed on to the listener; this class starts no new
                // connection.
                mListener.onBillingServiceDisconnected();
            }
        });
        return this;
    }

    public OrderInfo getOrderInfo() {
        return mOrderInfo;
    }

    public void purchaseInApp(final Activity activity, String productId, OrderInfo orderInfo) {
        // Stored before the lookup so that the asynchronous callbacks write into this order.
        mOrderInfo = orderInfo;
        log("purchaseInApp " + productId);
        querySkuDetails(Collections.singletonList(productId), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                int code = billingResult.getResponseCode();
                // A failed lookup gives onFail and an empty result gives onError. Only OK with
                // details launches the screen, using the first detail returned.
                if (code != BillingClient.BillingResponseCode.OK) {
                    mListener.onFail(GoogleBillingListenerTag.PURCHASE, code, false);
                } else if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                    mListener.onError(GoogleBillingListenerTag.PURCHASE, false);
                } else {
                    BillingFlowParams params = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                    // This code only says whether the screen could be opened; the purchase itself
                    // arrives later in onPurchasesUpdated.
                    code = mBillingClient.launchBillingFlow(activity, params).getResponseCode();
                    if (code != BillingClient.BillingResponseCode.OK) {
                        mListener.onFail(GoogleBillingListenerTag.PURCHASE, code, false);
                    }
                }
            }
        });
    }

    /**
     * Owned in-app purchases of the products set by setSkus are handled as restored purchases.
     */
    public void queryPurchasesInApp(Activity activity, OrderInfo orderInfo) {
        mOrderInfo = orderInfo;
        mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    // isRestore is true here, which marks the failure as part of a restore rather
                    // than a new purchase.
                    mListener.onFail(GoogleBillingListenerTag.QUERY, billingResult.getResponseCode(), true);
                    return;
                }
                for (Purchase purchase : purchases) {
                    // A purchase is restored only if every product id it holds is in inAppSKUS.
                    // With inAppSKUS {a, b}, a purchase of [a] is handled and one of [a, c] is
                    // skipped. Matches are handled in turn, so the order keeps the receipt of the
                    // last one.
                    if (Arrays.asList(inAppSKUS).containsAll(purchase.getSkus())) {
                        handlePurchase(purchase, true);
                    }
                }
            }
        });
    }

    /**
     * @param skus a json array of product ids
     */
    public void requestProductInfo(String skus) {
        // Turns JSON array text such as ["a","b"] into the list [a, b].
        List<String> skuList = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(skus);
            for (int i = 0; i < array.length(); i++) {
                skuList.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Unparsable text reports onError with the QUERY tag and returns without asking the
            // store.
            mListener.onError(GoogleBillingListenerTag.QUERY, false);
            return;
        }
        querySkuDetails(skuList, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    mListener.onQuerySuccess(BillingClient.SkuType.INAPP, skuDetailsList, false);
                } else {
                    mListener.onFail(GoogleBillingListenerTag.QUERY, billingResult.getResponseCode(), false);
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int code = billingResult.getResponseCode();
        log("onPurchasesUpdated code = " + code);
        // OK with a list handles each purchase as a new one, with isRestore false.
        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase, false);
            }
        } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
            // A user cancel only marks the current order; no listener callback is made.
            mOrderInfo.setResult(OnGoogleBillingListener.PURCHASE_CANCEL);
        } else {
            // Every other code goes to onFail with the PURCHASE tag, and so does OK with a null
            // list.
            mListener.onFail(GoogleBillingListenerTag.PURCHASE, code, false);
        }
    }

    private void querySkuDetails(List<String> skuList, SkuDetailsResponseListener listener) {
        // Every product lookup in this class goes through here and asks for the INAPP type.
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
        mBillingClient.querySkuDetailsAsync(params, listener);
    }

    private void handlePurchase(Purchase purchase, final boolean isRestore) {
        // The order is filled in before the listener is told, so onPurchaseSuccess already sees
        // the receipt and result.
        mOrderInfo.setReceipt(purchase.getOriginalJson());
        mOrderInfo.setResult(OnGoogleBillingListener.PURCHASE_SUCCESS);
        mListener.onPurchaseSuccess(Collections.singletonList(purchase), isRestore);
        // Skipped for purchases the store already lists as acknowledged. Any result is reported
        // with the ACKNOWLEDGE tag, carrying isRestore through.
        if (isAutoAcknowledgePurchase && !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            mBillingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        mListener.onAcknowledgePurchaseSuccess(isRestore);
                    } else {
                        mListener.onFail(GoogleBillingListenerTag.ACKNOWLEDGE, billingResult.getResponseCode(), isRestore);
                    }
                }
            });
        }
        // Consumption starts without waiting for the acknowledgement above, and only the switch
        // decides it. Failures carry the CONSUME tag.
        if (isAutoConsumeAsync) {
            ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
            mBillingClient.consumeAsync(params, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        mListener.onConsumeSuccess(purchaseToken, isRestore);
                    } else {
                        mListener.onFail(GoogleBillingListenerTag.CONSUME, billingResult.getResponseCode(), isRestore);
                    }
                }
            });
        }
    }

    private void log(String msg) {
        // Writes to the debug log only while IS_DEBUG is on.
        if (IS_DEBUG) {
            Log.d(TAG, msg);
        }
    }
}
