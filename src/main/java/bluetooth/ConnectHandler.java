/*
 * Makes one connection attempt to a bonded device on its own single-thread executor. start()
 * queues a ConnectCommand, which opens a secure or insecure RFCOMM socket to a fixed service UUID
 * and retries once on channel 1 through reflection. It then reports onConnected on success or
 * onConnectionException on failure. cancel(), called from another thread, closes the socket to
 * unblock a pending connect and sets cancelled so that no later socket is kept.
 */
package bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.rendara.smartpod.FileLogger;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Tries to connect to a Bluetooth device in a worker thread. Catches exceptions, notifies listener.
 */

public class ConnectHandler {

    /**
     * Set by start() and cleared after a failure, so only one ConnectCommand is queued at a time.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Once true, cancel() leaves the socket open because the listener has taken it over.
     */
    private final AtomicBoolean connected = new AtomicBoolean(false);
    private final Object lock = new Object();

    private final ConnectionListener listener;
    private final BluetoothAdapter adapter;
    private BluetoothSocket socket;
    // Guarded by lock; set by cancel() so that no further socket is published.
    private boolean cancelled;
    private BluetoothDevice device;
    private final int connectionNumber;
    private final boolean secure;

    private final ExecutorService executor;
    /**
     * Fixed service UUID used for both the secure and the insecure socket.
     */
    private static final UUID sppUuid = UUID.fromString("00088888-0000-1000-8000-00805F9B34FB");

    public ConnectHandler(ConnectionListener listener,
                          BluetoothDevice device,
                          BluetoothAdapter adapter,
                          int connectionNumber,
                          boolean secure) {

        this.listener = listener;
        this.adapter = adapter;
        this.device = device;
        this.connectionNumber = connectionNumber;
        this.secure = secure;
        FileLogger.logInfo(getContext(), "BTConnectHandler", "ConnectHandler() instantiated");

        this.executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "BTConnectHandler-Thread-" + ConnectHandler.this.device.getAddress());
            }
        });
    }

    private void execute(Runnable command) {
        this.executor.execute(command);
    }

    private Context getContext() {
        return listener.getContext();
    }

    /**
     * Called on the worker for each new socket. After cancel() the socket is closed at once, and
     * the IOException aborts the attempt through run's catch.
     */
    private void publishSocket(BluetoothSocket newSocket) throws IOException {
        synchronized (lock) {
            if (cancelled) {
                newSocket.close();
                throw new IOException("Connection cancelled");
            }
            socket = newSocket;
        }
    }

    private void closeSocket() {
        synchronized (lock) {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                FileLogger.logThrowable(getContext(), "BTConnectHandler", e);
            }
        }
    }

    /**
     * Clearing started lets start() accept again; the listener decides, from its state and the
     * connection number, whether to retry.
     */
    private void onException(Exception e) {
        FileLogger.logWarning(getContext(), "BTConnectHandler", "onException()");

        synchronized (lock) {
            started.set(false);
        }
        listener.onConnectionException(connectionNumber);
    }

    /**
     * Closing under lock makes a connect() blocked on the worker fail at once; shutdownNow then
     * interrupts the worker and drops a command that has not started.
     */
    public void cancel() {
        if (!connected.get()) {
            synchronized (lock) {
                cancelled = true;
                try {
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException e) {
                    FileLogger.logThrowable(getContext(), "BTConnectHandler", e);
                }
            }
        }

        this.executor.shutdownNow();
    }

    public boolean isConnected() {
        return connected.get();
    }

    /**
     * Returns false without queuing when an attempt is already running.
     */
    public boolean start() {
        boolean result = started.compareAndSet(false, true);
        if (result) {
            execute(new ConnectCommand());
        }
        return result;
    }

    private class ConnectCommand implements Runnable {
        @Override
        public void run() {
            FileLogger.logInfo(getContext(), "BTConnectHandler", "ConnectCommand connect()");
            adapter.cancelDiscovery();

            BluetoothSocket tmpSocket;
            try {
               if (secure) {
                   FileLogger.logInfo(getContext(), "BTConnectHandler", "ConnectCommand connect(); createRfcommSocketToServiceRecord...");
                   tmpSocket = device.createRfcommSocketToServiceRecord(sppUuid);
               } else {
                   FileLogger.logInfo(getContext(), "BTConnectHandler", "ConnectCommand connect(); createInsecureRfcommSocketToServiceRecord...");
                   tmpSocket = device.createInsecureRfcommSocketToServiceRecord(sppUuid);
               }

                publishSocket(tmpSocket);

                FileLogger.logInfo(getContext(), "BTConnectHandler", "ConnectCommand connect(); connect()...");
                connectWithFallback();

                FileLogger.logInfo(getContext(), "BTConnectHandler", "ConnectCommand connect(); connect(); Connected!");
                connected.set(true);
                // The listener runs on this worker thread and receives the socket that actually
                // connected, which may be the channel 1 socket.
                listener.onConnected(socket, connectionNumber);
            } catch (Exception e) {
                FileLogger.logWarningWithThrowable(getContext(), "BTConnectHandler", "ConnectCommand connect(); connect(); Exception", e);
                // If onConnected throws after connected was set, the socket stays open for its new
                // owner.
                if (!connected.get()) {
                    closeSocket();
                }
                onException(e);
            }
        }

        /**
         * Any failure of the first connect triggers the channel 1 retry; a failure of the retry or
         * of the reflective lookup propagates to run.
         */
        private void connectWithFallback() throws IOException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
            try {
                socket.connect();

            } catch (Exception e1) {
                // Fall back to a socket on channel 1 via the hidden API
                Method m;
                if (secure) {
                    m = BluetoothDevice.class.getMethod("createRfcommSocket", new Class[]{int.class});
                } else {
                    m = BluetoothDevice.class.getMethod("createInsecureRfcommSocket", new Class[]{int.class});
                }

                // The first socket is closed before the replacement is published, so at most one
                // socket is open at a time.
                closeSocket();
                publishSocket((BluetoothSocket) m.invoke(device, 1));
                socket.connect();
            }
        }
    }
}
