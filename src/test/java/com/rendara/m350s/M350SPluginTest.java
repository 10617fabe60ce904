/*
 * Drives the M350S plugin through AppRunner while the test plays the device on Robolectric's
 * single RFCOMM socket. Each step issues an action with exec, reads the command line the plugin
 * wrote with received, replies with answer, and then awaits the result. Setup bonds one device at
 * a fixed address and wires the socket's two streams to the fields, so the socket is shared by
 * every call in a test. Every exchange follows a command-then-reply order: received blocks until
 * the plugin writes a full line.
 */
package com.rendara.m350s;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.rendara.smartpod.AppRunner;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Tests the M350S actions test, getTransactions and clear through the bridge, the device on Robolectric's socket. */
@RunWith(RobolectricTestRunner.class)
public class M350SPluginTest {
    private static final String ADDRESS = "00:11:22:33:44:55";
    private AppRunner app;
    private OutputStream toApp;
    private InputStream fromApp;

    @Before
    public void start() throws Exception {
        // Clears the shadow's static device state so each test starts from a freshly bonded
        // device.
        ShadowBluetoothDevice.reset();
        // The adapter is switched on and the device marked bonded, which is the state a paired
        // device would be in.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        // Robolectric hands out one socket for every device; it must know its device, as a real one does.
        BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID());
        ReflectionHelpers.setField(socket, "mDevice", device);
        // Bytes written to this feeder come out of the socket's input stream, so they are what the
        // plugin reads as the device's reply.
        toApp = shadowOf(socket).getInputStreamFeeder();
        // Whatever the plugin writes to the socket lands in this sink, and received reads it back.
        fromApp = shadowOf(socket).getOutputStreamSink();
        app = new AppRunner();
    }

    /** The next command line the plugin sent to the device. */
    private String received() throws Exception {
        StringBuilder line = new StringBuilder();
        // Reads one byte at a time until a newline, which is left out of the result, so a "TEST\n"
        // write comes back as "TEST".
        for (int c = fromApp.read(); c != '\n'; c = fromApp.read()) {
            line.append((char) c);
        }
        return line.toString();
    }

    private void answer(String lines) throws Exception {
        // The reply must end with a newline for each line, because the device's answers are
        // line-based.
        toApp.write(lines.getBytes(StandardCharsets.UTF_8));
        toApp.flush();
    }

    @Test
    public void testReadAndClearTheDevice() throws Exception {
        String id = app.exec("M350S", "test", "[\"" + ADDRESS + "\"]");
        assertEquals("TEST", received());
        answer("OK\n");
        assertTrue(app.await(id, 5000).success);

        id = app.exec("M350S", "getTransactions", "[\"" + ADDRESS + "\"]");
        assertEquals("READ", received());
        // Two TX records and an END terminator are expected to give a JSON array of two objects,
        // with the fields split on ';'. For example, the first record gives id "17", and the
        // second record's amount "3" reads back as 3.0.
        answer("TX;17;2024-05-01 10:00;12.5\nTX;18;2024-05-01 11:30;3\nEND\n");
        JSONArray transactions = new JSONArray(app.await(id, 5000).message);
        assertEquals(2, transactions.length());
        assertEquals("17", transactions.getJSONObject(0).getString("id"));
        assertEquals(3.0, transactions.getJSONObject(1).getDouble("amount"), 0);

        // A clear is expected to send CLEAR, then READ, and then CLEAR again, each waiting for its
        // reply, before it succeeds. An empty READ (just END) lets it finish.
        id = app.exec("M350S", "clear", "[\"" + ADDRESS + "\"]");
        assertEquals("CLEAR", received());
        answer("OK\n");
        assertEquals("READ", received());
        answer("END\n");
        assertEquals("CLEAR", received());
        answer("OK\n");
        assertTrue(app.await(id, 5000).success);
    }

    @Test
    public void deviceRefusalsFailTheCall() throws Exception {
        String id = app.exec("M350S", "test", "[\"" + ADDRESS + "\"]");
        assertEquals("TEST", received());
        answer("NO\n");
        AppRunner.Result r = app.await(id, 5000);
        assertFalse(r.success);
        assertEquals("Test failed", r.message);

        id = app.exec("M350S", "clear", "[\"" + ADDRESS + "\"]");
        assertEquals("CLEAR", received());
        // A reply other than OK to CLEAR is expected to surface only as the generic failure
        // message. A refused TEST, by contrast, gives its own message.
        answer("BUSY\n");
        r = app.await(id, 5000);
        assertFalse(r.success);
        assertEquals("Exception executing command", r.message);
    }

    @Test(timeout = 20000)
    public void twoCommandsSentTogetherShareOneConnectionAndBothAnswer() throws Exception {
        // Both calls are queued before any reply. The second TEST is only expected on the wire
        // after the first has its answer, so the replies are given strictly in order. The timeout
        // bounds the test if that second command never comes.
        String first = app.exec("M350S", "test", "[\"" + ADDRESS + "\"]");
        String second = app.exec("M350S", "test", "[\"" + ADDRESS + "\"]");
        assertEquals("TEST", received());
        answer("OK\n");
        assertTrue(app.await(first, 5000).success);
        assertEquals("TEST", received());
        answer("OK\n");
        assertTrue(app.await(second, 5000).success);
    }
}
