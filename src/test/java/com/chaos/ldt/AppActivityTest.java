/*
 * Launches AppActivity under Robolectric and checks its startup work and helpers. This covers
 * orientation and immersive mode, tracking ids, Bugly settings, the storage permission request,
 * the back-key exit dialog, OBB extraction, network and meta-data lookups, wake lock and dialogs,
 * and MessageHandler's pay and offer-wall relays. Work the activity posts to the main looper only
 * runs when a test idles that looper, so assertions on such work come after idle(). External
 * storage is marked mounted before each test so storage paths can be used.
 */
package com.chaos.ldt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;

import com.android.billing.GoogleBillingUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.veltevio.util.Configuration;
import com.veltevio.util.MessageHandler;
import com.veltevio.util.ToastUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * Tests AND the decor visibility with this mask, so other flags set on the view do not affect
     * the comparison.
     */
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private AppActivity launch() {
        // setup() runs create, start and resume, so startup work has begun before any assertion.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @Test
    public void startSetsUpTheGame() {
        AppActivity activity = launch();
        // getInstance() must return the activity that was just launched.
        assertEquals(activity, AppActivity.getInstance());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(IMMERSIVE, activity.getWindow().getDecorView().getSystemUiVisibility() & IMMERSIVE);
        // The Adjust app token is expected to come from the manifest meta-data ADJUST_APPTOKEN,
        // which deviceFactsFollowNetworkAndMetaData also reads.
        assertEquals("YOUR_ADJUST_APPTOKEN", AdjustUtil.appToken);
        assertFalse(AppActivity.getAdjustADID().isEmpty());
        assertFalse(AppActivity.getGoogleADID().isEmpty());
        // Bugly is expected to be set up with channel global and the app's version name.
        assertEquals("global", CrashReport.getAppChannel());
        assertEquals("1.0", CrashReport.getAppVer());
        // Startup is expected to request the write-storage permission with request code 1.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void backKeyAsksBeforeLeaving() {
        AppActivity activity = launch();
        View decor = activity.getWindow().getDecorView();
        // The back key must be consumed and must open the exit dialog instead of leaving.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("乱斗堂", shadowOf(dialog).getTitle().toString());
        assertEquals(activity.getString(com.chaos.planet.gp.R.string.leaveMsg), shadowOf(dialog).getMessage().toString());
        // Visibility is cleared before each dismissal, so the assertion proves that the dismissal
        // itself restored immersive mode.
        decor.setSystemUiVisibility(0);
        // Round one uses the negative button, round two cancels the dialog, and round three
        // confirms. Only the confirm button may end the app.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE);

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        decor.setSystemUiVisibility(0);
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE);
        // After two dismissals the process must still be alive.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming is expected to kill the process and finish the activity.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startExtractsTheObb() throws Exception {
        // The OBB path uses the package com.chaos.ldttw and version 1, which matches
        // getVersionCode() in deviceFactsFollowNetworkAndMetaData.
        File obbDir = new File(Environment.getExternalStorageDirectory(), "Android/obb/com.chaos.ldttw");
        obbDir.mkdirs();
        File obb = new File(obbDir, "main.1.com.chaos.ldttw.obb");
        // Each 8192-byte entry holds 4096 seeded random bytes followed by zeros, so every run
        // writes the same archive.
        byte[] data = new byte[8192];
        byte[] noise = new byte[4096];
        new Random(1).nextBytes(noise);
        System.arraycopy(noise, 0, data, 0, noise.length);
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb));
        // Seven entries, part0 to part6. part6 is written last and is the one the test waits for.
        for (int i = 0; i < 7; i++) {
            zip.putNextEntry(new ZipEntry("res/part" + i + ".bin"));
            zip.write(data);
        }
        zip.close();

        AppActivity activity = launch();
        File last = new File(activity.getFilesDir(), "res/part6.bin");
        // Extraction runs in the background, so the test polls every 50 ms for up to 10 seconds.
        // It waits until the last entry exists in the files directory and the OBB is still
        // present.
        long deadline = System.currentTimeMillis() + 10000;
        while (!(last.exists() && obb.exists()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        // Extraction must leave the OBB file in place.
        assertTrue(obb.exists());
        // The last entry must be complete, at 8192 bytes, not just created.
        assertEquals(data.length, Files.readAllBytes(last.toPath()).length);
        int percentage = AppActivity.getUncompObbPercentage();
        // The reported progress is expected to be strictly between 0 and 100 at this point.
        assertTrue(percentage > 0 && percentage < 100);
    }

    @Test
    public void deviceFactsFollowNetworkAndMetaData() {
        AppActivity activity = launch();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network must read as NONE and as not connected.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("NONE", AppActivity.getNetWorkStates());
        assertFalse(AppActivity.isConnectNetwork());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("WIFI", AppActivity.getNetWorkStates());
        // A mobile connection of type LTE must be reported as 4G.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals("4G", AppActivity.getNetWorkStates());

        assertEquals("YOUR_ADJUST_APPTOKEN", AppActivity.getInfoWithKey("ADJUST_APPTOKEN"));
        // A missing meta-data key gives null, or the given default in the three-argument form. The
        // integer form gives 0.
        assertNull(AppActivity.getInfoWithKey("MISSING"));
        assertEquals("", AppActivity.getInfoWithKey(activity, "MISSING", ""));
        assertEquals(0, AppActivity.getActivityInfo("MISSING"));
        assertEquals("com.chaos.planet.gp", AppActivity.getBundleIdentifier());
        assertEquals(1, AppActivity.getVersionCode());
        assertFalse(AppActivity.isTablet());
    }

    @Test
    public void screenHelpersHoldAndShow() {
        AppActivity activity = launch();
        AppActivity.keepScreenOn(true);
        // Two holds followed by one release must leave the wake lock released.
        AppActivity.keepScreenOn(true);
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());
        AppActivity.keepScreenOn(false);
        assertFalse(wakeLock.isHeld());

        AppActivity.showNetWorkTips();
        AlertDialog tips = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button must close the network tips dialog once the looper runs.
        tips.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(tips.isShowing());

        activity.showProgressDialog();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Hiding must close the same progress dialog that showProgressDialog opened.
        activity.hideProgressDialog();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ToastUtil.makeMessage("hello");
        // The toast is posted to the main looper, so it only appears after idle().
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buglyUserIdIsSet() {
        launch();
        AppActivity.setBuglyUserId("role-1001");
        // The role id given to setBuglyUserId must become Bugly's user id unchanged.
        assertEquals("role-1001", CrashReport.getUserId());
    }

    @Test
    public void messageHandlerRelaysPayAndOfferWall() {
        AppActivity activity = launch();
        MessageHandler handler = new MessageHandler(activity);
        Bundle bundle = new Bundle();
        // The pay message carries its order as JSON under the param key.
        bundle.putString("param", "{\"iapId\":\"1\",\"orderId\":\"B7\",\"serverId\":\"2\",\"roleId\":\"55\"}");
        handler.sendMessage(Message.obtain(handler, Configuration.FLAG_PAY, bundle));
        // arg1 and arg2 of the offer-wall message are expected to show up as 3_7 in the first
        // metaps log line.
        handler.sendMessage(Message.obtain(handler, Configuration.FLAG_OFFER_WALL, 3, 7));
        shadowOf(Looper.getMainLooper()).idle();
        // extendInfo joins serverId, roleId, orderId and iapId with underscores, so 2, 55, B7 and
        // 1 give 2_55_B7_1.
        assertEquals("2_55_B7_1", GoogleBillingUtil.getInstance().getOrderInfo().extendInfo);
        assertEquals("msg:3_7", ShadowLog.getLogsForTag("metaps").get(0).msg);
    }
}
