/*
 * Hosts the Cocos2d-x game activity and provides static helpers for device details, links, web
 * overlays, Google Play purchases, review prompts, downloads and exiting. onCreate stores the
 * instance in the static field me. It then sets up crash reporting, attribution, Facebook, the
 * purchase bridge and the billing client, and starts a background thread. That thread unpacks the
 * expansion file into internal storage and reports progress and completion through
 * UserSystemCallBack. Most static helpers reach the Android context through me, so they depend on
 * onCreate having run. Purchases pass from pay, which turns a JSON request into an OrderInfo and
 * an itemID entry, to the billing utility.
 */
package com.chaos.ldt;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.billing.GoogleBillingUtil;
import com.android.billing.OnGoogleBillingListener;
import com.android.billing.OrderInfo;
import com.chaos.VideoPlay.VideoPlayActivity;
import com.chaos.planet.gp.R;
import com.falmingo.userSystem.JNI.UserSystemCallBack;
import com.falmingo.userSystem.JNI.UserSystemPurchaseUtil;
import com.veltevio.util.Configuration;
import com.veltevio.util.DBControler;
import com.veltevio.util.DeviceUtil;
import com.veltevio.util.ToastUtil;
import com.veltevio.util.ZipUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity implements Configuration {
    private static final String TAG = "AppActivity";
    /**
     * Shared screen wake lock. keepScreenOn creates it on demand and sets it back to null after
     * releasing it, so the next request to keep the screen on builds a fresh lock.
     */
    private static PowerManager.WakeLock wakeLock = null;
    private int point = 0;
    DBControler dbControler;
    /**
     * The live activity, set at the start of onCreate. The extraction thread and most static
     * helpers reach the Android context through it, so calling them before onCreate fails with a
     * NullPointerException.
     */
    private static AppActivity me = null;

    private boolean IsBillingSupport = false;

    /**
     * Last extraction progress in whole percent. The unzip progress listener writes it on the
     * extraction thread, and getUncompObbPercentage reads it.
     */
    private static int obbProgress = 0;

    /**
     * Download request state that update sets and that isDownload and getDownloadUrl read back.
     */
    private static boolean isDownload = false;
    private static String strDownloadUrl = "";
    private static GoogleBillingUtil mBillingUtil;
    public static final int RC_REQUEST = 10001;
    //以下为各个google游戏内购产品id 需要与google play 后台完全一致
    static String itemID[] = {"com.chaos.planet.gp.60","com.chaos.planet.gp.300", "com.chaos.planet.gp.980", "com.chaos.planet.gp.1980", "com.chaos.planet.gp.4880", "com.chaos.planet.gp.6480"};
    private AlertDialog mProgressDialog;
    private String url = "http://api.example:8800/gplay/game_new.php";
    private static String m_szUniqueMD5ID = "";

    static {
        // Loads the native game library once, when the class is first loaded, before any activity
        // instance is created.
        System.loadLibrary("game");
    }

    /**
     * Below API 12 nothing changes. From API 12 to 18 the navigation and status bars are hidden
     * only until the next touch. From API 19 on, immersive sticky mode lets a swipe show the bars
     * briefly. onResume and the exit dialog call this again to restore full screen.
     */
    public void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);// hide status bar
        }
    }
    // 权限申请
    public void requestPermissions()
    {
        // Android 6.0以上的系统需要动态申请权限
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // 权限检查
            List<String> permissions = new ArrayList<String>();
            // Read and write storage are requested together, and only when write access is not yet
            // granted; a missing read grant alone triggers no request.
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED ) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (!permissions.isEmpty()) {
                // Uses request code 1. The answer arrives in onRequestPermissionsResult, which
                // only forwards to the superclass, so the extraction thread started in onCreate
                // does not wait for the user's choice.
                this.requestPermissions(permissions.toArray(new String[permissions.size()]), 1);
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, because initBugly and the version and package helpers it calls read the
        // static instance.
        me = this;
        initBugly();

        hideBottomUIMenu();

        AdjustUtil.getInstance().init(GlobalApplication.getApplication());
        FacebookUtil.getInstance().onCreate(GlobalApplication.getApplication());

        // Computed once per onCreate; getMD5DeviceId returns this cached value afterwards.
        m_szUniqueMD5ID = getCombinedDeviceID();

        UserSystemPurchaseUtil.init(this);

        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        ToastUtil.init(me);

        dbControler = new DBControler(me);
        GoogleBillingUtil.isDebug(false);
        // Product ids are registered before build creates the billing client, so its later queries
        // and purchases use the same catalog.
        GoogleBillingUtil.setSkus(itemID, null);
        mBillingUtil = GoogleBillingUtil.getInstance().addOnGoogleBillingListener(this, new OnGoogleBillingListener()).build(this);
        GoogleBillingUtil.setIsAutoConsumeAsync(true);//購買後自動消耗
        GoogleBillingUtil.setIsAutoAcknowledgePurchase(true);//購買後自動確認

        //获取权限
        requestPermissions();
        // Unpacking the expansion file can take a long time, so it runs on its own thread. It
        // reads me, so it can only start after me is assigned above.
        new Thread(AppActivity::processObb).start();
        System.out.println("onCreate");
    }

    private void initBugly() {
        // Tags crash reports with the channel, app version and package name; both values come from
        // static helpers that need me to be set already.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(me.getApplicationContext());
        strategy.setAppChannel("global");
        strategy.setAppVersion(getVersionName());
        strategy.setAppPackageName(getBundleIdentifier());
        // The third argument turns off the crash library's debug logging.
        CrashReport.initCrashReport(me.getApplicationContext(), "YOUR_BUGLY_APP_ID", false,strategy);
    }

    public void buglyUserId(String userid){
        CrashReport.setUserId(userid);
    }

    //解压未完成 进入游戏
    public static void enterUncompObb() {
        // Lets the game go ahead before extraction finishes by reporting a successful completion
        // to the user-system bridge.
        System.out.println("enterUncopObb--------------");
        UserSystemCallBack.uncompObbComplete(true);
    }

    //获取解压进度
    public static int getUncompObbPercentage() {
        // Returns the last value stored by the progress listener in processObb. It stays 0 until
        // extraction reports progress.
        System.out.println("当前进度=" + obbProgress);
        return obbProgress;
    }
    /**
     * Runs on the thread started by onCreate. The expansion file is renamed to a zip path,
     * unpacked into internal storage, then renamed back so the next launch finds it under its
     * usual name. The rename back happens after both success and failure.
     */
    private static void processObb() {
        Log.e("ldt","start proce obb");
        //外部存储卡的路径
        File extPath = Environment.getExternalStorageDirectory();
        // The version number goes into both file names; for version 12 the expansion file is
        // main.12.com.chaos.ldttw.obb.
        int obbVersion = DeviceUtil.getVersion(me);
        File obbFile = new File(extPath + "/Android/obb/com.chaos.ldttw/main." + obbVersion + ".com.chaos.ldttw.obb");
        File zipFile = new File(extPath + "/Android/obb/com.chaos.ldttw/main." + obbVersion
                + "com.chaos.ldttw.zip");

        // Without an expansion file there is nothing to unpack, so failure is reported and the
        // method returns before touching the zip path.
        if (!obbFile.exists()) {
            // 如果obb文件不存在,无法解压
            UserSystemCallBack.uncompObbComplete(false);
            return;
        } else {
            // If a zip from an earlier run is still present, that zip is unpacked and the
            // expansion file is left where it is.
            if (!zipFile.exists()) {
                // 如果只有obb文件,无zip文件,则改名
                obbFile.renameTo(zipFile);
            }
        }
        //android对外部存储卡操作的速度很慢,因此这里解压到私有目录
        String outputDirectory = me.getFilesDir().getAbsolutePath();
        System.out.println("game resouce:" + outputDirectory);
        try {
            // The listener is set before upZipFile so progress is reported from the start of
            // unpacking.
            ZipUtil.setProgressListener(new ZipUtil.ProgressListener() {

                @Override
                public void onProgress(float percent) {
                    // The listener passes a fraction, so 0.425 becomes 42 after truncation. The
                    // value is kept for polling and also pushed to the bridge.
                    obbProgress = (int) (percent * 100);
                    UserSystemCallBack.updateUncompObbPercentage(obbProgress);
                }
            });
            ZipUtil.upZipFile(zipFile, outputDirectory);
            System.out.println("unzip success");
            UserSystemCallBack.uncompObbComplete(true);
            System.out.println("process obb no exception");
        } catch (Exception e) {
            e.printStackTrace();
            UserSystemCallBack.uncompObbComplete(false);
        }
        // Runs only when a zip exists, so if the earlier rename to zip failed, the files stay as
        // they were found.
        if (zipFile.exists()) {
            zipFile.renameTo(obbFile);
        }
    }

    //判断当前是否为中文
    public static boolean curLanguageIsCN() {
        // Needs both language zh and country CN; the country is lowercased first. zh_TW, or zh
        // with no country, gives false.
        Locale sysLocale = Locale.getDefault();
        String lang = sysLocale.getLanguage();
        String country = sysLocale.getCountry().toLowerCase();
        return ("zh".equals(lang) && "cn".equals(country));
    }



    public void showOfferWall(String utag) {
        Log.e("metaps", "msg:" + utag);
    }

    public static AppActivity getInstance() {
        // Null until the first onCreate has run.
        return me;
    }

    /**
     * 檢查google pay那邊是否有漏單如果有則補單
     * setSkus  這裡需要輸入inapp型別的產品id
     */
    public void checkOrder() {
        // Skus are set again before the query so the in-app list matches itemID. The OrderInfo is
        // empty because this query looks for purchases Google Play still holds rather than
        // starting a new order.
        GoogleBillingUtil.setSkus(itemID, null);
        OrderInfo orderInfo = new OrderInfo();
        mBillingUtil.queryPurchasesInApp(this, orderInfo);
    }

    /**
     * 去支付
     */
    public void pay(final String str) {
        // Expects JSON with iapId, orderId, serverId and roleId; iapId is kept as text and also
        // used as an index into itemID. A missing key raises JSONException, which is only printed,
        // so no purchase starts.
        try {
            JSONObject json = new JSONObject(str);
            String iapId  = json.getString("iapId");
            String productID = itemID[Integer.parseInt(iapId)];
            String orderId = json.getString("orderId");
            String serverId = json.getString("serverId");
            String userId = json.getString("roleId");
            OrderInfo orderInfo = new OrderInfo();
            orderInfo.iapId = iapId;
            orderInfo.orderId = orderId;
            orderInfo.productId = productID;
            orderInfo.serverId = serverId;
            orderInfo.userId = userId;
            // For iapId 1, orderId A7, serverId 3 and roleId 55, this gives 3_55_A7_1 and
            // productId is the second itemID entry.
            orderInfo.extendInfo = serverId+"_"+userId+"_"+orderId+"_"+iapId;
            mBillingUtil.purchaseInApp(AppActivity.this, productID, orderInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showProgressDialog() {
        // One dialog is reused while it exists. hideProgressDialog drops the reference, so the
        // next call builds a new one.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("漏单查询中");
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    private void showMessage(String title, String message) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton("確定", null).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void sendRegistration() {
    }

    public void Login() {
        FacebookUtil.getInstance().facebookLogin();
    }

    public void Logout() {
        FacebookUtil.getInstance().facebookLogout();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and never reaches the superclass, so pressing it opens the exit
        // confirmation instead of closing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // monitor phone key
            // ENSURE EXIT
            showTips();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void closeKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only while an input method is active. It uses the decor view's window
        // token, so it works whichever view has focus.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static boolean isTablet() {
        // Masks the size bits of screenLayout and treats large and extra-large screens as tablets;
        // small and normal screens give false.
        return (getContext().getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Reads an integer meta-data entry from the manifest. A missing key gives 0 from the Bundle,
     * and a failed lookup or missing meta-data block is caught and also returns 0.
     */
    public static int getActivityInfo(String sKey) {
        try {
            ApplicationInfo appInfo = me.getPackageManager().getApplicationInfo(me.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getInt(sKey);
        } catch (final Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * String form of the same lookup. A missing key yields null from the Bundle, while any thrown
     * failure yields an empty string.
     */
    public static String getInfoWithKey(String sKey) {
        try {
            ApplicationInfo appInfo = me.getPackageManager().getApplicationInfo(me.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getString(sKey);
        } catch (final Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Turns any meta-data type into text with String.valueOf, so an integer entry 5 comes back as
     * "5". An absent key or a failed lookup gives an empty string.
     */
    public static String getInfoWithKey(Context context, String key, String ext) {
        PackageManager pkMgr = context.getPackageManager();
        try {
            ApplicationInfo appInfo = pkMgr.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData.containsKey(key)) {
                return String.valueOf(appInfo.metaData.get(key));
            }
            return "";
        } catch (final Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Text comes from string resources, so it follows the device language. Confirm ends the
     * process; cancel, or dismissing the dialog, restores full screen.
     */
    private void showTips() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.leaveMsg);
        builder.setTitle(R.string.app_name);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AppActivity.terminateProcess();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                hideBottomUIMenu();
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                hideBottomUIMenu();

            }
        });
        // 创建“对话框”
        builder.create().show();
    }

    /**
     * Stops sound effects and background music through the Cocos2d-x helper, then kills this app's
     * own process.
     */
    public static void terminateProcess() {
        Cocos2dxHelper.stopAllEffects();
        Cocos2dxHelper.stopBackgroundMusic();
        android.os.Process.killProcess(android.os.Process.myPid());
        ((AppActivity) getContext()).finish();
    }

    public static String getFacebookPageURL(String url) {
        final String facebookPrefixUrl = "fb://page/";
        final String facebookNativePrefixUrl = "fb://facewebmodal/f?href=";
        PackageManager pmManager = me.getPackageManager();
        try {
            PackageInfo meFacebook = pmManager.getPackageInfo("com.facebook.katana", 0);
            int nMeFacebookCode = meFacebook.versionCode;
            if (nMeFacebookCode >= 3002850) {
                return facebookNativePrefixUrl + url;
            }
            url = facebookPrefixUrl + url.substring(url.indexOf("facebook.com/"));
        } catch (PackageManager.NameNotFoundException e) {
        }
        return url;
    }

    public static void openURL(String url) {
        Intent intent = null;
        try {
            // The check needs an index above 0, so the Facebook host must come after the first
            // character, as it does in any URL with a scheme. Mail links match anywhere and open
            // with ACTION_SENDTO; everything else opens with ACTION_VIEW. A missing handler app
            // throws, which is only logged.
            if (url.indexOf("www.facebook.com") > 0) {
                intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(getFacebookPageURL(url));
                intent.setData(uri);
                me.startActivity(intent);
            } else if (url.indexOf("mailto:") >= 0) {
                System.out.println("url =" + url);
                intent = new Intent(Intent.ACTION_SENDTO);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                me.startActivity(intent);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                Uri uri = Uri.parse(url);
                intent.setData(uri);
                me.startActivity(intent);
            }
        } catch (Exception e) {
            Log.e("openURL", "Exception", e);
        }
    }

    /**
     * Puts a white panel and a WebView over the game inside the first child of the content view,
     * on the UI thread because views can only be changed there. The page closes itself by
     * navigating to an m2 URL containing event=close, which removes both views. Other URLs fall
     * through to the default handling, which lets the WebView load them.
     */
    public static void openUrlFullScreen(final String url) {
        try {
            me.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final FrameLayout m_rootLayout = me.findViewById(android.R.id.content);
                    final ViewGroup m_layout = (ViewGroup) m_rootLayout.getChildAt(0);
                    final LinearLayout m_polBgView = new LinearLayout(me);
                    m_polBgView.setBackgroundColor(Color.WHITE);
                    // The panel is added before the WebView, so it sits underneath the page and
                    // covers the game while the page loads.
                    m_layout.addView(m_polBgView);
                    final WebView m_webView = new WebView(me);
                    WebSettings settings = m_webView.getSettings();
                    settings.setJavaScriptEnabled(true);
                    settings.setDefaultTextEncodingName("UTF-8");
                    settings.setUseWideViewPort(true);
                    settings.setLoadWithOverviewMode(true);
                    m_webView.loadUrl(url);
                    m_layout.addView(m_webView);
                    m_webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // m2://...event=close closes the overlay
                            if ("m2".equals(Uri.parse(url).getScheme())) {
                                if (url.contains("event=close")) {
                                    if (m_layout != null) {
                                        m_layout.removeView(m_polBgView);
                                        m_layout.removeView(m_webView);
                                    }
                                    return true;
                                }
                            }
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                    });
                }
            });
        } catch (Exception e) {
            Log.e("openUrlFullScreen", "Exception", e);
        }
    }

    public static String getAndroidID() {
        try {
            // Any failure in the lookup returns an empty string instead of propagating.
            String m_szAndroidID = Settings.Secure.getString(me.getContentResolver(), Settings.Secure.ANDROID_ID);
            System.out.println("m_szAndroidID = " + m_szAndroidID);
            return m_szAndroidID;
        } catch (final Exception e) {
            System.out.println("error at getAndroidID");
            return "";
        }
    }



    public static String getGoogleADID() {

        // Returns whatever AdjustUtil holds when called; nothing here waits for the value to be
        // filled.
        return AdjustUtil.googleAdId;
    }

    public static String getAdjustADID() {

        return AdjustUtil.adjustAdId;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceOSVer() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceType() {
        return Build.MODEL;
    }

    /**
     * 返回当前网络状态
     */
    public static String getNetWorkStates() {
        // Returns NONE when no network is connected, WIFI for wifi, 2G, 3G or 4G for the listed
        // mobile subtypes, and otherwise the raw subtype name. A connected network of any other
        // type, such as ethernet, keeps NONE.
        String type = "NONE";
        ConnectivityManager connectivityManager = (ConnectivityManager) me
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return type;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            type = "WIFI";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            String subtypeName = networkInfo.getSubtypeName();
            // For example, HSPA maps to 3G and LTE to 4G. Subtypes not listed fall through to the
            // name check in default.
            switch (networkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    type = "2G";
                    break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    type = "3G";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    type = "4G";
                    break;
                default:
                    // 中国移动 联通 电信 三种3G制式
                    if (subtypeName.equalsIgnoreCase("TD-SCDMA") || subtypeName.equalsIgnoreCase("WCDMA")
                            || subtypeName.equalsIgnoreCase("CDMA2000")) {
                        type = "3G";
                    } else {
                        type = subtypeName;
                    }
                    break;
            }
        }
        return type;
    }

    public static String getDeviceId_2(){
        // Tries IMEI, then OAID, then Android ID, moving on only when the previous result has
        // length 0.
        String id = getIMEI();
        if(id.length() == 0){
            id = getOAID();
        }
        if(id.length() == 0){
            id = getAndroidID();
        }
        return id;
    }

    public static String getMD5DeviceId(){
        // Returns the id cached in onCreate without computing it again.
        return m_szUniqueMD5ID;
    }


    /**
     * @return String 本地包名
     */
    public static String getBundleIdentifier() {
        return me.getPackageName();
    }
    /**
     * @return String 应用显示名称
     */
    public static String getBundleDisplayName() {
        return me.getResources().getString(R.string.app_name);
    }

    /**
     * @return String 当前版本名称
     */
    public static String getVersionName() {
        // Falls back to 1.0 when the package lookup fails.
        String versionName = "1.0";
        try {
            PackageManager pm = me.getPackageManager();
            PackageInfo info = pm.getPackageInfo(me.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionName = info.versionName;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }


    /**
     * 获取ＡＰＰ版本号
     * @return int 当前版本
     */
    public static int getVersionCode() {
        // Falls back to 1 when the package lookup fails.
        int versionCode = 1;
        try {
            PackageManager pm = me.getPackageManager();
            PackageInfo info = pm.getPackageInfo(me.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            versionCode = info.versionCode;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionCode;
    }

    public static String getLocalLanguage(){
        // Returns the locale's toString form, such as en_US or zh_TW, from the current resources
        // configuration.
        return me.getResources().getConfiguration().locale.toString();
    }

    public static String getOperator() {
        return "UNKNOWN";
    }

    public static String getIMEI() {
        return "";
    }

    public static String getOAID(){
        return "";
    }

    public static String getMacAddress() {
        return "";
    }

    /**
     * 获取蓝牙地址
     */
    public static String getBTMacAddress() {
        return "";
    }

    public static String getWLanMacAddress(){
        return "";
    }
    public static String getCombinedDeviceID() {
        return "";
    }

    public static String getUniqueID() {
        return "";
    }

    /**
     * Turning on acquires a lock that is not reference counted, so several on calls need only one
     * off. Turning off releases the lock only if it is held, then discards it; an off with no held
     * lock does nothing. ON_AFTER_RELEASE keeps the screen lit briefly after release.
     */
    public static void keepScreenOn(boolean on) {
        System.out.println("on =" + on);
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) me.getSystemService(Context.POWER_SERVICE);
            // 保持设备唤醒不锁屏
            wakeLock = pm.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "iGame");
            // One release undoes any number of acquires.
            wakeLock.setReferenceCounted(false);
        }

        if (wakeLock != null) {
            if (on) {
                System.out.println("on");
                wakeLock.acquire();
            } else {
                if (wakeLock.isHeld()) {
                    System.out.println("off");
                    wakeLock.release();
                    wakeLock = null;
                }
            }
        }
    }

    public static boolean is3G() {
        return false;
    }



    public static void moreRecharge(String orderid, int userid, int serverid) {
    }

    public static int getVersionNum() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Expects JSON with reviewType and an optional url. Type 0 opens this app's page in the Play
     * Store app and falls back to url if that fails; type 1 opens url directly. A missing or
     * unparsable reviewType stays empty, so neither branch runs.
     */
    public static void requestReview(String params) {
        String reviewType = "";
        String url = "";
        try {
            JSONObject json = new JSONObject(params);
            reviewType = json.getString("reviewType");
            if (json.has("url")) {
                url = json.getString("url");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (reviewType.equals("0")) {
            try {
                Uri uri = Uri.parse("market://details?id=" + me.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Pinning the package keeps the market link from opening in any other store app.
                intent.setPackage("com.android.vending");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                me.startActivity(intent);
            } catch (Exception e) {
                openURL(url);
            }
        } else if (reviewType.equals("1")) {
            openURL(url);
        }
    }

    public static void update(String sUrl) {
        // Starts the download screen and records the URL and flag that getDownloadUrl and
        // isDownload return.
        Intent intent = new Intent(me, DownloadActivity.class);
        me.startActivity(intent);
        strDownloadUrl = sUrl;
        setDownload(true);
    }

    public static void showNotification() {
        try {
            // Use reflection to expand the notifications
            Object service = me.getSystemService("statusbar");
            if (service != null) {
                service.getClass().getMethod("expand").invoke(service);
            }
        } catch (Exception ex) {

        }
    }

    public static boolean isDownload() {
        return isDownload;
    }

    public static void setDownload(boolean isDownload) {
        AppActivity.isDownload = isDownload;
    }

    public static String getDownloadUrl() {
        return strDownloadUrl;
    }


    // 取得商品資訊
    public static void requestProductInfo() {
        // Sends every id in itemID, in array order, as one JSON array string, so the billing
        // utility gets the whole catalog in a single request.
        JSONArray arrItemID = new JSONArray();
        for (int n = 0; n < itemID.length; n++) {
            arrItemID.put(itemID[n]);
        }
        mBillingUtil.requestProductInfo(arrItemID.toString());
    }
    public static String getProductId(int gold_index){
        // Bounds-checked counterpart of the lookup in pay: index 2 gives the third id, while -1 or
        // 6 gives an empty string.
        if(gold_index >= 0 && gold_index < itemID.length)
        {
            return itemID[gold_index];
        }
        return "";
    }
    public static void exitGame() {
        terminateProcess();
    }

    public static void showNetWorkTips()
    {
        // The confirm button only runs isConnectNetwork again, which logs and returns its result;
        // the dialog does not show again by itself.
        AlertDialog.Builder builder = new AlertDialog.Builder(me);
        builder.setMessage("檢查網絡鏈接");
        builder.setTitle("點擊確定重新連接");
        builder.setPositiveButton("確認", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                isConnectNetwork();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // 创建“对话框”
        builder.create().show();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes every activity result on to FacebookUtil after the superclass has handled it.
        FacebookUtil.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static boolean isConnectNetwork() {

        ConnectivityManager cm = (ConnectivityManager) me.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Checks isAvailable rather than isConnected, unlike getNetWorkStates, so a network that
        // is available but not yet connected counts as present.
        if ((networkInfo != null) && (networkInfo.isAvailable())) {
            System.out.println("network ok");
            return true;
        } else {
            System.out.println("network fail");

            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the system bars again each time the activity returns to the foreground.
        hideBottomUIMenu();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public static void playVideo() {
        final AppActivity _this = me;

        // Returns early when no activity instance exists yet.
        if(_this == null)
            return;

        // The flag is cleared before the player starts, so it reads false until something sets it
        // again.
        VideoPlayActivity.isPlayFinish = false;
        _this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent(me, VideoPlayActivity.class);
                me.startActivity(intent);
            }
        });
    }

    public static void extenInter(String fType, String keyExten) {
    }

    /**
     * Does the same as buglyUserId, but is static and also logs the id.
     */
    public static void setBuglyUserId(String userid) {
        Log.e(TAG, "setBuglyUserId = " + userid);
        CrashReport.setUserId(userid);
    }

}
