package app.connection;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.phone.PhoneEventHandler;

import com.rendara.smartpod.AppConfig;
import com.rendara.smartpod.AppSharedPreferences;
import com.rendara.smartpod.FileLogger;
import com.rendara.smartpod.bluetooth.ConnectionHandlerService;
import com.rendara.smartpod.bluetooth.DSCDevice;

import device.util.ApplicationMetadata;

import dsc.DscEndPoint;
import dsc.DscEndPointImpl;
import dsc.DscInputStreamProcessor;
import dsc.controller.ControlDataController;
import dsc.controller.DfmDataProcessor;
import dsc.controller.DrivingStyleSummaryController;
import dsc.controller.MessageHandler;
import dsc.controller.MessageType;
import dsc.controller.MtuSystemDataController;
import dsc.controller.PhoneController;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/** Facade for all the objects to do with managing, controlling and monitoring the Bluetooth connection.
 */
public class ConnectionHandler {
    /**
     * Reconnect delays in seconds, indexed by failedReconnectAttempts and capped at the last
     * entry. Retries wait 1, 1, 2, 3, 5, 8, 13, 21 and 34 s, and every retry after that waits 34
     * s.
     */
    private static final int[] reconnectDelays = {1, 1, 2, 3, 5, 8, 13, 21, 34};
    private final Context context;
    private ScheduledExecutorService scheduler;

    private String deviceName;
    private String deviceAddress;
    private String devicePassword;
    private String dscConnectionMode;
    private ConnectionState state;
    private AlarmManager alarmManager; //to trigger reconnect attempts when needed
    private BroadcastReceiver pairingReceiver;
    /**
     * Number of the connection now wanted. It is 0 after a reconnect has been scheduled, so
     * further errors before the next connect are ignored.
     */
    private int currentConnectionNumber;
    /** A count of how many times we've tried to reconnect (after a 'lost connection' error).  The delay between
     * each try grows (see reconnectDelays), and then resets once we have successfully authenticated again or
     * connecting is cancelled */
    private int failedReconnectAttempts;
    private boolean reconnecting; //tracks if we should broadcast 'reconnecting' or 'connected' when logged in again

    private boolean secureConnectionRequired; //whether we need to do a secure connection
    private boolean hasBeenLoggedIn; //indicates whether we have been logged in at any point yet
    private boolean asleep; //keeps track of whether we're asleep.  If true, we shouldn't do anything

    private ConnectingThread connectingThread;
    private ConnectedThread connectedThread;

    private VehicleSysDataListener mtuListener; //listener for MTU system data

    public MtuSystemDataController systemDataController; //is public access really ok?
    public DfmDataProcessor dfmController;  //is public access really ok?
    private MtuAliveMonitor sessionController;
    private ControlDataController controlController;
    private PhoneController phoneController;
    private DrivingStyleController drivingStyleController;
    private ContextLogger transport;
    private DscInputStreamProcessor messageRouter;
    private DscEndPoint commandSender;
    private StreamDispatcher dataStream;

    /**
     * Only ever increases. Each connect takes the next value, so real connection numbers start at
     * 1 and 0 never names one.
     */
    private int connectionCounter; //used to generate connection numbers

    //timing
    private BroadcastReceiver reconnectReceiver;
    private PendingIntent reconnectIntent;

    public ConnectionHandler(Context context) {
        super();
        FileLogger.logInfo(context, "ConnectionHandler", "ConnectionHandler instantiated");
        state = ConnectionState.Disconnected;
        connectingThread = null;
        connectedThread = null;
        sessionController = null;
        asleep = false;
        controlController = null;

        transport = null;
        messageRouter = null;
        commandSender = null;
        dataStream = null;

        controlController = null;
        drivingStyleController = null;
        secureConnectionRequired = false;
        reconnecting = false;
        hasBeenLoggedIn = false;
        reconnecting = false;
        connectionCounter = 0;
        currentConnectionNumber = 0;
        failedReconnectAttempts = 0;

        // Receivers are registered on the application context so they are not tied to an
        // activity's lifetime.
        this.context = context.getApplicationContext();
        final Boolean logEverything = ApplicationMetadata.isDebuggable(context);
        transport = new ContextLogger(context, logEverything);

        // A single thread, so work passed to schedule() runs one job at a time.
        scheduler = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, "ConnectionHandler-Thread");
            }
        });
    }

    /**
     * On a first connection, the result is broadcast and an incapable device stops the service. On
     * a reconnect, only a timed-out check counts as a connection error, and success is broadcast
     * as reconnected. The reconnecting flag is cleared in all cases.
     */
    private synchronized void onCapabilityCheckResult(boolean capable, DSCDevice device, boolean hadTimeout) {
        FileLogger.logInfo(context, "ConnectionHandler", "onCapabilityCheckResult(); passed: " + capable + ", reconnecting: " + reconnecting + ", timedOut: " + hadTimeout);

        if (!reconnecting) {
            ConnectionHandlerService.broadcastDscCapability(context, capable, device);

            //the device is not capable, so the service is stopped
            if (!capable) {
                Intent intent = new Intent(context, ConnectionHandlerService.class);
                context.stopService(intent);
            }
        }
        else {
            if (!capable) {
                //when reconnecting, a failed check only counts as a connection error if it timed out
                if (hadTimeout) {
                    onConnectionException(currentConnectionNumber);
                }
            } else {
                broadcast(new Intent("com.rendara.smartpod.bluetooth.action.RECONNECTED"));
            }
        }
        reconnecting = false;
    }

    private synchronized void reconnect() {
        FileLogger.logInfo(context, "ConnectionHandler", "reconnect()");
        broadcast(new Intent("com.rendara.smartpod.bluetooth.action.RECONNECTING"));

        // isReconnecting is true, so hasBeenLoggedIn stays true and a failed attempt schedules
        // another retry rather than failing permanently.
        connect(deviceName, deviceAddress, devicePassword, true, dscConnectionMode);
    }

    private void registerPairingReceiver(BluetoothDevice device)  {
        // Only one pairing receiver may be registered, so an earlier one is removed first.
        unregisterPairingReceiver();
        pairingReceiver = new PairingRequestReceiver(device.getAddress());
        IntentFilter filter = new IntentFilter("android.bluetooth.device.action.PAIRING_REQUEST");
        getContext().registerReceiver(pairingReceiver, filter);
    }

    private void unregisterPairingReceiver() {
        if (pairingReceiver != null) {
            getContext().unregisterReceiver(pairingReceiver);
            pairingReceiver = null;
        }
    }

    private synchronized void cancelConnecting() {
        FileLogger.logInfo(context, "ConnectionHandler", "cancelConnecting()");
        // The state ends as Disconnected, which onConnectionException treats as "do not
        // reconnect". An error from a thread stopped here therefore stops the service, is ignored
        // while asleep, or fails permanently.
        state = ConnectionState.Disconnecting;
        stopConnectionThreads();
        removeReconnectTimer();
        // Resets the backoff so the next session's first retry waits 1 s.
        failedReconnectAttempts = 0;
        state = ConnectionState.Disconnected;
        reconnecting = false;
    }

    /** Abandon all hope of ever reconnecting / reestablishing the connection; something has gone
     * wrong, so we disconnect completely and broadcast that the connection failed.
     */
    private synchronized void failPermanently() {
        FileLogger.logInfo(context, "ConnectionHandler", "connectionPermanentlyFailed()");
        cancelConnecting();
        broadcast(new Intent("com.rendara.smartpod.bluetooth.action.connectionFailed"));
    }

    private synchronized void disconnect(boolean isUserInitiated) {
        FileLogger.logInfo(context, "ConnectionHandler", "disconnect()");
        if (state == ConnectionState.Disconnected || state == ConnectionState.Disconnecting) {
            FileLogger.logInfo(context, "ConnectionHandler", "Already disconnected or disconnecting. state=" + state);
        }
        else {
            cancelConnecting();
        }

        // The user broadcast is sent even when already disconnected.
        if (isUserInitiated) {
            Intent broadcastIntent = new Intent("com.rendara.smartpod.bluetooth.action.disconnected");
            broadcast(broadcastIntent);
        }

    } //end disconnect();

    /** Send a key string to the DSC through the phone controller. */
    public void sendKey(String str) {
        FileLogger.logInfo(context, "ConnectionHandler", "key()");
        if (phoneController == null) {
            FileLogger.logError(context, "ConnectionHandler", "phone method called before phone controller construction!");
        }
        else {
            try {
                phoneController.sendKey(str);
            }
            catch (Exception e) {
                FileLogger.logThrowable(context, "ConnectionHandler", e);
            } //end catch
        }
    }

    /** Take the DSC off mute. */
    public void unmute() {
        FileLogger.logInfo(context, "ConnectionHandler", "muteOff()");
        if (phoneController == null) {
            FileLogger.logError(context, "ConnectionHandler", "phone method called before phone controller construction!");
        }
        else {
            try {
                phoneController.muteOff();
            }
            catch (Exception e) {
                FileLogger.logThrowable(context, "ConnectionHandler", e);
            } //end catch
        }
    }

    /** Put the DSC on mute. */
    public void mute() {
        FileLogger.logInfo(context, "ConnectionHandler", "muteOn()");
        if (phoneController == null) {
            FileLogger.logError(context, "ConnectionHandler", "phone method called before phone controller construction!");
        }
        else {
            try {
                phoneController.muteOn();
            }
            catch (Exception e) {
                FileLogger.logThrowable(context, "ConnectionHandler", e);
            } //end catch
        }
    }

    /** Points the ConnectionHandler to the new dataStream and adds listeners to it.  Used when a new
     * connection is created.
     * @param newStream A stream to attach, as supplied by the connected thread
     */
    public synchronized void attachDataStream(StreamDispatcher newStream) {
        // The old dispatcher's listeners are cleared, so data an old ConnectedThread still
        // dispatches reaches nothing.
        if (dataStream!=null) {
            dataStream.clearListeners();
            dataStream = null;
        }

        dataStream = newStream;

        // The router, sender and controllers are built once and kept across connections. On later
        // attaches the router is reset and the sender repointed, so listeners added by other
        // classes survive a reconnect.
        if (messageRouter==null) {
            messageRouter = new DscInputStreamProcessor(transport);
        }
        else
            messageRouter.reset();
        dataStream.addListener(messageRouter);

        if (commandSender==null) {
            commandSender = new DscEndPointImpl(dataStream);
        }
        else
            commandSender.setEndPoint(dataStream);

        if (systemDataController==null) {
            systemDataController = new MtuSystemDataController(transport);
            messageRouter.addListener(MessageType.MTU_System_Data, systemDataController);
            mtuListener = new VehicleSysDataListener(context);
            systemDataController.addListener(mtuListener);
        }

        if (dfmController == null) {
            dfmController = new DfmDataProcessor(transport);
            messageRouter.addListener(MessageType.DFM, dfmController);
            dfmController.addListener(new DriverFeedbackNotifier(context));
        }

        // The phone controller is only built for the screen-lock configuration. Otherwise every
        // phone method just logs an error.
        if (AppConfig.isScreenLockApp(context)) {
            if (phoneController == null) {
                phoneController = new PhoneController(commandSender, transport);
                messageRouter.addListener(MessageType.Phone, phoneController);
                phoneController.addListener(new PhoneEventHandler(context));
            }
        }

        if (controlController == null) {
            controlController = new ControlDataController(commandSender, transport);
            messageRouter.addListener(MessageType.Control, controlController);
        } //end controlController==null

        if (sessionController == null) {
            sessionController = new MtuAliveMonitor(this, currentConnectionNumber);
            messageRouter.addListener(MessageType.MTU_System_Data, sessionController);
        } //end sessionController==null
        // Restarted on every attach with the current number, so the monitor's reports belong to
        // the live connection.
        sessionController.restart(currentConnectionNumber);
    }

    /** Releases the controllers, unregisters the pairing receiver, disconnects and shuts down the
     * scheduler. */
    public synchronized void onDestroy() {
        FileLogger.logInfo(context, "ConnectionHandler", "onDestroy()");
        if (sessionController != null) {
            sessionController.disconnect();
            sessionController = null;
        }

        if (drivingStyleController != null) {
            drivingStyleController.destroy();
            drivingStyleController = null;
        }

        if (controlController != null) {
            controlController.clearListeners();
            controlController = null;
        }

        if (phoneController != null) {
            try {
                phoneController.hangup();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        unregisterPairingReceiver();
        // Sends the user-initiated disconnected broadcast even when nothing was connected.
        disconnect(true);
        // After this, schedule() calls are rejected by the executor.
        scheduler.shutdownNow();
    }

    /** Disconnects while the device is asleep.  We only stay asleep (and reconnect on wake-up) if
     * we have been logged in.
     */
    public synchronized void onSleep() {
        FileLogger.logInfo(context, "ConnectionHandler", "onSleep(); state: " + state);
        if (!asleep) {
            // Only a logged-in session stays asleep and reconnects on wake-up. Otherwise the
            // disconnect is broadcast as user-initiated and asleep stays false.
            asleep = hasBeenLoggedIn;
            disconnect(!hasBeenLoggedIn); //we only flag disconnected as a user broadcast if they're not actually logged in
        }
        else {
            FileLogger.logError(context, "ConnectionHandler", "onSleep() called when already asleep!");
        }
    }

    /** Reopens the connection to the previously connected device after sleeping.
     */
    public synchronized void onWakeUp() {
        FileLogger.logInfo(context, "ConnectionHandler", "onWakeUp(); state: " + state);
        if (asleep) {
            asleep = false;
            if (hasBeenLoggedIn) {
                reconnect();
            }
            else {
                //supposedly can never happen, but continue rather than leave it broken
                FileLogger.logWarning(context, "ConnectionHandler", "onWakeUp(); woken up when mHasBeenLoggedIn = false. This shouldn't happen as connection should have been destroyed.");
                // A fresh connect, so a failure before login fails permanently instead of
                // retrying.
                connect(deviceName, deviceAddress, devicePassword, false, dscConnectionMode); //not reconnecting, as it's a totally new connection
            }
        }
        else
            FileLogger.logError(context, "ConnectionHandler", "onWakeUp() called when not asleep");
    }

    /** Stops the given object hearing about messages that arrive off the DSC */
    public void removeMessageListener(MessageType type, MessageHandler handler) {
        if (messageRouter!=null)
            messageRouter.removeListener(type, handler);
    }

    /**
     * Allows other classes to post Runnables for background execution.
     */
    public ScheduledFuture schedule(Runnable r, long delay, TimeUnit unit) {
        return scheduler.schedule(r, delay, unit);
    }

    /** Reduce the DSC's current output volume.
     */
    public void volumeDown() {
        FileLogger.logInfo(context, "ConnectionHandler", "volumeDown()");
        if (phoneController == null) {
            FileLogger.logError(context, "ConnectionHandler", "phone method called before phone controller construction!");
        }
        else {
            try {
                phoneController.volumeDown();
            }
            catch (Exception e) {
                FileLogger.logThrowable(context, "ConnectionHandler", e);
            } //end catch
        }
    }

    /** Increase the DSC's current output volume.
     */
    public void volumeUp() {
        FileLogger.logInfo(context, "ConnectionHandler", "volumeUp()");
        if (phoneController == null) {
            FileLogger.logError(context, "ConnectionHandler", "phone method called before phone controller construction!");
        }
        else {
            try {
                phoneController.volumeUp();
            }
            catch (Exception e) {
                FileLogger.logThrowable(context, "ConnectionHandler", e);
            } //end catch
        }
    }

    /** Allows the given object to start listening for messages that arrive off the DSC */
    public void addMessageListener(MessageType type, MessageHandler handler) {
        if (messageRouter!= null)
            messageRouter.addListener(type, handler);
    }

    /** Answer an incoming call. */
    public void answer() {
        FileLogger.logInfo(context, "ConnectionHandler", "answer()");
        if (phoneController == null) {
            FileLogger.logError(context, "ConnectionHandler", "phone method called before phone controller construction!");
        }
        else {
            try {
                phoneController.answer();
            }
            catch (Exception e) {
                FileLogger.logThrowable(context, "ConnectionHandler", e);
            } //end catch
        }
    }

    /** Called from the ConnectedThread when it has received and responded to the MTU's password
     * request, and then received confirmation that the password was accepted. */
    public synchronized void onAuthenticated(BluetoothSocket socket) {
        FileLogger.logInfo(context, "ConnectionHandler", "authenticated()");
        BluetoothDevice device = socket.getRemoteDevice();
        state = ConnectionState.Authenticated;
        // The check replies asynchronously through a listener. Login is recorded and the backoff
        // reset now, so retries restart at 1 s after any successful login.
        doCapabilityCheck(device);
        failedReconnectAttempts = 0;
        hasBeenLoggedIn = true;
    }

    /** Connects to the named device.
     * @param deviceName Friendly name of the device, kept for reconnecting.
     * @param deviceAddress The unique MAC address of the bluetooth device (required to find the correct device).
     * @param devicePassword The password supplied to the device automatically once the connection has been established.
     * @param isReconnecting Whether the connection attempt is a reconnection
     * @param dscConnectionMode How to connect (e.g. "AlwaysPair", "PairOnFallback")
     */
    public synchronized void connect(String deviceName, String deviceAddress, final String
            devicePassword, boolean isReconnecting, String dscConnectionMode) {
        BluetoothAdapter adapter;

        FileLogger.logInfo(context, "ConnectionHandler", "Connect(); deviceName = " + deviceName + ", deviceAddress = " + deviceAddress + ", devicePassword = <hidden>" + ", isReconnecting = " + isReconnecting + ", dscConnectionMode: " + dscConnectionMode);

        reconnecting = isReconnecting;
        // A fresh connect counts as not logged in until authenticated, so any failure before then
        // fails permanently. A reconnect keeps retrying.
        hasBeenLoggedIn = isReconnecting;

        if (!isReconnecting)
            failedReconnectAttempts = 0;

        if (mtuListener!=null)
            mtuListener.reset();

        this.deviceName = deviceName;
        this.deviceAddress = deviceAddress;
        this.devicePassword = devicePassword;
        this.dscConnectionMode = dscConnectionMode;

        //determine how we are going to connect
        if (secureConnectionRequired == false && "AlwaysPair".equalsIgnoreCase(dscConnectionMode))
            secureConnectionRequired = true;

        // If they've set up the connection mode so that pairing is used on fallback, and we haven't
        // yet set mIsSecureConnectionRequired to true, then continue using the value in the shared
        // preferences.
        else if (secureConnectionRequired == false && "PairOnFallback".equalsIgnoreCase(this.dscConnectionMode))
            secureConnectionRequired = new AppSharedPreferences().getDSCConnectionFallbackToPairMode(context);

        //then close down everything if they are already running,
        //so they don't start twice when we get things kicking.
        stopConnectionThreads();
        state = ConnectionState.Connecting;

        //start connecting thread
        currentConnectionNumber = ++connectionCounter;
        adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter!=null && adapter.isEnabled()) {
            BluetoothDevice device = adapter.getRemoteDevice(this.deviceAddress);

            registerPairingReceiver(device);

            connectingThread = new ConnectingThread(this, device, adapter, context, currentConnectionNumber, secureConnectionRequired);
            connectingThread.startConnecting();
        } //end if bluetooth adapter != null)
        else {
            if (adapter!=null && !adapter.isEnabled()) {
                FileLogger.logWarning(context, "ConnectionHandler", "connect(); trying to connect when BT is off. Forcing BT on and throwing an exception...");

                //force BT on, so we don't get stuck with it off
                if (AppConfig.isSmartPodPlusFlavour(context))
                    adapter.enable();
            } //end if adapter is disabled
            else { //adapter == null
                FileLogger.logError(context, "ConnectionHandler", "connect(); trying to connect when no bluetoothAdapter available. This should never happen!");
            } //end if ((adapter==null)

            // For a fresh connect this fails permanently; for a reconnect it schedules the next
            // retry.
            onConnectionException(currentConnectionNumber);
        } // end (adapter is disabled)
    }

    /** Called from the ConnectingThread when the Bluetooth connection has been successfully established.
     * This is called before authentication, and so it will be being used by the subsequently instantiated
     * connectedThread until such time that it is authenticated, at which point onAuthenticated is called.
     */
    public synchronized void onConnected(BluetoothSocket socket, int connectionNumber) {
        FileLogger.logInfo(context, "ConnectionHandler", "connected() connectionNumber = " + connectionNumber);
        // start connected thread
        connectedThread = new ConnectedThread(this, socket, devicePassword, context, connectionNumber);
        connectedThread.start();

        state = ConnectionState.Connected;

        // The connecting thread is cancelled only after the connected thread has started.
        if (connectingThread != null && connectingThread.isActive()) {
            connectingThread.cancel();
            connectingThread = null;
        }
    }

    /** Called by the ConnectedThread when the connection throws an IOException, or becomes permanently
     * disconnected in some other way
     * @param connectionNumber the unique identifying number of the connection that caused this
     *                         exception.  Used for ignoring errors when wanting to disconnect our side, or due
     *                         to errors on older connections if they come in late.
     */
    public synchronized void onConnectionException(int connectionNumber) {
        FileLogger.logWarning(context, "ConnectionHandler", "connectionException() connectionNumber = " + connectionNumber + " mHasBeenLoggedIn = " + hasBeenLoggedIn);
        // If logged in and still active, a retry is scheduled and stale numbers are dropped there.
        // If logged in but already disconnected, the service is stopped, unless asleep, when the
        // error is ignored. If never logged in, an error from the current connection fails the
        // attempt permanently, and errors from older connections are ignored.
        if (hasBeenLoggedIn) {
            if ((state!= ConnectionState.Disconnecting) && (state!= ConnectionState.Disconnected)) {
                startReconnectTimer(connectionNumber);
            }
            else if (!asleep) {
                Intent intent = new Intent(context, ConnectionHandlerService.class);
                context.stopService(intent);
            }
            else {
                FileLogger.logInfo(context, "ConnectionHandler", "connectionException(); triggered while sleeping, "+asleep+", ignoring exception.");
            }
        } //end if mHasBeenLoggedIn
        else if (connectionNumber == currentConnectionNumber) failPermanently();
    } //end connectionException()

    /** Similar to the above method in that it is what to do when there is a connection
     * error, but different in that it applies to errors that cannot be fixed by simply
     * reconnecting (to the same device).
     */
    public synchronized void onConnectionPermanentError() {
        FileLogger.logInfo(context, "ConnectionHandler", "connectionPermanentError()");
        broadcast(new Intent("com.rendara.smartpod.bluetooth.action.connectionError"));
    }

    /**
     * Place a phone call.
     * @param number Telephone number to dial
     */
    public void dial(String number) {
        FileLogger.logInfo(context, "ConnectionHandler", "dial() number = " + number);
        if (phoneController == null) {
            FileLogger.logError(context, "ConnectionHandler", "phone method called before phone controller construction!");
        }
        else {
            try {
                phoneController.dial(number);
            }
            catch (Exception e) {
                FileLogger.logThrowable(context, "ConnectionHandler", e);
            } //end catch
        }
    }

    //to do capability check: register a listener on the control controller and request capabilities;
    //the result decides whether the device is capable and whether it supports driving style summary data

    public synchronized void doCapabilityCheck(BluetoothDevice blDevice)
    {
        FileLogger.logInfo(context, "ConnectionHandler", "doCapabilityCheck()");
        final String name = blDevice.getName();
        final String address = blDevice.getAddress();

        // Each outcome removes the listener, so one request gives at most one result. An I/O error
        // gives no result, so onCapabilityCheckResult is not called.
        ControlDataController.ControlDataListener cl = new ControlDataController.ControlDataListener() {
            @Override
            public void onCapabilities(int connectionNumber, List capabilities) {
                FileLogger.logInfo(context,"ConnectionHandler", "onGotCapabilities()");

                controlController.removeListener(this);

                final boolean driving = capabilities.contains(MessageType.DrivingStyleSummaryData);
                if (driving) {
                    FileLogger.logInfo(context, "ConnectionHandler", "Connected device is capable of driving style summary data.");
                    if (drivingStyleController == null) {
                        DrivingStyleSummaryController driveController = new DrivingStyleSummaryController(commandSender, transport);
                        // The driving style controller is built once and kept for later
                        // connections.
                        drivingStyleController = new DrivingStyleController(context, ConnectionHandler.this, driveController);
                    }
                } //end if (driving)
                else {
                    FileLogger.logInfo(context, "ConnectionHandler", "Connected device is NOT capable of driving style summary data.");
                } //end else !driving


                onCapabilityCheckResult(true, new DSCDevice(name, address, driving), false);
            } //end onCapabilities()

            @Override
            public void onNoResponse(int connectionNumber, ControlDataController.ControlMessageType messageType) {
                FileLogger.logInfo(context, "ConnectionHandler", "doCapabilityCheck(); onNoResponse(); not capable! Disconnecting...");
                controlController.removeListener(this);
                onCapabilityCheckResult(false, new DSCDevice(name, address), true);
            } //end onNoResponse

            @Override
            public void onDscVersion(int connectionNumber, String version) {
                /* nothing to do here; only the capabilities matter for this check */
            }

            @Override
            public void onIoError(int connectionNumber, IOException e) {
                FileLogger.logThrowable(context,"ConnectionHandler",e);
                controlController.removeListener(this);
            }
        }; //end ControlDataListener cl

        // The listener is added before the request so a fast reply is not missed.
        controlController.addListener(cl);
        controlController.requestCapabilities();
    } //end doCapabilityCheck()

    /** Returns the application context.
     * @return the application context
     */
    public Context getContext()
    {
        return context;
    }

    /** Hang up the current call. */
    public void hangUp() {
        FileLogger.logInfo(context, "ConnectionHandler", "hangUp()");
        if (phoneController == null) {
            FileLogger.logError(context, "ConnectionHandler", "phone method called before phone controller construction!");
        }
        else {
            try {
                phoneController.hangup();
            }
            catch (Exception e) {
                FileLogger.logThrowable(context, "ConnectionHandler", e);
            } //end catch
        }
    }

    private synchronized void stopConnectionThreads() {
        FileLogger.logInfo(context, "ConnectionHandler", "stopConnectionThreads()");
        if(sessionController!=null) sessionController.stop();
        if(connectingThread!=null) {
            connectingThread.cancel();
            connectingThread = null;
        }
        if(connectedThread!=null) {
            if(connectedThread.isAlive()) connectedThread.cancel();
            connectedThread = null;
        }
    }

    private void broadcast(Intent intent) {
        if (context != null) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    private class PairingRequestReceiver extends BroadcastReceiver {
        // Stores the MAC address of the device that we're connecting to
        private final String expectedAddress;

        public PairingRequestReceiver(String address) {
            // Null is replaced so the comparison in onReceive cannot throw.
            expectedAddress = (address == null) ? "" : address;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.bluetooth.device.action.PAIRING_REQUEST")) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Only pairing requests from the device being connected are confirmed
                // automatically.
                if (device != null && expectedAddress.equals(device.getAddress())) {
                    acceptPairing(device);
                }
            }
        }

        private void acceptPairing(BluetoothDevice device) {
            try {
                device.setPairingConfirmation(true);
            } catch (Exception e) {
                FileLogger.logWarningWithThrowable(context, "ConnectionHandler", "acceptPairingRequest() failed: ", e);
                // In PairOnFallback mode, a failed confirmation switches this handler to secure
                // connections and saves that choice. Later connects then read it back in connect.
                if ("PairOnFallback".equalsIgnoreCase(dscConnectionMode)) {
                    FileLogger.logInfo(context, "ConnectionHandler", "acceptPairingRequest(); switching to mIsSecureConnectionRequired=true as unable to accept pairing confirmation.");
                    secureConnectionRequired = true;
                    AppSharedPreferences appSharedPreferences = new AppSharedPreferences();
                    appSharedPreferences.setDSCConnectionFallbackToPairMode(context, true);
                }
            }
        }
    }

    public synchronized void onIncorrectPassword() {
        FileLogger.logInfo(context, "ConnectionHandler", "incorrectPassword()");
        broadcast(new Intent("com.rendara.smartpod.bluetooth.action.incorrectPassword"));
        cancelConnecting();
    }

    private synchronized void startReconnectTimer(int connectionNumber) {
        FileLogger.logInfo(context, "ConnectionHandler", "startReconnectTimer() connectionNumber = " + connectionNumber + ", failedReconnectAttempts: " + failedReconnectAttempts);
        // Errors from older connections are ignored. Clearing the number means one failure
        // schedules only one alarm.
        if ((currentConnectionNumber > 0) && (connectionNumber == currentConnectionNumber)) {
            stopConnectionThreads();
            currentConnectionNumber = 0;
            reconnecting = true;
            broadcast(new Intent("com.rendara.smartpod.bluetooth.action.RECONNECTING"));

            // The receiver and PendingIntent are created once and reused until
            // removeReconnectTimer clears the receiver.
            if (reconnectReceiver == null) {
                reconnectReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        FileLogger.logInfo(context, "ConnectionHandler", "startReconnectTimer() onReceive()");
                        // The receiver is removed before reconnecting, so each alarm triggers one
                        // reconnect and the next failure registers afresh.
                        removeReconnectTimer();
                        reconnect();
                    }
                };

                int flags = 0;
                // Creating a PendingIntent to be triggered by the reconnect alarm.
                // Must be PendingIntent.FLAG_IMMUTABLE/FLAG_MUTABLE on Android 12 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
                } else {
                    flags = PendingIntent.FLAG_UPDATE_CURRENT;
                }
                reconnectIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.rendara.smartpod.Bluetooth.reconnectIntent"), flags);

                // the receiver must be registered to hear the alarm's broadcast
                IntentFilter reconnectFilter = new IntentFilter("com.rendara.smartpod.Bluetooth.reconnectIntent");
                // From Android 13 an export flag is required. The alarm's broadcast is sent on
                // this app's behalf, so it still arrives when not exported.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(reconnectReceiver, reconnectFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    context.registerReceiver(reconnectReceiver, reconnectFilter);
                }
            }

            if (alarmManager == null) {
                alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            }

            // wall-clock alarm, delayed by the current step of reconnectDelays (in seconds)
            alarmManager.set(AlarmManager.RTC_WAKEUP, new Date().getTime() + reconnectDelays[failedReconnectAttempts] * 1000, reconnectIntent);

            // The counter stops at the last index, so the array is never overrun.
            if (failedReconnectAttempts < reconnectDelays.length-1)
                failedReconnectAttempts++;
        } //end if current connection
    }

    private void removeReconnectTimer() {
        FileLogger.logInfo(context, "ConnectionHandler", "removeReconnectTimer()");
        if (reconnectReceiver != null) {
            // alarmManager is always set whenever reconnectReceiver is, because both are set in
            // the same call of startReconnectTimer.
            alarmManager.cancel(reconnectIntent);
            context.unregisterReceiver(reconnectReceiver);
            reconnectReceiver = null;
        }
    }
}
