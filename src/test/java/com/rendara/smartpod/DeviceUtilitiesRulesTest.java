/*
 * Checks the rules the DeviceUtilities actions depend on and provides log helpers that the plugin
 * tests share. resetLog drops FileLogger's process-wide stream, lines decrypts the log files
 * inside a zip, and awaitLine polls a zip source until a text appears. The tests cover rolling an
 * oversized Log.txt to Log2.txt, how many files createLogZip includes, orientation choices, and
 * the stroke renderer's output and failure.
 */
package com.rendara.smartpod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;
import android.view.Display;

import org.apache.cordova.PluginResult;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import crypto.CryptoConfig;
import crypto.Decryptor;

/** The rules the DeviceUtilities jobs rest on: the log zip and rolling, orientation choices, the stroke image. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUtilitiesRulesTest {

    interface ZipSource {
        /**
         * Opens a fresh stream on every poll. It may throw while the file is not yet written, and
         * awaitLine treats that as a reason to try again.
         */
        InputStream open() throws Exception;
    }

    /** Each test has its own data directory, but FileLogger's open stream is process-wide: start it afresh. */
    static void resetLog() throws IOException {
        // Done under FileLogger's lock so the logger thread cannot write while the stream is
        // closed and replaced.
        synchronized (FileLogger.getLock()) {
            if (FileLogger.getLogStream() != null) {
                FileLogger.getLogStream().close();
            }
            FileLogger.setLogStream(null);
            FileLogger.setCurrentFileSize(0);
        }
    }

    @Before
    public void setUp() throws IOException {
        resetLog();
    }

    /** The plain text of the log files in a zip: each "cipher,iv" line decrypted with the log key. */
    static String lines(InputStream zipStream) throws Exception {
        // The key is 256 bits from PBKDF2 with HMAC-SHA1 over CryptoConfig's password, salt and
        // iteration count, so it must be derived the same way as the logger's key.
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(
                CryptoConfig.getPassword().toCharArray(), CryptoConfig.getSalt(), CryptoConfig.getIterationCount(), 256))
                .getEncoded();
        StringBuilder text = new StringBuilder();
        // Not closed: under Robolectric on Java 17, closing a provider's descriptor needs --add-opens java.io.
        ZipInputStream zip = new ZipInputStream(zipStream);
        {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // Every entry name is added as a "== name" line, even for entries that are
                // skipped, so tests can check which files the zip holds.
                text.append("== ").append(e.getName()).append('\n');
                if (!e.getName().matches("Log\\d*\\.txt")) continue;
                // Reading the zip stream stops at the end of the current entry. The reader is left
                // unclosed, since closing it would close the zip and end the loop.
                BufferedReader in = new BufferedReader(new InputStreamReader(zip, StandardCharsets.UTF_8));
                for (String line; (line = in.readLine()) != null; ) {
                    String[] parts = line.split(",");
                    if (parts.length != 2) continue; // not a log line (e.g. the filler of a rolled file)
                    // The second field is the IV and the first the ciphertext, both in Base64.
                    byte[] plain = new Decryptor(CryptoConfig.getTransformation(), key, Base64.decode(parts[1], 0))
                            .decrypt(Base64.decode(parts[0], 0));
                    text.append(new String(plain, StandardCharsets.UTF_8)).append('\n');
                }
            }
        }
        return text.toString();
    }

    /** Opens the zip until its log holds the text (the logger thread writes lines and copies zips). */
    static String awaitLine(ZipSource source, String text) throws Exception {
        String log = "";
        // Polls every 50 ms for up to 5 seconds. The last log text or exception text goes into the
        // failure message.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            try {
                log = lines(source.open());
            } catch (Exception notYetWritten) {
                log = notYetWritten.toString();
            }
            if (log.contains(text)) return log;
        }
        throw new AssertionError("'" + text + "' not in log:\n" + log);
    }

    @Test
    public void fullLogRollsAndZipHoldsTheChosenNumberOfFiles() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = app.getFilesDir();
        // Left over from an earlier run: just over the 1,900,000-byte limit.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "Log.txt"))) {
            // 1,900,001 zero bytes are one over the limit, so the first write moves this file
            // unchanged to Log2.txt and starts a new Log.txt that stays small.
            out.write(new byte[1900001]);
        }
        FileLogger.logInfo(app, "Roll", "first line of the new file");
        String log = awaitLine(() -> new FileInputStream(FileLogger.createLogZip(app)), "first line of the new file");
        assertEquals(1900001, new File(dir, "Log2.txt").length());
        assertTrue(new File(dir, "Log.txt").length() < 10000);

        try {
            // The count sets how many files the zip holds: 1 leaves out Log2.txt and 2 includes
            // it. 25 is rejected, so the count stays at 1 and Log2.txt is still left out.
            FileLogger.setLogFileCount(1);
            assertFalse(lines(new FileInputStream(FileLogger.createLogZip(app))).contains("== Log2.txt"));
            FileLogger.setLogFileCount(25); // out of range: ignored
            assertFalse(lines(new FileInputStream(FileLogger.createLogZip(app))).contains("== Log2.txt"));
            FileLogger.setLogFileCount(2);
            assertTrue(log, lines(new FileInputStream(FileLogger.createLogZip(app))).contains("== Log2.txt"));
        } finally {
            // The count is put back to 5 in finally, so a failed assertion cannot leave a smaller
            // count for later tests.
            FileLogger.setLogFileCount(5);
        }

        FileLogger.clearLogs(app);
        // Log2.txt is not expected to be gone when clearLogs returns, so the test polls for up to
        // 5 seconds.
        for (long end = System.currentTimeMillis() + 5000; new File(dir, "Log2.txt").exists()
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertFalse(new File(dir, "Log2.txt").exists());
    }

    @Test
    public void orientationFollowsTheRequestedChoice() {
        AppRunner app = new AppRunner();
        Display display = app.activity.getWindowManager().getDefaultDisplay();
        // A 600x1000 display is taller than it is wide, so portrait is reported and locked as
        // sensor portrait.
        shadowOf(display).setWidth(600);
        shadowOf(display).setHeight(1000);
        assertEquals("portrait", app.call("DeviceUtilities", "lockToCurrentOrientation", "[]").message);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, app.activity.getRequestedOrientation());
        shadowOf(display).setWidth(1000); // a square display counts as landscape
        assertEquals("landscape", app.call("DeviceUtilities", "lockToCurrentOrientation", "[]").message);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, app.activity.getRequestedOrientation());

        // "Any" and an unknown value such as "sideways" both give SCREEN_ORIENTATION_USER;
        // switchToSensorOrientation then resets the request to UNSPECIFIED.
        app.call("DeviceUtilities", "setSystemSettings", "[{\"orientation\":\"Any\"}]");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, app.activity.getRequestedOrientation());
        app.call("DeviceUtilities", "setSystemSettings", "[{\"orientation\":\"sideways\"}]");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, app.activity.getRequestedOrientation());
        app.call("DeviceUtilities", "switchToSensorOrientation", "[]");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, app.activity.getRequestedOrientation());
    }

    @Test
    public void strokeImageIsWhitePngOfTheGivenSizeAndBadStrokesFail() throws Exception {
        // Two strokes: a three-point line and a single point, which must render without error.
        String png = DeviceUtilities.renderTraceToBase64(new org.json.JSONArray(
                "[{\"x\":[1,30,30],\"y\":[1,1,20]},{\"x\":[5],\"y\":[15]}]"), 32, 24);
        byte[] bytes = Base64.decode(png, 0);
        // 0x89 followed by 'P' opens the PNG signature, and the corner (31,23) lies away from the
        // strokes, so it shows the white background.
        assertEquals((byte) 0x89, bytes[0]);
        assertEquals('P', bytes[1]);
        Bitmap image = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));
        assertEquals(32, image.getWidth());
        assertEquals(24, image.getHeight());
        assertEquals(Color.WHITE, image.getPixel(31, 23));

        AppRunner app = new AppRunner();
        // x has three values and y only two, so the call must end with JSON_EXCEPTION status
        // instead of returning an image.
        AppRunner.Result bad = app.call("DeviceUtilities", "getImageFromSignatureStrokes",
                "[[{\"x\":[1,2,3],\"y\":[1,2]}],10,10]");
        assertEquals(PluginResult.Status.JSON_EXCEPTION.ordinal(), bad.status);
    }
}
