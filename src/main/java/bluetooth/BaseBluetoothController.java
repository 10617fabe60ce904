/*
 * Drives one connection to one remote device and reconnects after drops. connect() stores the
 * address and security level, takes a new connection number and, depending on the bond state,
 * starts a ConnectHandler, pairs first, or fails. ConnectHandler reports success through
 * onConnected, which hands the socket to a ConnectedThread. Either worker reports errors through
 * onConnectionException, which schedules a retry with Fibonacci backoff on the private scheduler,
 * or fails for good when reconnects are off. All mutable fields are guarded by lock, and the
 * connection number lets late callbacks from replaced workers be ignored. onDestroy ends
 * everything and must come last.
 */
package bluetooth;

import app.connection.BluetoothPairer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.PowerManager;

import com.rendara.smartpod.AppConfig;
import com.rendara.smartpod.FileLogger;

import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public abstract class BaseBluetoothController implements ConnectionListener {

    private final Context context;

    private ConnectionState state = ConnectionState.Disconnected;
    private ConnectHandler connectHandler = null;
    private ConnectedThread connectedThread = null;

    private String deviceAddress;
    private SecurityLevel security;
    private int connectionCounter = 0;
    private int connectionNumber = 0;

    private final boolean reconnectEnabled;
    /**
     * Indexed by failedReconnectAttempts, in seconds. Successive drops without a successful
     * connect wait 1, 1, 2, 3, 5, 8, 13, 21 and 34 seconds, then 34 for every later try, because
     * the counter stops at the last index, 8.
     */
    private static final int[] reconnectDelays = new int[] { 1, 1, 2, 3, 5, 8, 13, 21, 34 }; // Fibonacci numbers
    private int failedReconnectAttempts = 0;
    /**
     * Pending reconnect task, kept so that a teardown or a newer timer can cancel it before it
     * fires.
     */
    private ScheduledFuture reconnectFuture = null;

    private final boolean useWakeLock;
    /**
     * Partial wake lock taken in the constructor and released only in onDestroy, so the CPU stays
     * awake for the controller's whole life; null when useWakeLock is false.
     */
    private final PowerManager.WakeLock wakeLock;

    /**
     * Taken by the public entry points, the worker callbacks and the pairing callbacks. Java
     * monitors are reentrant, so the nested synchronized methods called while it is held do not
     * block themselves.
     */
    private final Object lock = new Object();
    private final ScheduledExecutorService scheduler;

    /**
     * The caller's context is used only for the first log line; the application context is kept so
     * the controller does not hold an activity or service alive.
     */
    public BaseBluetoothController(Context context, boolean reconnectEnabled, boolean useWakeLock) {
        FileLogger.logInfo(context, "BTBaseController", "ConnectionHandler instantiated");
        this.context = context.getApplicationContext();
        this.reconnectEnabled = reconnectEnabled;
        this.useWakeLock = useWakeLock;

        if (useWakeLock) {
            PowerManager powerMgr = ((PowerManager) this.context.getSystemService(Context.POWER_SERVICE));
            wakeLock = powerMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "BTBaseController");
            wakeLock.acquire();
        } else {
            wakeLock = null;
        }

        // A single named thread runs every reconnect task in order. It is shut down in onDestroy,
        // after which scheduleTask throws RejectedExecutionException.
        scheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "BTBaseController-Thread");
            }
        });
    }

    /**
     * Tears down any attempt or live link: it reports Disconnecting, cancels both workers and the
     * pending retry, resets the backoff, then reports Disconnected, so listeners see both
     * transitions.
     */
    private void cancelConnecting() {
        FileLogger.logInfo(this.context, "BTBaseController", "cancelConnecting()");
        synchronized (lock) {
            setState(ConnectionState.Disconnecting);
            stopConnectionThreads();
            removeReconnectTimer();
            failedReconnectAttempts = 0;
            setState(ConnectionState.Disconnected);
        }
    }

    private void connectionPermanentlyFailed(ConnectionError error) {
        FileLogger.logInfo(this.context, "BTBaseController", "connectionPermanentlyFailed()");
        cancelConnecting();
        onConnectionFailed(error);
    }

    private void permanentlyDisconnect() {
        FileLogger.logInfo(this.context, "BTBaseController", "permanentlyDisconnect()");

        synchronized (lock) {
            // Skips the teardown when already idle, yet onConnectionFailed(Destroyed) below is
            // sent in every case.
            if (state != ConnectionState.Disconnected && state != ConnectionState.Disconnecting) {
                cancelConnecting();
            } else {
                FileLogger.logInfo(this.context, "BTBaseController", "permanentlyDisconnect(); Already disconnected or disconnecting. state=" + state);
            }
        }

        onConnectionFailed(ConnectionError.Destroyed);
    }

    /**
     * Runs from the scheduled task. It reuses the last address and security level and keeps
     * failedReconnectAttempts, so the next failure waits longer.
     */
    private void reconnect() {
        FileLogger.logInfo(this.context, "BTBaseController", "reconnect()");
        synchronized (lock) {
            connectInternal(deviceAddress, security, true);
        }
    }

    private void removeReconnectTimer() {
        FileLogger.logInfo(this.context, "BTBaseController", "removeReconnectTimer()");
        synchronized (lock) {
            if (reconnectFuture != null && !reconnectFuture.isDone()) {
                reconnectFuture.cancel(true);
            }
        }
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    /**
     * Every caller already holds lock, so onStateChanged runs on the caller's thread with lock
     * held; a listener that blocks stalls every other callback.
     */
    private void setState(ConnectionState state) {
        synchronized (lock) {
            this.state = state;
        }
        onStateChanged(state);
    }

    /**
     * Takes the number of the connection that failed; a stale number, or any number once
     * connectionNumber is 0, changes nothing.
     */
    private void startReconnectTimer(int connectionNumber) {
        synchronized (lock) {
            FileLogger.logInfo(context, "BTBaseController", "startReconnectTimer() connectionNumber = " + connectionNumber + ", failedReconnectAttempts: " + failedReconnectAttempts);

            if (this.connectionNumber > 0 && connectionNumber == this.connectionNumber) { // only the current connection's first failure schedules a reconnect
                this.removeReconnectTimer();
                // Stopping the workers closes the socket, so the ConnectedThread's read throws and
                // reports again with the same number. Zeroing connectionNumber next turns that
                // report into a no-op instead of a second timer.
                this.stopConnectionThreads();
                this.connectionNumber = 0;
                FileLogger.logInfo(getContext(), "BTBaseController", "onStartReconnectTimer()");

                try {
                    this.reconnectFuture = this.scheduleTask(new Runnable() {
                        @Override
                        public void run() {
                            FileLogger.logInfo(getContext(), "BTBaseController", "startReconnectTimer() onReceive()");
                            synchronized (lock) {
                                removeReconnectTimer();
                                reconnect();
                            }
                        }
                    }, reconnectDelays[failedReconnectAttempts], TimeUnit.SECONDS);
                } catch (RejectedExecutionException e) {
                    FileLogger.logThrowable(this.context, "BTBaseController", e);
                }

                if (failedReconnectAttempts < reconnectDelays.length - 1) { // stay at the longest delay once reached
                    failedReconnectAttempts++;
                }
            }
        }
    }

    private void stopConnectionThreads() {
        FileLogger.logInfo(this.context, "BTBaseController", "stopConnectionThreads()");

        synchronized (lock) {
            // Stop and remove connect handler
            if (connectHandler != null) {
                connectHandler.cancel();
                connectHandler = null;
            }

            // Stop and remove connected thread
            if (connectedThread != null) {
                connectedThread.cancel();
                connectedThread = null;
            }
        }
    }

    @Override
    public void onConnected(BluetoothSocket socket, int connectionNumber) {
        FileLogger.logInfo(this.context, "BTBaseController", "connected() connectionNumber = " + connectionNumber);

        synchronized (lock) {
            startConnectedThread(socket, connectionNumber);
            if (connectHandler != null) {
                if (connectHandler.isConnected()) {
                    connectHandler.cancel();
                    connectHandler = null;
                }
            }
            // A successful link restarts the backoff, so the next drop waits 1 second again.
            failedReconnectAttempts = 0;
            setState(ConnectionState.Connected);
        }
    }

    @Override
    public void onConnectionException(int connectionNumber) {
        synchronized (lock) {
            FileLogger.logWarning(this.context, "BTBaseController", "onConnectionException() connectionNumber = " + connectionNumber);

            // Errors that arrive during or after a deliberate teardown are ignored, such as reads
            // failing because cancel closed the streams.
            if (state == ConnectionState.Disconnecting || state == ConnectionState.Disconnected) {
                // Already likely to be disconnected
                FileLogger.logInfo(this.context, "BTBaseController", "onConnectionException(); Already disconnected or disconnecting. state=" + state);
            } else {
                if (reconnectEnabled) {
                    startReconnectTimer(connectionNumber);
                } else {
                    connectionPermanentlyFailed(ConnectionError.ReconnectDisabled);
                }
            }
        }
    }

    public void connect(String deviceAddress, SecurityLevel security) {
        connectInternal(deviceAddress, security, false);
    }

    protected void connectInternal(String deviceAddress, SecurityLevel security, boolean isReconnecting) {
        FileLogger.logInfo(context, "BTBaseController", "Connect(); deviceAddress = " + deviceAddress + ", isReconnecting = " + isReconnecting);

        synchronized (lock) {
            // Of the connect calls, only a caller-initiated one resets the backoff; reconnects keep
            // moving up the delay table until one succeeds.
            if (!isReconnecting) {
                failedReconnectAttempts = 0;
            }

            this.deviceAddress = deviceAddress;
            this.security = security;

            // Old workers are cancelled before the new number is taken, so any late callbacks from
            // them carry an outdated number.
            stopConnectionThreads();
            setState(ConnectionState.Connecting);

            // The counter starts at 0, so the first attempt gets 1 and every later one a higher
            // number. connectionNumber is 0 only before the first connect and after a retry has
            // been scheduled.
            connectionNumber = ++connectionCounter;

            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                BluetoothDevice device = null;
                try {
                    // getRemoteDevice throws IllegalArgumentException for a malformed address;
                    // device then stays null and the attempt ends in FailedToGetRemoteDevice.
                    device = bluetoothAdapter.getRemoteDevice(deviceAddress);
                } catch (IllegalArgumentException t) {
                    FileLogger.logThrowable(context, "BTBaseController", t);
                    // Couldn't get the device, handled below
                }

                if (device != null) {
                    connectWithBondState(device, bluetoothAdapter);
                } else {
                    FileLogger.logWarning(context, "BTBaseController", "connect(); Couldn't get remote device with address: " + this.deviceAddress);
                    connectionPermanentlyFailed(ConnectionError.FailedToGetRemoteDevice);
                }
            } else if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                // For the app flavour that AppConfig checks for, the adapter is asked to turn on
                // and the attempt is reported as a connection exception. With reconnects enabled,
                // the backoff then retries later; with reconnects off, the attempt ends in
                // ReconnectDisabled.
                if (AppConfig.isSmartPodPlusFlavour(context)) {
                    FileLogger.logWarning(context, "BTBaseController", "connect(); trying to connect when BT is off. Forcing BT on and throwing an exception...");
                    bluetoothAdapter.enable();
                    onConnectionException(connectionNumber);
                } else {
                    connectionPermanentlyFailed(ConnectionError.BluetoothNotEnabled);
                }
            } else {
                // This should never happen!
                FileLogger.logError(context, "BTBaseController", "connect(); trying to connect when no bluetoothAdapter available. This should never happen!");
                connectionPermanentlyFailed(ConnectionError.DeviceDoesNotSupportBT);
            }
        }
    }

    /**
     * Must run with lock held, as it does from connectInternal and from the pairing callbacks,
     * because it reads connectionNumber and security and sets connectHandler.
     */
    public void connectWithBondState(final BluetoothDevice device, final BluetoothAdapter bluetoothAdapter) {
        int bondState = device.getBondState();

        if (bondState == BluetoothDevice.BOND_BONDED) {
            connectHandler = new ConnectHandler(this, device, bluetoothAdapter, connectionNumber, security == SecurityLevel.SECURE);
            connectHandler.start();
        } else if (bondState == BluetoothDevice.BOND_BONDING) {
            FileLogger.logWarning(context, "BTBaseController", "connect(); device is still bonding...");
            // A bond still in progress counts as a transient failure, so the backoff retries later
            // instead of failing.
            onConnectionException(connectionNumber);
        } else if (bondState == BluetoothDevice.BOND_NONE) {
            BluetoothPairer devicePairer = new BluetoothPairer();
            // Captures the attempt this pairing belongs to; if a newer connect or a scheduled
            // retry changes connectionNumber before a callback arrives, the result is dropped.
            final int attempt = connectionNumber;
            BluetoothPairer.PairingCallback callback = new BluetoothPairer.PairingCallback() {
                @Override
                public void onPairingFailed(BluetoothDevice failedDevice) {
                    synchronized (lock) {
                        if (attempt == connectionNumber) {
                            connectionPermanentlyFailed(ConnectionError.PairingPinIncorrect);
                        }
                    }
                }

                @Override
                public void onPaired(BluetoothDevice pairedDevice) {
                    synchronized (lock) {
                        if (attempt == connectionNumber && state == ConnectionState.Connecting) {
                            // After pairing, the bond state is read again, and a completed bond
                            // takes the BOND_BONDED branch.
                            connectWithBondState(device, bluetoothAdapter);
                        }
                    }
                }
            };

            devicePairer.pair(context, device, callback);
        } else {
            FileLogger.logWarning(context, "BTBaseController", "connect(); device not bonded, can't connect.");
            connectionPermanentlyFailed(ConnectionError.DeviceNotPaired);
        }
    }

    protected void startConnectedThread(BluetoothSocket btSocket, int connectionNumber) {
        // Called from onConnected with lock held; the thread reads until its socket closes or
        // fails.
        connectedThread = new ConnectedThread(this, getDataListener(), btSocket, connectionNumber);
        connectedThread.start();
    }

    public void onDestroy() {
        FileLogger.logInfo(context, "BTBaseController", "onDestroy()");
        synchronized (lock) {
            // Disconnects first; shutdownNow then drops any reconnect task still queued, and the
            // wake lock is released if still held.
            permanentlyDisconnect();
            scheduler.shutdownNow();
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    public ScheduledFuture scheduleTask(Runnable task, long delay, TimeUnit unit) throws RejectedExecutionException {
        return this.scheduler.schedule(task, delay, unit);
    }
}
