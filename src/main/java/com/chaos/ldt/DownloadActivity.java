/*
 * Shows a horizontal progress bar as the whole screen and downloads the update into update.apk, in
 * the app's external files directory, on a worker thread. download streams the body in 8 KB chunks
 * and posts each new percentage to the UI thread. When it ends, the UI thread clears AppActivity's
 * download flag. On success it installs the file; on failure it deletes the file and shows a
 * toast. The activity finishes either way.
 */
package com.chaos.ldt;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.widget.ProgressBar;

import com.veltevio.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads AppActivity.getDownloadUrl() off the UI thread, showing its progress, then hands the
 * file to the package installer and finishes.
 */
public class DownloadActivity extends Activity {
    private static final String TAG = "DownloadActivity";
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // The bar is counted in percent, matching the 0 to 100 values that download posts.
        progressBar.setMax(100);
        setContentView(progressBar);

        final String sUrl = AppActivity.getDownloadUrl();
        final File apkFile = new File(getExternalFilesDir(null), "update.apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread, because network and file work must stay off the UI
                // thread.
                final boolean ok = download(sUrl, apkFile);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared on both outcomes, before the activity finishes.
                        AppActivity.setDownload(false);
                        if (ok) {
                            install(apkFile);
                        } else {
                            // Removes any partial file left by a failed or interrupted download.
                            apkFile.delete();
                            ToastUtil.makeMessage("下載失敗");
                        }
                        finish();
                    }
                });
            }
        }).start();
    }

    private boolean download(String sUrl, File apkFile) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(sUrl).openConnection();
            connection.setConnectTimeout(15 * 1000);
            // Any status other than 200 counts as a failure, and the body is not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                return false;
            }
            // This is -1 when the server sends no length; the bar then stays at 0.
            int total = connection.getContentLength();
            // Creates the target directory before the file is opened.
            apkFile.getParentFile().mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(apkFile);
            byte[] buf = new byte[8192];
            long count = 0;
            for (int len; (len = in.read(buf)) != -1; ) {
                out.write(buf, 0, len);
                count += len;
                if (total > 0) {
                    // count is a long, so count * 100 cannot overflow for large files. For
                    // example, 5,000,000 of 20,000,000 bytes gives 25.
                    final int percent = (int) (count * 100 / total);
                    // The bar may only be changed on the UI thread, so each chunk posts its value
                    // there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(percent);
                        }
                    });
                }
            }
            out.close();
            in.close();
            connection.disconnect();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "download " + sUrl, e);
            return false;
        }
    }

    private void install(File apkFile) {
        // The installer is given a file:// uri, which the default VM policy of newer targets forbids.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package-archive MIME type lets the system route the view intent to the package
        // installer.
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
