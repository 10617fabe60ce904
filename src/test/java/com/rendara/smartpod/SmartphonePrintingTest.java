package com.rendara.smartpod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.provider.Settings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.UUID;

/**
 * Receipt printing through the bridge: the printer is a Robolectric Bluetooth device whose socket
 * output is read back.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartphonePrintingTest {
    private static final String PRINTER = "00:11:22:33:44:55";

    private AppRunner app;
    private BluetoothAdapter adapter;
    private BluetoothDevice printer;

    private static BluetoothClass bluetoothClass(int value) {
        return ReflectionHelpers.callConstructor(BluetoothClass.class, ClassParameter.from(int.class, value));
    }

    @Before
    public void setUp() {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        printer = adapter.getRemoteDevice(PRINTER);
        shadowOf(printer).setName("Receipt printer");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(printer).setBluetoothClass(bluetoothClass(BluetoothClass.Device.Major.IMAGING | 0x80));
        BluetoothDevice headset = adapter.getRemoteDevice("66:77:88:99:AA:BB");
        shadowOf(headset).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(headset).setBluetoothClass(bluetoothClass(BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET));
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(printer, headset)));
        app = new AppRunner();
    }

    /** Everything the printer has received so far, as ISO-8859-1 text. */
    private String printed() throws Exception {
        BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(UUID.randomUUID());
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        while (sink.available() > 0) {
            bytes.write(sink.read());
        }
        return new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1);
    }

    private void connect() {
        AppRunner.Result connected = app.call("SmartphonePrinting", "connect", "[\"" + PRINTER + "\"]");
        assertTrue(String.valueOf(connected), connected.success);
    }

    private static String receipt(String instance, String properties, String data) throws Exception {
        JSONObject receipt = new JSONObject().put("properties", properties).put("data", data);
        return new JSONArray().put(new JSONObject().put("instance", instance)
                .put("receipts", new JSONArray().put(receipt)).toString()).toString();
    }

    @Test
    public void printerSetupListsPairedPrintersOpensSettingsAndDiscovers() throws Exception {
        AppRunner.Result paired = app.call("SmartphonePrinting", "getPairedDevices", "[]");
        JSONObject devices = new JSONObject(paired.message).getJSONObject("device");
        assertEquals("pairedDevices", new JSONObject(paired.message).getString("type"));
        assertEquals(1, devices.getJSONArray("devices").length());
        JSONObject device = devices.getJSONArray("devices").getJSONObject(0);
        assertEquals("Receipt printer", device.getString("name"));
        assertEquals(PRINTER, device.getString("address"));
        assertEquals(BluetoothDevice.BOND_BONDED, device.getInt("bondState"));
        assertEquals("Paired", device.getString("status"));

        assertEquals("BT already enabled", app.call("SmartphonePrinting", "enableBluetooth", "[]").message);

        assertTrue(app.call("SmartphonePrinting", "navToBluetoothSettings", "[]").success);
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, app.startedIntents().get(0).getAction());

        String discovery = app.exec("SmartphonePrinting", "discover", "[]");
        BluetoothDevice found = adapter.getRemoteDevice("12:34:56:78:9A:BC");
        shadowOf(found).setBluetoothClass(bluetoothClass(BluetoothClass.Device.Major.IMAGING));
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        AppRunner.Result foundResult = app.await(discovery, 3000);
        assertEquals("found_device", new JSONObject(foundResult.message).getString("type"));
        assertEquals("12:34:56:78:9A:BC", new JSONObject(foundResult.message).getJSONObject("device").getString("address"));
        assertTrue(app.call("SmartphonePrinting", "stopDiscovery", "[]").success);
        AppRunner.Result finished = app.await(discovery, 3000);
        assertEquals("discovery_finished", new JSONObject(finished.message).getString("type"));
        assertFalse(finished.keepCallback);
    }

    @Test
    public void testPrintSendsTheCpclLabelToTheConnectedPrinter() throws Exception {
        connect();
        String id = app.exec("SmartphonePrinting", "testPrint", "[]");
        assertEquals("-1", app.await(id, 3000).message);
        assertEquals("! 0 200 200 210 1\r\n"
                + "TEXT 4 0 35 20 *********************************************\r\n"
                + "TEXT 4 0 300 60 Test Print \u00f6k\r\n"
                + "TEXT 4 0 35 110 *********************************************\r\n"
                + "PRINT\r\n", printed());
    }

    @Test
    public void notConnectedPrinterGivesTheConnectionError() throws Exception {
        AppRunner.Result result = app.call("SmartphonePrinting", "testPrint", "[]");
        assertFalse(result.success);
        assertEquals("bluetooth_not_connected", new JSONObject(result.message).getString("message"));
    }
}
