/*
 * Opens a client socket to one Bluetooth device on its own single-thread executor and reports the
 * result through BluetoothCallback. start() queues one ConnectRunnable. That runnable checks the
 * connect permission on Android 12 and later, stops discovery, and creates a secure or insecure
 * socket. It then tries connect(), and if that fails it tries once more with a socket obtained by
 * reflection. The socket field is shared by the worker thread and cancel(), so it and the flags
 * are volatile or atomic. On success the socket goes to callback.onConnected, and on failure
 * started is reset.
 */
package app.bluetooth;

import logging.Logger;
import callbacks.BluetoothCallback;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class BluetoothConnectHandler {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
    private static final String TAG = "BTConnectHandler";

    private final boolean secure;
    private final BluetoothAdapter bluetoothAdapter;
    private final BluetoothDevice device;
    private final BluetoothCallback callback;
    private final ExecutorService executor;
    /**
     * Replaced on the worker thread by createSocket and by the fallback, set to null after a
     * failed connect, and closed by cancel(). It is volatile so that a cancel() on another thread
     * sees whichever socket is current.
     */
    private volatile BluetoothSocket socket;
    /**
     * Set only in onConnected. Once it is true, cancel() no longer closes the socket, because the
     * socket has already been handed to callback.onConnected.
     */
    private final AtomicBoolean connected = new AtomicBoolean(false);
    /**
     * Keeps start() from queuing a second ConnectRunnable while one is pending. onConnectFailed
     * resets it so a failed attempt can be started again.
     */
    private volatile boolean started = false;
    /**
     * Checked by retryWithFallback, so a cancel() during the first attempt stops the fallback
     * socket from connecting.
     */
    private volatile boolean cancelled = false;
    private final Context context;
    private final Logger logger;

    public BluetoothConnectHandler(
            BluetoothCallback callback,
            BluetoothDevice device,
            Context context,
            BluetoothAdapter bluetoothAdapter,
            boolean secure,
            Logger logger) {

        this.context = context;
        this.logger = logger;
        this.callback = callback;
        this.bluetoothAdapter = bluetoothAdapter;
        this.device = device;
        this.secure = secure;
        // One worker thread runs the connect attempts in submission order, and newThread names it
        // after the device address.
        this.executor = Executors.newSingleThreadExecutor(this::newThread);
    }

    private void runOnExecutor(Runnable runnable) {
        executor.execute(runnable);
    }

    private Thread newThread(Runnable runnable) {
        return new Thread(runnable, TAG + "-Thread-" + device.getAddress());
    }

    /**
     * Closing a socket that is not yet connected makes a blocking connect() on the worker end with
     * IOException, which ends that attempt. shutdownNow then interrupts the worker and rejects any
     * later tasks.
     */
    public void cancel() {
        logger.log(Log.DEBUG, TAG, "cancel() called");
        cancelled = true;
        if (!connected.get()) {
            try {
                // Copied into a local so that the null check and the close act on the same socket,
                // even if the worker replaces the field in between.
                BluetoothSocket current = socket;
                if (current != null) {
                    current.close();
                    socket = null;
                }
            } catch (IOException e) {
                logger.log(Log.ERROR, TAG, e.getMessage());
            }
        }
        executor.shutdownNow();
    }

    public boolean isConnected() {
        return connected.get();
    }

    public void start() {
        logger.log(Log.DEBUG, TAG, "start() called");
        if (!started) {
            started = true;
            runOnExecutor(new ConnectRunnable());
        }
    }

    private class ConnectRunnable implements Runnable {

        /**
         * Second attempt, on a socket obtained by reflection with argument 1. Reflection and close
         * errors are logged and give false; other exceptions reach run()'s catch.
         */
        private boolean retryWithFallback() {
            logger.log(Log.DEBUG, TAG, "retryConnectionWithFallbackMethod() called");

            boolean result = false;
            try {
                Method rfcommSocketMethod = BluetoothHelper.getRfcommSocketMethod(secure);
                // The reflective method is called with 1 as its only argument. The result replaces
                // the shared socket so that connectSocket and cancel() both act on it.
                BluetoothSocket fallback = (BluetoothSocket) rfcommSocketMethod.invoke(device, 1);
                socket = fallback;
                // After cancel() no fallback connects.
                if (cancelled) {
                    fallback.close();
                } else if (connectSocket()) {
                    result =  true;
                } else {
                    logger.log(Log.ERROR, TAG, "connecting attempt failed");
                }
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException | IOException e) {
                logger.log(Log.ERROR, TAG, "Failed to connect due to " + e.getMessage());
            }

            return result;
        }

        private boolean trySocketConnection() {
            logger.log(Log.DEBUG, TAG, "trySocketConnection() called");
            // The first attempt uses the socket from createSocket. If it fails, connectSocket sets
            // the field to null, and the fallback installs its own socket.
            boolean connectSuccess = connectSocket();
            if (!connectSuccess) {
                connectSuccess = retryWithFallback();
            }
            return connectSuccess;
        }


        @Override
        public void run() {
            logger.log(Log.DEBUG, TAG, "ConnectCommand connect()");

            if (BluetoothHelper.isAndroid12OrNewer() && ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED){
                callback.onPermissionDenied();
                return;
            }

            // Android documents that a discovery in progress slows down a connection, so discovery
            // is stopped before connecting.
            bluetoothAdapter.cancelDiscovery();

            try {
                // Null when the secure branch finds the permission missing. connectSocket then
                // returns false and the fallback is tried.
                socket = createSocket();

                if (trySocketConnection()) {
                    onConnected();
                } else {
                    onConnectFailed();
                }

            } catch (Exception e) {
                // Catches runtime exceptions from socket creation or from the fallback, such as a
                // failed cast of the reflective result, so the callback still learns of the
                // failure.
                logger.log(Log.WARN, TAG, "ConnectCommand connect(); Exception " + e.getMessage());
                onConnectFailed();
            }
        }

        /**
         * Blocks in socket.connect() and returns true only if that call returns normally. On
         * IOException it closes the socket and sets the field to null, so neither a later step nor
         * cancel() reuses it.
         */
        private boolean connectSocket() {

            if (BluetoothHelper.isAndroid12OrNewer() && ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED){
                callback.onPermissionDenied();
                return false;
            }

            if (socket == null) {
                logger.log(Log.ERROR, TAG, "Socket found null while connecting...");
                return false;
            }

            try {
                socket.connect();
                return true;
            } catch (IOException e) {
                try {
                    socket.close();
                } catch (IOException e2) {
                    logger.log(Log.ERROR, TAG, "Failed to close bluetooth socket..." + e2.getMessage());
                }

                socket = null;
            }

            return false;
        }

        /**
         * secure chooses between the authenticated and the insecure RFCOMM factory, and both use
         * SPP_UUID. The secure branch returns null after onPermissionDenied when the permission is
         * missing.
         */
        private BluetoothSocket createSocket() throws IOException {
            if (secure) {
                logger.log(Log.DEBUG, TAG, "ConnectCommand createBluetoothSocket(); createRfcommSocketToServiceRecord...");
                if (BluetoothHelper.isAndroid12OrNewer() && ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED){
                    callback.onPermissionDenied();
                    return null;
                }
                return device.createRfcommSocketToServiceRecord(SPP_UUID);
            }

            logger.log(Log.DEBUG, TAG, "ConnectCommand createBluetoothSocket(); createInsecureRfcommSocketToServiceRecord...");
            return device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
        }

        private void onConnected() {
            logger.log(Log.DEBUG, TAG, "ConnectCommand connect(); Connected!");
            // Set before the callback runs, so a cancel() made from inside onConnected no longer
            // closes the socket being handed over.
            connected.set(true);
            callback.onConnected(socket);
        }

        private void onConnectFailed() {
            logger.log(Log.WARN, TAG, "onException()");
            // Cleared so that start() can queue a new attempt after this failure.
            started = false;
            callback.onConnectionException();
        }
    }
}
