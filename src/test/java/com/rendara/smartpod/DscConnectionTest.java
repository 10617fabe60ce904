/*
 * Plays the DSC unit against the app over Robolectric's shadow Bluetooth socket, with AppRunner
 * acting as the page. startConnect calls connectToDevice and builds ConnectionHandlerService from
 * the intent the plugin started. It then wires toApp and fromApp to the socket's streams. connect
 * goes on to finish the password login and the capability exchange. Tests write frames built with
 * the same DscEndPointImpl framing the app parses, and read callbacks through next. next accepts
 * only OK results that keep the callback, so final results are read with app.await. tearDown stops
 * listeners and destroys the service after every test.
 */
package com.rendara.smartpod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.rendara.smartpod.bluetooth.ConnectionHandlerService;

import app.util.Crc16;

import dsc.DscEndPointImpl;
import dsc.DscMessage;
import dsc.controller.MessageType;

import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** The DSC unit on the far side of Robolectric's Bluetooth socket, driven through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class DscConnectionTest {
    /**
     * The same address is used in the connect arguments and for the socket lookup, so the app and
     * the test share one device.
     */
    static final String ADDRESS = "00:11:22:33:44:55";
    /** 23 fields: IMEI [2], engine on [7], digitacho card [15], mode [16], trailer [17]/[18], key on [19], Dallas [20], RFID [21]. */
    static final String MTU = "0,1,354000000000001,3,4,5,6,1,8,9,10,11,12,13,14,GB00001234567890,A,1,TRL42,1,D98765,R55555,";

    AppRunner app;
    ServiceController<ConnectionHandlerService> service;
    /**
     * Bytes written here reach the app as if the unit sent them.
     */
    OutputStream toApp;
    /**
     * Holds what the app writes to the socket, read back through read.
     */
    InputStream fromApp;

    @Before
    public void setUp() {
        app = new AppRunner();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // Starts with the adapter enabled so connect proceeds at once. The discovery test turns it
        // off again.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @After
    public void tearDown() {
        // These calls run even when a test never started listening or connected, so the plugins
        // must accept them in any state.
        app.exec("DrivingStyle", "stopListening", "[]");
        app.exec("DSCConnection", "unregisterBroadcasterReceiver", "[]");
        if (service != null) {
            service.destroy();
        }
        app.idle();
    }

    /** A frame as the unit sends it: header, CSV body, CRC. */
    static byte[] frame(MessageType type, String body) throws IOException {
        // The endpoint writes into this buffer, so the frame carries exactly the header and CRC
        // framing the app checks.
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        DscEndPointImpl endPoint = new DscEndPointImpl(() -> out);
        endPoint.write(new DscMessage(type, endPoint.addChecksum(body.getBytes("ASCII"))));
        return out.toByteArray();
    }

    /**
     * The overload for binary bodies, such as the capability bitmap in the Control reply.
     */
    static byte[] frame(MessageType type, byte[] body) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        DscEndPointImpl endPoint = new DscEndPointImpl(() -> out);
        endPoint.write(new DscMessage(type, endPoint.addChecksum(body)));
        return out.toByteArray();
    }

    /** Reads n bytes the app wrote to the socket, waiting up to 5 s. */
    byte[] read(int n) throws Exception {
        // Polls for up to 5 s, idling the main looper each time so the app's handlers can run and
        // write.
        long end = System.currentTimeMillis() + 5000;
        while (fromApp.available() < n && System.currentTimeMillis() < end) {
            app.idle();
            Thread.sleep(10);
        }
        // Fails with a message instead of blocking in read when too few bytes arrived.
        assertTrue("app wrote fewer than " + n + " bytes", fromApp.available() >= n);
        byte[] b = new byte[n];
        assertEquals(n, fromApp.read(b, 0, n));
        return b;
    }

    /**
     * Waits up to 5 s for the next result on callbackId. It requires OK with keepCallback set, so
     * a final result such as Disconnected fails here.
     */
    JSONObject next(String callbackId) throws Exception {
        AppRunner.Result r = app.await(callbackId, 5000);
        assertNotNull("no result on " + callbackId, r);
        assertEquals(r.message, PluginResult.Status.OK.ordinal(), r.status);
        assertTrue(r.keepCallback);
        return new JSONObject(r.message);
    }

    /** Starts connectToDevice, starts the service as Android does, and answers the password prompt. */
    String startConnect(String password) throws Exception {
        // The arguments are the device name, ADDRESS, the password, false and the pairing mode
        // "AlwaysPair".
        String id = app.exec("DSCConnection", "connectToDevice",
                "[\"ML30\",\"" + ADDRESS + "\",\"" + password + "\",false,\"AlwaysPair\"]");
        Intent start = null;
        // Robolectric records service starts without running them. The test takes the last start
        // aimed at ConnectionHandlerService and builds that service itself.
        for (Intent i : app.startedIntents()) {
            if (i.getComponent() != null && ConnectionHandlerService.class.getName().equals(i.getComponent().getClassName())) {
                start = i;
            }
        }
        assertNotNull(start);
        // Creates the service, then delivers onStartCommand with flags 0 and start id 1.
        service = Robolectric.buildService(ConnectionHandlerService.class, start).create().startCommand(0, 1);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        shadowOf(device).setName("ML30");
        // Robolectric hands out one socket for every device; it must know the device, as a real one does.
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID());
        ReflectionHelpers.setField(socket, "mDevice", device);
        toApp = shadowOf(socket).getInputStreamFeeder();
        fromApp = shadowOf(socket).getOutputStreamSink();
        // A login prompt ending in ':'. The app answers with the password and a newline, so
        // "secret" means 7 bytes to read.
        toApp.write("ML30 login 12 34 56:".getBytes());
        assertEquals(password + "\n", new String(read(password.length() + 1)));
        return id;
    }

    /** The full login: password accepted, capability request answered (MTU, DFM, driving style). */
    String connect() throws Exception {
        String id = startConnect("secret");
        // "OK\r\n" accepts the password, and the app then sends its capability request.
        toApp.write("OK\r\n".getBytes());
        // Control request for the capabilities: header 80 00 03 00 83, body 00 + CRC low, high.
        assertArrayEquals(new byte[]{(byte) 0x80, 0, 3, 0, (byte) 0x83, 0, (byte) 0xBF, 0x40}, read(8));
        // Reply 0x80 + bitmap: bit 4 MTU, bit 8 DFM, bit 10 driving style summary.
        toApp.write(frame(MessageType.Control, new byte[]{(byte) 0x80, 0x10, 0x05}));
        // Connected arrives only after the capability reply. The 0x05 byte sets the driving-style
        // bit, which appears as supportsDrivingStyleSummaryData.
        JSONObject connected = next(id);
        assertEquals("Connected", connected.getString("command"));
        assertTrue(connected.getJSONObject("device").getBoolean("supportsDrivingStyleSummaryData"));
        return id;
    }

    @Test
    public void connectedUnitReportsVehicleEventsAndDropsCorruptFrames() throws Exception {
        String id = connect();
        // Flips a bit in byte 4, the header check byte. In the request above, 0x83 is 0x80 XOR
        // 0x03. The frame's XOR check therefore fails, and its altered card id must never show up.
        byte[] badXor = frame(MessageType.MTU_System_Data, MTU.replace("GB0000", "XX9999"));
        badXor[4] ^= 0x01;
        // Flips the last CRC byte of a frame with a changed IMEI. If the frame were accepted, the
        // IMEI assertion below would see 111111111111111.
        byte[] badCrc = frame(MessageType.MTU_System_Data, MTU.replace("354000000000001", "111111111111111"));
        badCrc[badCrc.length - 1] ^= 0x01;
        toApp.write(badXor);
        toApp.write(badCrc);
        toApp.write(frame(MessageType.MTU_System_Data, MTU));

        // One good MTU frame yields five events in this order: card, IMEI, trailer, Dallas, RFID.
        JSONObject card = next(id);
        assertEquals("onDriverCardChanged", card.getString("command"));
        // The 16-character field "GB00001234567890" is reported as its first 14 characters.
        assertEquals("GB000012345678", card.getString("driverCardId"));
        assertEquals("DigiTacho", card.getString("driverCardType"));
        assertEquals("354000000000001", next(id).getString("vehicleTrackingUnitIMEI"));
        assertEquals("TRL42", next(id).getString("dscTrailerId"));
        JSONObject dallas = next(id);
        // "D98765" and "R55555" lose their leading letter, giving 98765 and 55555 as the ids.
        assertEquals("98765", dallas.getString("driverCardId"));
        assertEquals("DallasId", dallas.getString("driverCardType"));
        JSONObject rfid = next(id);
        assertEquals("55555", rfid.getString("driverCardId"));
        assertEquals("RfId", rfid.getString("driverCardType"));

        // The digitacho mode goes out on its third equal reading; unchanged values are not repeated.
        toApp.write(frame(MessageType.MTU_System_Data, MTU));
        // With the first good frame, this makes three equal readings of mode "A". The other fields
        // are unchanged, so they raise nothing.
        toApp.write(frame(MessageType.MTU_System_Data, MTU));
        JSONObject mode = next(id);
        assertEquals("onDigiTachoCardModeChanged", mode.getString("command"));
        assertEquals("A", mode.getString("digiTachoCardMode"));

        // disconnect stops the service. The loop skips other stopped services until it finds this
        // one, then destroys it as Android would.
        app.exec("DSCConnection", "disconnect", "[]");
        Intent stopped;
        do {
            stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        } while (!ConnectionHandlerService.class.getName().equals(stopped.getComponent().getClassName()));
        service.destroy();
        service = null;
        // Disconnected is final, with keepCallback false, so it is read with await instead of
        // next.
        AppRunner.Result disconnected = app.await(id, 5000);
        assertEquals("Disconnected", new JSONObject(disconnected.message).getString("command"));
        assertFalse(disconnected.keepCallback);
    }

    @Test
    public void rejectedPasswordEndsTheConnect() throws Exception {
        String id = startConnect("wrong");
        // Any reply other than OK to the password ends the connect with the error "incorrect
        // password" and releases the callback.
        toApp.write("Bad password\r\n".getBytes());
        AppRunner.Result r = app.await(id, 5000);
        assertNotNull(r);
        assertEquals(PluginResult.Status.ERROR.ordinal(), r.status);
        assertEquals("incorrect password", r.message);
        assertFalse(r.keepCallback);
    }

    @Test
    public void drivingSummaryArrivesAfterClearDownAndIsAcked() throws Exception {
        connect();
        String ds = app.exec("DrivingStyle", "startListening", "[true,false]");
        // Clear down goes out as "2," on the driving style channel (10); the unit acks with "1,".
        byte[] clearDown = read(9);
        // The header is 80 0A 04 00 8E, where 0x8E is 0x80 XOR 0x0A XOR 0x04. The body "2,"
        // follows, then two CRC bytes, for 9 bytes in all.
        assertArrayEquals(new byte[]{(byte) 0x80, 10, 4, 0, (byte) 0x8E, '2', ','}, Arrays.copyOf(clearDown, 7));
        // Checks the frame's two trailing CRC bytes against its body.
        assertTrue(Crc16.check(Arrays.copyOfRange(clearDown, 5, 9), 2, 2));
        toApp.write(frame(MessageType.DrivingStyleSummaryData, "1,"));
        // The unit's "1," reply is what produces the clearedDownData event.
        assertEquals("clearedDownData", next(ds).getString("type"));

        // Type 3 is reported as engineOff. The third field, 12000, becomes distanceInMetres.
        toApp.write(frame(MessageType.DrivingStyleSummaryData, "3,01/02/26 10:00:00,12000,3.5,90,3600,60,0,1800,600,120,30,1,2,3,4,"));
        JSONObject summary = next(ds);
        assertEquals("engineOff", summary.getString("type"));
        assertEquals(12000, summary.getJSONObject("data").getInt("distanceInMetres"));
        // The fifth field, 90, is a speed in km/h: 90 / 3.6 = 25 m/s.
        assertEquals(25.0, summary.getJSONObject("data").getDouble("maxSpeedInMetresPerSecond"), 0.01);

        assertEquals(PluginResult.Status.OK.ordinal(), app.call("DrivingStyle", "ackDrivingStyle", "[]").status);
        // The acknowledgement the app sends is byte for byte the "1," frame the unit itself sends.
        assertArrayEquals(frame(MessageType.DrivingStyleSummaryData, "1,"), read(9));
    }

    @Test
    public void drivingSummaryWithAnEmptyNumberIsSkippedAndTheNextOneArrives() throws Exception {
        connect();
        String ds = app.exec("DrivingStyle", "startListening", "[true,false]");
        read(9);
        toApp.write(frame(MessageType.DrivingStyleSummaryData, "1,"));
        assertEquals("clearedDownData", next(ds).getString("type"));

        // An empty distance field makes this summary drop without any callback, and the following
        // valid one still comes through.
        toApp.write(frame(MessageType.DrivingStyleSummaryData, "3,01/02/26 10:00:00,,3.5,90,3600,60,0,1800,600,120,30,1,2,3,4,"));
        toApp.write(frame(MessageType.DrivingStyleSummaryData, "3,01/02/26 10:00:00,12000,3.5,90,3600,60,0,1800,600,120,30,1,2,3,4,"));
        assertEquals(12000, next(ds).getJSONObject("data").getInt("distanceInMetres"));
    }

    @Test
    public void driverFeedbackShowsToastAndPlaysWarningThenEventSound() throws Exception {
        String id = connect();
        // Configures the warning and recorded prefixes, a map from code "16" to "Speeding",
        // timings, "/sounds" as the sound folder, and the excessive-speeding setting turned on.
        app.exec("DSCConnection", "sendToastConfigToNative", "[\"Warning: \",\"Recorded: \",\"{\\\"16\\\":\\\"Speeding\\\"}\","
                + "1,false,0,100,\"/sounds\",true,true,{\"realTimeDriverFeedbackExcessiveSpeeding\":true}]");
        // Gives both sound files a 100 ms duration so the shadow player can prepare and finish
        // them.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sounds/warning.wav"), new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sounds/16.wav"), new ShadowMediaPlayer.MediaInfo(100, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Records each player in the order it is created, so the warning and event sounds can be
        // told apart.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        // A warning-flagged DFM event that resolves through the "16" entry to the text "Speeding".
        toApp.write(frame(MessageType.DFM, "1016,W,"));
        long end = System.currentTimeMillis() + 5000;
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            app.idle();
            Thread.sleep(10);
        }
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toastMessage);
        assertEquals("Warning: Speeding", text.getText().toString());
        // Each sound lasts 100 ms: the warning has played and the event's own sound is playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(2, players.size());
        assertEquals(DataSource.toDataSource("/sounds/warning.wav"), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(DataSource.toDataSource("/sounds/16.wav"), players.get(1).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
    }

    @Test
    public void watchdogReconnectsWhenMtuDataStops() throws Exception {
        String id = connect();
        // A single MTU frame starts the watchdog, and nothing follows it.
        toApp.write(frame(MessageType.MTU_System_Data, "0,"));
        // 5 s after the last MTU frame the link counts as lost.
        AppRunner.Result r = app.await(id, 8000);
        assertNotNull(r);
        assertEquals("Reconnecting", new JSONObject(r.message).getString("command"));

        ShadowBluetoothDevice.reset(); // the next socket is a fresh one
        // Waits until the reconnect alarm is scheduled, then fires it by hand, since the shadow
        // AlarmManager does not fire alarms as time passes.
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        long end = System.currentTimeMillis() + 5000;
        while (shadowOf(alarms).peekNextScheduledAlarm() == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        assertEquals("Reconnecting", next(id).getString("command"));
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        // Builds the socket the reconnect attempt picks up, again with its device set by
        // reflection, and rewires both streams to it.
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID());
        ReflectionHelpers.setField(socket, "mDevice", device);
        toApp = shadowOf(socket).getInputStreamFeeder();
        fromApp = shadowOf(socket).getOutputStreamSink();
        // The reconnect reuses the stored password, so "secret\n" is 7 bytes.
        toApp.write("12 34 56:".getBytes());
        assertEquals("secret\n", new String(read(7)));
        toApp.write("OK\r\n".getBytes());
        // Discards the 8-byte capability request, which is the same as on the first connect.
        read(8);
        toApp.write(frame(MessageType.Control, new byte[]{(byte) 0x80, 0x10, 0x05}));
        // After a reconnect, the capability reply raises Reconnected instead of Connected.
        assertEquals("Reconnected", next(id).getString("command"));
    }

    @Test
    public void discoveryResumesAfterTheBluetoothEnableDialog() throws Exception {
        // With the adapter off, discovery first asks the user to enable Bluetooth.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        String id = app.exec("DSCConnection", "discoverBluetoothDevices", "[]");
        Intent request = shadowOf(app.activity).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.getAction());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Delivering RESULT_OK for the enable request lets the plugin go on and start discovery.
        shadowOf(app.activity).receiveResult(request, Activity.RESULT_OK, null);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());

        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        shadowOf(device).setName("ML30");
        // The device gets a name and a hands-free class before the found broadcast, and is then
        // reported to the page.
        shadowOf(device).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ReflectionHelpers.ClassParameter.from(int.class, BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE)));
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        JSONObject found = next(id);
        assertEquals("Discovered device", found.getString("command"));
        assertEquals(ADDRESS, found.getString("address"));

        // stopDiscovery ends the callback with a final "Discovery finished" result.
        app.exec("DSCConnection", "stopDiscovery", "[]");
        AppRunner.Result finished = app.await(id, 5000);
        assertEquals("Discovery finished", new JSONObject(finished.message).getString("command"));
        assertFalse(finished.keepCallback);
    }

    @Test
    public void mockMessagesReachThePageThroughTheSamePath() throws Exception {
        String id = app.exec("DSCConnection", "connectToDevice", "[\"ML30\",\"" + ADDRESS + "\",\"secret\",false,\"AlwaysPair\"]");
        // Splitting with -1 keeps the trailing empty field, so the mock sends all 23 fields as the
        // unit frames them. No socket or service is set up in this test.
        app.exec("DSCMock", "sendMessage", new JSONArray(MTU.split(",", -1)).toString());
        TrackingService.setTestMode(false);
        JSONObject card = next(id);
        assertEquals("onDriverCardChanged", card.getString("command"));
        assertEquals("GB000012345678", card.getString("driverCardId"));
        assertEquals("354000000000001", next(id).getString("vehicleTrackingUnitIMEI"));
    }
}
