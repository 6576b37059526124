/*
 * Wraps the Adjust SDK. onCreate configures it from the ADJUST_APPTOKEN setting and forwards
 * activity resume and pause to Adjust, init collects advertising ids, and adjustEvent turns a JSON
 * request into a tracked event. The ids live in public static fields that SDK callbacks fill in
 * asynchronously, so the getters can return empty strings until those callbacks arrive. Calling
 * onCreate first configures the SDK that init's id reads query.
 */
package com.chaos.ldt;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeviceIdsRead;

import org.json.JSONObject;

public class AdjustUtil {
    private static final String TAG = "AdjustUtil";
    private static AdjustUtil mAdjustUtil;
    public static String googleAdId = "";
    public static String amazonAdId = "";
    public static String adjustAdId = "";
    public static String appToken = "";

    private AdjustUtil(){

    }
    public static AdjustUtil getInstance(){
        if(mAdjustUtil == null){
            mAdjustUtil = new AdjustUtil();
        }
        return mAdjustUtil;
    }

    public void onCreate(Application application)
    {
        Log.e(TAG,"onCreate");
        appToken = AppActivity.getInfoWithKey(application.getApplicationContext(),"ADJUST_APPTOKEN","");
        Log.d(TAG,"onCreate appToken = " + appToken);
        // The environment is fixed to production, and an empty token from the settings lookup is
        // still passed on.
        AdjustConfig config = new AdjustConfig(application, appToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                Log.e(TAG,"onAttributionChanged");
                // The attribution adid overwrites any earlier value, so adjustAdId ends up holding
                // whichever non-null id, from this callback or from init, arrived last.
                if(null !=attribution&&null!=attribution.adid){
                    Log.e(TAG,"onAttributionChanged adjustADID = " + attribution.adid);
                    adjustAdId = attribution.adid;
                }
            }
        });
        Adjust.onCreate(config);
        // Every activity's resume and pause is forwarded to Adjust, so session tracking follows
        // the whole app rather than a single screen.
        application.registerActivityLifecycleCallbacks(new AdjustUtil.AdjustLifecycleCallbacks());
    }

    public void init(Application application)
    {
        // The Google ad id arrives in a callback, possibly after init returns; until then
        // googleAdId keeps its previous value, initially empty.
        Adjust.getGoogleAdId(application, new OnDeviceIdsRead() {
            @Override
            public void onGoogleAdIdRead(String _googleAdId) {
                if(null !=_googleAdId)
                {
                    googleAdId = _googleAdId;
                }
                Log.e(TAG,"onGoogleAdIdRead  = " + googleAdId);
            }
        });

        String _amazonAdId = Adjust.getAmazonAdId(application);
        if(null != _amazonAdId)
        {
            amazonAdId = _amazonAdId;
            Log.e(TAG,"amazonAdId  = " + amazonAdId);
        }
        String _adjustAdId = Adjust.getAdid();
        Log.e(TAG,"_adjustAdId  = " + _adjustAdId);
        if(null !=_adjustAdId)
        {
            adjustAdId = _adjustAdId;
            Log.e(TAG,"adjustAdId  = " + adjustAdId);
        }
    }
    public String getGoogleAdId(){
        return googleAdId;
    }

    public String getAdjustAdId(){
        return adjustAdId;
    }

    public void adjustEvent(String params){
        String eventName = "";
        String eventToken = "";
        double eventValue = 0;
        String _eventValue = "";
        String parameters = "";
        // Fields are read in order, and any failure stops the reading. A non-numeric eventValue
        // throws and leaves parameters empty, so no revenue is attached, while an empty eventValue
        // keeps the value at 0.
        try {
            JSONObject jsonObject = new JSONObject(params);
            eventName = jsonObject.getString("eventName");
            eventToken = jsonObject.getString("eventToken");
            _eventValue=jsonObject.getString("eventValue");
            if(_eventValue.length()>0)
                eventValue = Double.parseDouble(_eventValue);
            parameters = jsonObject.getString("parameters");
        } catch (Exception e) {
            e.printStackTrace();
        }

        AdjustEvent adjustEvent = new AdjustEvent(eventToken);
        // Only purchase events get an order id and revenue. For example, eventValue "4.99" with a
        // parameters string holding eventOrderId "o1" and eventCurrency "USD" sets revenue 4.99
        // USD with order id o1. Events with other names are tracked by token alone.
        if(eventName.equals("purchase"))
        {
            try {
                if(parameters.length()>0){

                    JSONObject _jsonObject = new JSONObject(parameters);
                    String eventOrderId = _jsonObject.getString("eventOrderId");
                    String eventCurrency = _jsonObject.getString("eventCurrency");
                    adjustEvent.setOrderId(eventOrderId);
                    adjustEvent.setRevenue(eventValue,eventCurrency);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The event is tracked even if parsing failed, using whatever token was read, which may be
        // empty.
        Adjust.trackEvent(adjustEvent);
    }

    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

}
