/*
 * Connects to the device in the background, with one lock shared by run and cancel. run publishes
 * the socket before the blocking connect, so cancel can close it and end the wait. It sets
 * connected once connect returns, and after that cancel no longer touches the socket. Each report
 * to the handler follows a check of cancelled under the lock, so a cancel that takes the lock
 * before a check silences both callbacks, while one that comes after connected is set does not
 * stop onConnected.
 */
package app.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.rendara.smartpod.FileLogger;

import java.io.IOException;
import java.util.UUID;

/**
 * Opens the RFCOMM socket to the DSC unit off the caller's thread, then hands it to the handler
 * with onConnected, or reports onConnectionException. Once cancelled it reports nothing, and once
 * connected cancel leaves the socket open, as it then belongs to the ConnectedThread.
 */
public class ConnectingThread extends Thread {

    /** The standard serial port profile service; the DSC unit names no other. */
    private static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final ConnectionHandler handler;
    private final BluetoothDevice device;
    private final BluetoothAdapter adapter;
    private final Context context;
    private final int connectionNumber;
    private final boolean secure;

    /**
     * Guards socket, cancelled and connected, which run and cancel read and write from different
     * threads.
     */
    private final Object lock = new Object();
    private BluetoothSocket socket;
    /**
     * Set by cancel and never cleared; a cancel before run reaches the first check makes it close
     * the new socket and return.
     */
    private boolean cancelled = false;
    private boolean connected = false;

    public ConnectingThread(ConnectionHandler handler, BluetoothDevice device, BluetoothAdapter adapter,
                            Context context, int connectionNumber, boolean secure) {
        super("ConnectingThread-" + connectionNumber);
        this.handler = handler;
        this.device = device;
        this.adapter = adapter;
        this.context = context;
        this.connectionNumber = connectionNumber;
        this.secure = secure;
    }

    public void startConnecting() {
        start();
    }

    /**
     * False both before start and after run has ended, since isAlive is false then.
     */
    public boolean isActive() {
        synchronized (lock) {
            return isAlive() && !cancelled;
        }
    }

    public void cancel() {
        synchronized (lock) {
            cancelled = true;
            // Closing the socket ends a blocking connect().
            if (!connected && socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    FileLogger.logThrowable(context, "ConnectingThread", e);
                }
            }
        }
    }

    @Override
    public void run() {
        FileLogger.logInfo(context, "ConnectingThread", "run(); connectionNumber: " + connectionNumber + ", secure: " + secure);
        try {
            // Discovery slows connecting down.
            adapter.cancelDiscovery();

            BluetoothSocket tmpSocket = secure
                    ? device.createRfcommSocketToServiceRecord(sppUuid)
                    : device.createInsecureRfcommSocketToServiceRecord(sppUuid);
            synchronized (lock) {
                if (cancelled) {
                    tmpSocket.close();
                    return;
                }
                socket = tmpSocket;
            }

            // Blocks until the link is up or fails; a close from cancel ends it with an
            // IOException, which the catch below reports only when not cancelled.
            tmpSocket.connect();

            synchronized (lock) {
                if (cancelled) {
                    tmpSocket.close();
                    return;
                }
                connected = true;
            }
            // Called outside the lock, so a slow handler does not hold up cancel.
            handler.onConnected(tmpSocket, connectionNumber);
        } catch (IOException | SecurityException e) {
            FileLogger.logWarningWithThrowable(context, "ConnectingThread", "run(); connect failed", e);
            // Failures from socket creation land here too, with socket still null, so only a
            // published socket that was never handed over is closed.
            synchronized (lock) {
                if (!connected && socket != null) {
                    try {
                        socket.close();
                    } catch (IOException closeException) {
                        FileLogger.logThrowable(context, "ConnectingThread", closeException);
                    }
                }
                if (cancelled) {
                    return;
                }
            }
            handler.onConnectionException(connectionNumber);
        }
    }
}
