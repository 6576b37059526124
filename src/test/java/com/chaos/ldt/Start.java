package com.chaos.ldt;

import android.os.Environment;

import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start: does the host's part under Robolectric, launching the app as Android does (the
 * manifest's application, then AppActivity through create, start and resume, with external storage
 * mounted as on a phone), and prints what came up. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void launch() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        System.out.println("application: " + GlobalApplication.getApplication().getClass().getName());
        System.out.println("activity: " + activity + " resumed, orientation " + activity.getRequestedOrientation());
        System.out.println("app: " + AppActivity.getBundleDisplayName() + " " + AppActivity.getBundleIdentifier()
                + " " + AppActivity.getVersionName() + " (" + AppActivity.getVersionCode() + ")");
        System.out.println("adjust: token " + AdjustUtil.appToken + ", adid " + AppActivity.getAdjustADID()
                + ", google ad id " + AppActivity.getGoogleADID());
        System.out.println("bugly: channel " + CrashReport.getAppChannel() + ", version " + CrashReport.getAppVer());
        System.out.println("products: " + AppActivity.getProductId(0) + " .. " + AppActivity.getProductId(5));
        System.out.println("network: " + AppActivity.getNetWorkStates() + ", language " + AppActivity.getLocalLanguage());
    }
}
