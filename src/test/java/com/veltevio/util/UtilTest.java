/*
 * Checks the util package against the Robolectric application context: DBControler keeps purchase
 * records only while external storage is mounted, HTTPMethod talks plain and zlib-packed HTTP to a
 * local HttpServer, compress and decompress round-trip, SIMOperator maps carrier codes to payment
 * kinds, and ZipUtil stops at an entry that climbs out of its target folder. The HTTP test builds
 * its server replies with the answer and deflate helpers and stops the server before checking the
 * calls that need none.
 */
package com.veltevio.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void buyInfoIsStoredListedAndDeleted() throws Exception {
        // DBControler only reads and writes while storage reports mounted; once it is removed,
        // getBuyInfo gives null and insertBuyInfo gives false.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DBControler db = new DBControler(context);
        assertTrue(db.insertBuyInfo("3", "1001", "sign", "{\"a\":1}", "A9"));
        List<JSONObject> records = db.getBuyInfo();
        assertEquals(1, records.size());
        // A record comes back as JSON with keys SID, UID, SIGN, JSON and OID in the order of the
        // insert arguments, the JSON field held as an escaped string.
        assertEquals("{\"SID\":\"3\",\"UID\":\"1001\",\"SIGN\":\"sign\",\"JSON\":\"{\\\"a\\\":1}\",\"OID\":\"A9\"}",
                records.get(0).toString());
        assertTrue(db.deleteBuyInfo("A9"));
        assertTrue(db.getBuyInfo().isEmpty());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertNull(db.getBuyInfo());
        assertFalse(db.insertBuyInfo("3", "1001", "sign", "{}", "A9"));
    }

    /**
     * Sends status 200 with the exact body length, then closes the body stream, which ends the
     * exchange.
     */
    private static void answer(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * DeflaterOutputStream with its default Deflater writes zlib format, header and checksum
     * included; close flushes the last block before the bytes are read.
     */
    private static byte[] deflate(byte[] data) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DeflaterOutputStream out = new DeflaterOutputStream(bytes);
        out.write(data);
        out.close();
        return bytes.toByteArray();
    }

    @Test
    public void httpMethodsTalkPlainAndZlib() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/text", exchange -> answer(exchange, "line1\nline2".getBytes("UTF-8")));
        server.createContext("/echo", exchange -> answer(exchange, exchange.getRequestBody().readAllBytes()));
        server.createContext("/packed", exchange -> answer(exchange, deflate("packed 數據".getBytes("UTF-8"))));
        server.createContext("/zlib", exchange -> {
            byte[] request = new InflaterInputStream(exchange.getRequestBody()).readAllBytes();
            answer(exchange, deflate(("echo:" + new String(request, "UTF-8")).getBytes("UTF-8")));
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // get returns each line of the reply followed by a newline, so a body ending without
            // one gains a trailing newline.
            assertEquals("line1\nline2\n", HTTPMethod.get(base + "/text"));
            List<NameValuePair> form = new ArrayList<NameValuePair>();
            form.add(new BasicNameValuePair("role", "1001"));
            form.add(new BasicNameValuePair("name", "a b"));
            // post form-encodes the pairs, a space turning into +, and the echoed reply again ends
            // with a newline.
            assertEquals("role=1001&name=a+b\n", HTTPMethod.post(base + "/echo", form));
            assertEquals("packed 數據", HTTPMethod.getZlib(base + "/packed"));
            // A plain, unpacked body given to getZlib comes back as it was, without the newline
            // get adds.
            assertEquals("line1\nline2", HTTPMethod.getZlib(base + "/text"));
            // postZlib deflates the request, which the handler inflates before echoing, and
            // inflates the reply.
            assertEquals("echo:hello", HTTPMethod.postZlib(context, base + "/zlib", "hello"));

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network, postZlib gives null.
            shadowOf(cm).setActiveNetworkInfo(null);
            assertNull(HTTPMethod.postZlib(context, base + "/zlib", "hello"));
        } finally {
            server.stop(0);
        }
        // Nothing listens on port 1, so the connection fails and get gives null.
        assertNull(HTTPMethod.get("http://127.0.0.1:1/closed"));
        byte[] data = "payload".getBytes("UTF-8");
        assertTrue(Arrays.equals(data, HTTPMethod.decompress(HTTPMethod.compress(data))));
        // Keeping only the first 8 bytes cuts the packed stream short.
        byte[] cut = Arrays.copyOf(HTTPMethod.compress(data), 8);
        byte[][] inflated = new byte[1][];
        // Decompress runs on a daemon thread joined for at most ten seconds, so a hang fails the
        // assertion below instead of stalling the run.
        Thread inflate = new Thread(() -> inflated[0] = HTTPMethod.decompress(cut));
        inflate.setDaemon(true);
        inflate.start();
        inflate.join(10000);
        // decompress hands back a truncated stream as it was given.
        assertTrue(Arrays.equals(cut, inflated[0]));
    }

    @Test
    public void simOperatorByCarrierCode() {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Each code is paired with the result at the same index: empty gives PAYMENT_NO_SIM, 46000
        // and 46002 give PAYMENT_CMCC, 46001 gives PAYMENT_UNICOM, 46003 gives PAYMENT_CHINANET
        // and 310260 gives PAYMENT_UNDEFINED.
        String[] codes = {"", "46000", "46002", "46001", "46003", "310260"};
        int[] expected = {SIMOperator.PAYMENT_NO_SIM, SIMOperator.PAYMENT_CMCC, SIMOperator.PAYMENT_CMCC,
                SIMOperator.PAYMENT_UNICOM, SIMOperator.PAYMENT_CHINANET, SIMOperator.PAYMENT_UNDEFINED};
        for (int i = 0; i < codes.length; i++) {
            shadowOf(manager).setSimOperator(codes[i]);
            assertEquals(codes[i], expected[i], SIMOperator.getSIMOperator(context));
        }
    }

    @Test
    public void unzipStopsAtAnEntryOutsideTheTarget() throws Exception {
        File dir = context.getCacheDir();
        File zipFile = new File(dir, "evil.zip");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile));
        zip.putNextEntry(new ZipEntry("ok.txt"));
        zip.write(1);
        // The second entry's name starts with .., which would place it in the parent of the target
        // folder.
        zip.putNextEntry(new ZipEntry("../escaped.txt"));
        zip.write(2);
        zip.close();
        File target = new File(dir, "out");
        try {
            // upZipFile must throw ZipException on that entry; the entry before it is already
            // written, and nothing lands outside the target.
            ZipUtil.upZipFile(zipFile, target.getPath());
            fail();
        } catch (ZipException expected) {
        }
        assertTrue(new File(target, "ok.txt").exists());
        assertFalse(new File(dir, "escaped.txt").exists());
    }
}
