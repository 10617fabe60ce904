/*
 * Drives BarcodeScanningPlugin through AppRunner and picks each scanner path by setting Build
 * values with ShadowBuild, reading results off the call's kept callback with app.await. setUp
 * grants Bluetooth permissions, enables the adapter, bonds the SCANNER address and clears the
 * serial shadow's FIFO files, so the TopICON serial module only gets streams in the test that
 * creates them. Vendor services are started with Robolectric and bound by component name,
 * Honeywell and Panasonic readers are driven through static scan methods, and DataWedge paths
 * through broadcasts. nextEvent skips connection-state reports, so tests that read scans do not
 * depend on how many of those arrive.
 */
package com.rendara.android.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.cipherlab.clbarcodeservice.MainService;
import com.honeywell.aidc.AidcManager;
import com.panasonic.toughpad.android.api.barcode.BarcodeReaderManager;
import com.rendara.smartpod.AppRunner;

import app.scanner2.AckCodes;

import hk.norvotix.scanner.control.SerialPort;
import hk.norvotix.scannerservice.ScannerService;

import org.apache.cordova.CordovaWebView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/**
 * Each scanner branch of BarcodeScanningPlugin, chosen by Build values, delivering scans to the
 * page's kept callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"hk.norvotix"}, shadows = BarcodeScanningPluginTest.ShadowSerialPort.class)
public class BarcodeScanningPluginTest {
    // The address the Bluetooth tests pass to start and testScanner, and the one marked bonded in
    // setUp.
    private static final String SCANNER = "01:23:45:67:89:AB";

    private Application context;
    private AppRunner app;

    @Before
    public void setUp() {
        // The fields are static and outlive a test, so they are cleared before each one.
        ShadowSerialPort.toHost = null;
        ShadowSerialPort.fromHost = null;
        context = RuntimeEnvironment.getApplication();
        // Grants the runtime Bluetooth permissions so the plugin's adapter and device calls are
        // not refused.
        shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        // Same address as SCANNER, marked bonded before the runner is created.
        shadowOf(adapter.getRemoteDevice(SCANNER)).setBondState(BluetoothDevice.BOND_BONDED);
        app = new AppRunner();
    }

    private static JSONObject json(AppRunner.Result result) throws Exception {
        // Every plugin result here is a JSON object with a "type" and either "data" or "body".
        return new JSONObject(result.message);
    }

    /** The next result of the call that is not a connection state report. */
    private JSONObject nextEvent(String id) throws Exception {
        while (true) {
            // Each await waits up to 5 s for the next result sent on this call's callback.
            AppRunner.Result result = app.await(id, 5000);
            JSONObject event = json(result);
            if (!"onConnectionStateChanged".equals(event.getString("type"))) {
                // Any event other than a connection-state report must keep the callback alive so
                // later scans can still arrive.
                assertTrue(result.keepCallback);
                return event;
            }
        }
    }

    @Test
    public void bluetoothScannerSendsOneScanPerLineAndStops() throws Exception {
        String id = app.exec("BarcodeScanning", "start", "[\"bt\",\"" + SCANNER + "\",\"\"]");
        // The first two results are connection-state reports, read with await directly because
        // nextEvent would skip them.
        assertEquals("connecting", json(app.await(id, 5000)).getString("data"));
        assertEquals("connected", json(app.await(id, 5000)).getString("data"));

        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(SCANNER)
                .createRfcommSocketToServiceRecord(UUID.randomUUID());
        // Bytes written to this feeder arrive as input from the scanner's socket.
        OutputStream scanner = shadowOf(socket).getInputStreamFeeder();
        // Blank lines give nothing; a line split over two reads is joined.
        scanner.write("ABC123\r\n\r\nXY".getBytes(StandardCharsets.UTF_8));
        scanner.flush();
        // Only the complete first line arrives; "XY" stays buffered because it has no line end
        // yet.
        assertEquals("ABC123", nextEvent(id).getString("data"));
        scanner.write("Z\n".getBytes(StandardCharsets.UTF_8));
        scanner.flush();
        // The buffered "XY" and the new "Z" make one line, ending at "\n".
        assertEquals("XYZ", nextEvent(id).getString("data"));

        assertTrue(app.call("BarcodeScanning", "stop", "[]").success);
    }

    @Test
    public void testScannerReportsAPassedConnection() throws Exception {
        // Runs the same connection sequence as start, then reports an onTestScannerPassed event.
        String id = app.exec("BarcodeScanning", "testScanner", "[\"bt\",\"" + SCANNER + "\"]");
        assertEquals("connecting", json(app.await(id, 5000)).getString("data"));
        assertEquals("connected", json(app.await(id, 5000)).getString("data"));
        assertEquals("onTestScannerPassed", json(app.await(id, 5000)).getString("type"));
    }

    @Test
    public void dataWedgeIntentsAreScansAndUnknownModesAreRefused() throws Exception {
        // Intent mode takes an empty address and a name as its third argument.
        String id = app.exec("BarcodeScanning", "start", "[\"intent\",\"\",\"SmartPOD\"]");
        // A broadcast with an empty data string must give no event; otherwise nextEvent below
        // would return it before "DW-42".
        context.sendBroadcast(new Intent("com.rendara.smartpod.action.BARCODE_SCANNED")
                .putExtra("com.motorolasolutions.emdk.datawedge.data_string", ""));
        context.sendBroadcast(new Intent("com.rendara.smartpod.action.BARCODE_SCANNED")
                .putExtra("com.motorolasolutions.emdk.datawedge.data_string", "DW-42"));
        assertEquals("DW-42", nextEvent(id).getString("data"));
        assertTrue(app.call("BarcodeScanning", "stop", "[]").success);

        // An unknown mode fails straight away, with the mode named in the JSON "data" field.
        AppRunner.Result refused = app.call("BarcodeScanning", "start", "[\"nfc\",\"\",\"\"]");
        assertFalse(refused.success);
        assertEquals("Unknown mode: nfc", json(refused).getString("data"));
    }

    @Test
    public void cipherLabServiceScansAreTrimmed() throws Exception {
        ShadowBuild.setManufacturer("CipherLab");
        // The service is created with Robolectric and its binder is registered for the CipherLab
        // component, so the plugin's bind gets this instance.
        MainService service = Robolectric.setupService(MainService.class);
        shadowOf(context).setComponentNameAndServiceForBindService(
                new ComponentName("com.cipherlab.clbarcodeservice", "com.cipherlab.clbarcodeservice.MainService"),
                service.onBind(null));
        String id = app.exec("BarcodeScanning", "start", "[]");
        // The reader becomes active once the service reports ready on its own thread.
        for (int i = 0; i < 100 && !service.decode(" CL-7 \r\n"); i++) {
            // Up to 100 tries 20 ms apart (about 2 s), idling the main looper each time, until
            // decode reports the scan was taken.
            Thread.sleep(20);
            app.idle();
        }
        JSONObject scan = nextEvent(id);
        assertEquals("onScan", scan.getString("type"));
        // Spaces and the trailing CR LF are removed from " CL-7 \r\n"; this path reports "onScan"
        // with a "body" field, not "data".
        assertEquals("CL-7", scan.getString("body"));
    }

    @Test
    public void honeywellScansAndFailuresReachTheCallback() throws Exception {
        ShadowBuild.setManufacturer("Honeywell");
        String id = app.exec("BarcodeScanning", "start", "[]");
        // The static scan is delivered to the listener the plugin registered with the Honeywell
        // manager.
        AidcManager.scan("HW-1");
        assertEquals("HW-1", nextEvent(id).getString("data"));
        AidcManager.failScan();
        // A failure is not a JSON event and json() would throw on it, so it is read with await
        // instead of nextEvent.
        AppRunner.Result failed = app.await(id, 5000);
        assertFalse(failed.success);
        assertEquals("Scan failed", failed.message);
    }

    @Test
    public void topiconServiceScansArriveOnceHidModeIsOff() throws Exception {
        ShadowBuild.setManufacturer("TopICON");
        // The manufacturer together with device "mdt865" selects the TopICON service path.
        ShadowBuild.setDevice("mdt865");
        ScannerService service = Robolectric.setupService(ScannerService.class);
        shadowOf(context).setComponentNameAndServiceForBindService(
                new ComponentName("hk.norvotix.scannerservice", "hk.norvotix.scannerservice.ScannerService"),
                service.onBind(null));
        // detectInternalScanner answers "topicon" for this build.
        assertEquals("topicon", app.call("BarcodeScanning", "detectInternalScanner", "[]").message);
        String id = app.exec("BarcodeScanning", "start", "[]");
        // Idling lets the bind and the reader setup finish before the service is asked to scan.
        app.idle();
        assertTrue(service.scan("TOP-1"));
        JSONObject scan = nextEvent(id);
        assertEquals("TOP-1", scan.getString("body"));
    }

    @Test
    public void toughpadScansReachTheDetectCallback() throws Exception {
        ShadowBuild.setManufacturer("PANASONIC");
        // For Panasonic, scans arrive on the detectInternalScanner callback, so no start call is
        // made.
        String id = app.exec("BarcodeScanning", "detectInternalScanner", "[]");
        // The CR LF is stripped from "PAN-1\r\n" before it reaches the page.
        assertTrue(BarcodeReaderManager.scan("PAN-1\r\n"));
        assertEquals("PAN-1", nextEvent(id).getString("body"));
    }

    @Test
    public void detectInternalScannerNamesTheDevicesScanner() throws Exception {
        ShadowBuild.setManufacturer("CipherLab");
        // Known scanner makers are answered by name straight away, and an unknown one with
        // "false".
        assertEquals("CipherLab", app.call("BarcodeScanning", "detectInternalScanner", "[]").message);
        ShadowBuild.setManufacturer("Honeywell");
        assertEquals("Honeywell", app.call("BarcodeScanning", "detectInternalScanner", "[]").message);
        ShadowBuild.setManufacturer("samsung");
        assertEquals("false", app.call("BarcodeScanning", "detectInternalScanner", "[]").message);

        ShadowBuild.setManufacturer("Zebra Technologies");
        // For Zebra the answer waits for DataWedge's enumerate-scanners reply, sent here as a
        // broadcast listing one imager; the call then answers "true".
        String id = app.exec("BarcodeScanning", "detectInternalScanner", "[]");
        Bundle imager = new Bundle();
        imager.putString("SCANNER_NAME", "2D Barcode Imager");
        ArrayList<Bundle> scanners = new ArrayList<>();
        scanners.add(imager);
        context.sendBroadcast(new Intent("com.symbol.datawedge.api.RESULT_ACTION")
                .putExtra("com.symbol.datawedge.api.RESULT_ENUMERATE_SCANNERS", scanners));
        assertEquals("true", app.await(id, 5000).message);
    }

    /**
     * The TopICON serial port opened on two FIFOs whose other ends the test holds; without them it
     * fails to open, as with no module.
     */
    @Implements(SerialPort.class)
    public static class ShadowSerialPort {
        /**
         * The file SerialPort's input stream is opened on, so the plugin reads what the module
         * thread writes to it.
         */
        static File toHost;
        /**
         * The file SerialPort's output stream is opened on, so the module thread reads the
         * plugin's commands from it.
         */
        static File fromHost;

        @Implementation
        protected void openPort(String path, int baudRate, int dataBits, char parity, int stopBits) throws Exception {
            // With no FIFOs set, openPort returns without setting SerialPort's static streams.
            if (toHost == null) {
                return;
            }
            // Opening a FIFO blocks until its other end is opened, so this waits for the module
            // thread.
            ReflectionHelpers.setStaticField(SerialPort.class, "inputStream", new FileInputStream(toHost));
            ReflectionHelpers.setStaticField(SerialPort.class, "outputStream", new FileOutputStream(fromHost));
        }
    }

    private static File fifo(String name) throws Exception {
        // nanoTime keeps names from clashing between runs in the shared temp directory.
        File file = new File(System.getProperty("java.io.tmpdir"), name + System.nanoTime());
        // Needs the mkfifo command on the host; waitFor makes sure the FIFO exists before it is
        // returned.
        new ProcessBuilder("mkfifo", file.getPath()).start().waitFor();
        file.deleteOnExit();
        return file;
    }

    private static byte[] read(InputStream in, int count) throws Exception {
        // read may return fewer bytes than asked for, so the loop keeps reading until exactly
        // count bytes are in.
        byte[] bytes = new byte[count];
        for (int n = 0; n < count; ) {
            n += in.read(bytes, n, count - n);
        }
        return bytes;
    }

    @Test
    public void topiconSerialModuleScansOnTheTriggerBroadcast() throws Exception {
        // Lower-case "topicon" with no device set selects the serial module path instead of the
        // service.
        ShadowBuild.setManufacturer("topicon");
        ShadowSerialPort.toHost = fifo("toHost");
        ShadowSerialPort.fromHost = fifo("fromHost");
        ByteArrayOutputStream commands = new ByteArrayOutputStream();
        Thread module = new Thread(() -> {
            // Opens toHost and then fromHost in the same order the shadow opens them, so the two
            // blocking opens pair up instead of deadlocking.
            try (OutputStream out = new FileOutputStream(ShadowSerialPort.toHost);
                 InputStream in = new FileInputStream(ShadowSerialPort.fromHost)) {
                commands.write(read(in, 7)); // wake byte, then the start code
                // Each 7-byte command from the plugin is answered with an ACK, as the module would
                // do.
                out.write(AckCodes.Companion.getAck());
                // The scan data follows the ACK after 300 ms and has no line end.
                Thread.sleep(300);
                out.write("PARCEL-0042".getBytes(StandardCharsets.US_ASCII));
                commands.write(read(in, 7)); // wake byte, then the code that ends the read
                out.write(AckCodes.Companion.getAck());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // The module thread is started first, so it is waiting on the FIFOs when the plugin opens
        // the port.
        module.start();
        String id = app.exec("BarcodeScanning", "start", "[]");

        // The plugin instance is taken from the activity's appView field so its TopICON receiver
        // can be registered directly.
        CordovaWebView webView = ReflectionHelpers.getField(app.activity, "appView");
        ((BarcodeScanningPlugin) webView.getPluginManager().getPlugin("BarcodeScanning")).registerTopiconReceiver();
        // The trigger broadcast starts a read on the serial module.
        context.sendBroadcast(new Intent("ACTION_DT5_SCANNER"));
        app.idle();

        assertEquals("PARCEL-0042", nextEvent(id).getString("body"));
        // Waits up to 5 s for the module thread to record the second command.
        module.join(5000);
        byte[] sent = commands.toByteArray();
        // The recorded bytes are wake 0, the 6-byte start code at 1..6, another wake byte at 7 and
        // the 6-byte retry code at 8..13.
        assertEquals(0, sent[0]);
        assertTrue(Arrays.equals(AckCodes.instance.startCode(), Arrays.copyOfRange(sent, 1, 7)));
        assertTrue(Arrays.equals(AckCodes.instance.retryCode(), Arrays.copyOfRange(sent, 8, 14)));
    }
}
