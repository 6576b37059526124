/*
 * Drives AppActivity's static entry points under Robolectric and checks what each one starts or
 * shows: the intro video screen, link intents chosen by scheme and by the installed Facebook app's
 * version, a full-screen WebView that an m2 link closes, a store or web review, and the update
 * download. Each test works on a fresh AppActivity built in launch, and reads the intents it
 * started through nextStarted. The download test serves bytes from a local HttpServer and pumps
 * the main looper until DownloadActivity finishes.
 */
package com.chaos.ldt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.chaos.VideoPlay.VideoPlayActivity;
import com.chaos.planet.gp.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

/** The jobs that open screens or other apps: video, links, update download. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private AppActivity activity;

    @Before
    public void launch() {
        // setup() runs the activity through create, start and resume, so the static entry points
        // the tests call have a live activity to start intents from.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Drops the storage permission request made at start.
        shadowOf(activity).clearNextStartedActivities();
    }

    /**
     * Pops the oldest intent the activity started and gives null once none is left, so each call
     * checks exactly one launch.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void introVideoPlaysAndFinishes() {
        AppActivity.playVideo();
        Intent intent = nextStarted();
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        VideoPlayActivity video = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        ShadowVideoView view = shadowOf((android.widget.VideoView) video.findViewById(R.id.mediaplay));
        // The expected URI joins the package name with the raw resource id, so the screen must
        // play that resource from this package.
        assertEquals("android.resource://com.chaos.planet.gp/" + R.raw.iphone_en, view.getVideoURIString());
        assertFalse(VideoPlayActivity.isPlayFinish());
        // Calling the completion listener by hand, with no player, stands in for playback reaching
        // its end; the screen must then set the static finish flag, finish itself and leave the
        // view stopped.
        view.getOnCompletionListener().onCompletion(null);
        assertTrue(VideoPlayActivity.isPlayFinish());
        assertTrue(video.isFinishing());
        assertEquals(ShadowVideoView.STOP, view.getCurrentVideoState());
    }

    @Test
    public void openUrlPicksTheIntentByLink() {
        AppActivity.openURL("mailto:help@example.com");
        assertEquals(Intent.ACTION_SENDTO, nextStarted().getAction());
        AppActivity.openURL("https://example.com/news");
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news", view.getDataString());

        String page = "https://www.facebook.com/ldtgame";
        AppActivity.openURL(page);
        // With no Facebook app installed, openURL passes the page link through unchanged.
        assertEquals(page, nextStarted().getDataString());
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        facebook.versionCode = 3002849;
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        assertEquals("fb://page/facebook.com/ldtgame", AppActivity.getFacebookPageURL(page));
        facebook.versionCode = 3002850;
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        AppActivity.openURL(page);
        assertEquals("fb://facewebmodal/f?href=" + page, nextStarted().getDataString());
    }

    @Test
    public void fullScreenPageClosesOnM2Link() {
        AppActivity.openUrlFullScreen("https://example.com/notice");
        // The activity's root layout is the first child of the content frame; opening the page
        // must leave two children there, with the WebView second.
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, layout.getChildCount());
        WebView webView = (WebView) layout.getChildAt(1);
        assertEquals("https://example.com/notice", shadowOf(webView).getLastLoadedUrl());
        // An m2 link with event=open is not taken over and removes nothing, while event=close is
        // taken over and empties the layout of both children.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "m2://notice?event=open"));
        assertEquals(2, layout.getChildCount());
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "m2://notice?event=close"));
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void reviewOpensStoreOrUrl() {
        // reviewType 0 goes to the Play Store details page for this package, 1 opens the given
        // url, and 2 starts nothing at all.
        AppActivity.requestReview("{\"reviewType\":\"0\",\"url\":\"https://example.com/review\"}");
        Intent store = nextStarted();
        assertEquals("market://details?id=com.chaos.planet.gp", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        AppActivity.requestReview("{\"reviewType\":\"1\",\"url\":\"https://example.com/review\"}");
        assertEquals("https://example.com/review", nextStarted().getDataString());
        AppActivity.requestReview("{\"reviewType\":\"2\",\"url\":\"https://example.com/review\"}");
        assertNull(nextStarted());
    }

    /**
     * Runs one update end to end: update must set the download flag and keep the url, and the
     * DownloadActivity built from the started intent must finish within ten seconds and clear the
     * flag again.
     */
    private DownloadActivity download(String url) throws Exception {
        AppActivity.update(url);
        assertTrue(AppActivity.isDownload());
        assertEquals(url, AppActivity.getDownloadUrl());
        DownloadActivity download = Robolectric.buildActivity(DownloadActivity.class, nextStarted()).setup().get();
        long deadline = System.currentTimeMillis() + 10000;
        while (!download.isFinishing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            // Sleeping lets the download work off the main thread go on, and idling the looper
            // runs what it posted back; at 20 ms a round the deadline allows about 500 rounds.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(download.isFinishing());
        assertFalse(AppActivity.isDownload());
        return download;
    }

    @Test
    public void updateDownloadsAndOffersTheApk() throws Exception {
        // 20000 bytes all set to 7 give a known body to compare the saved file with byte for byte.
        final byte[] apk = new byte[20000];
        Arrays.fill(apk, (byte) 7);
        // Port 0 lets the system pick a free port, which is read back when the base url is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            OutputStream body = exchange.getResponseBody();
            body.write(apk);
            body.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            DownloadActivity download = download(base + "/game.apk");
            Intent install = shadowOf(download).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The install intent's data path must name a file holding exactly the served bytes.
            assertTrue(Arrays.equals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath())));

            // No context serves this path, so HttpServer answers 404; the download must still
            // finish and clear its flag, but offer no install.
            download = download(base + "/missing.apk");
            assertNull(shadowOf(download).getNextStartedActivity());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
