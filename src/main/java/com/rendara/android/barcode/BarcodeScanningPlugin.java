/*
 * Exposes barcode scanning to the web layer as a Cordova plugin: execute routes the start, stop,
 * testScanner and detectInternalScanner actions to handling chosen by Build.MANUFACTURER, and
 * results go back to the caller as PluginResult objects, with keepCallback set where one callback
 * must carry many events. Built-in scanners are driven through device scanner objects, a bound
 * remote service, or broadcast receivers. Generic scanning goes through the ScanController
 * interface, implemented by a Bluetooth controller and an intent-based controller. The running
 * controller and its listener sit in scanner and scanListener under a shared lock: startScan and
 * testScanner refuse to run while one exists, and stopScanning tears it down on stop, on error and
 * from onDestroy. Listeners turn controller events into JSON payloads built by the private result
 * helpers.
 */
package com.rendara.android.barcode;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import app.barcode.BarcodeConnectionHandler;
import app.barcode.HoneywellBarcodeScanner;
import app.barcode.ScanSession;

import bluetooth.ConnectionError;
import bluetooth.ConnectionListener;
import bluetooth.ConnectionState;

import com.rendara.smartpod.BasePlugin;
import com.rendara.smartpod.FileLogger;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import scannerservice.IScannerService;

/**
 * State belongs to each plugin instance except dt5Sent, which is static and so shared by every
 * instance in the process.
 */
public class BarcodeScanningPlugin extends BasePlugin {
    /**
     * Created once by initTopicon with the first start callback and started by
     * TopiconScanReceiver; it stays null until a start action runs, so trigger broadcasts that
     * arrive earlier are ignored.
     */
    ScanSession topiconController;
    /**
     * Static guard that is set after the first broadcast starts topiconController and is never
     * cleared in this class, so later broadcasts do not start it again for the life of the
     * process.
     */
    public static boolean dt5Sent;
    /**
     * Action that TopiconScanReceiver is registered for, and that it checks again in onReceive.
     */
    private String dt5Action = "ACTION_DT5_SCANNER";
    /**
     * True only between onServiceConnected and either onServiceDisconnected or stopTopiconService;
     * while it is false, putBooleanOnService and stopTopiconService do nothing.
     */
    private boolean serviceBound = false;

    private ToughpadScanner toughpadScanner;
    private BarcodeScanner cipherLabScanner;

    private HoneywellBarcodeScanner honeywellScanner;

    /**
     * Active ScanController created by startScan or testScanner and guarded by lock. Non-null
     * means a scan or test is running, and a second start or test is refused with an error result.
     */
    private ScanController scanner = null;
    /**
     * Listener attached to scanner; it is kept so that stopScanning can still send its final
     * NO_RESULT after the controller's listeners have been cleared.
     */
    private ScanController.ScanListener scanListener = null;

    /**
     * Guards scanner and scanListener. Java monitors are reentrant, so a listener that reaches
     * stopScanning on a thread already holding this lock does not block itself.
     */
    private final Object lock = new Object();

    /**
     * Set in onDestroy before stopScanning runs, so the listeners' onNoResult sends nothing to a
     * callback whose page is going away.
     */
    private boolean destroyed = false;

    /**
     * Callback for the service-based path. Only initTopicon sets it, on API level 34 and above;
     * until then topiconReceiver drops every scan.
     */
    private CallbackContext callbackContext;
    /**
     * Receives scans pushed by the bound scanner service and forwards each non-empty one to
     * callbackContext.
     */
    private BroadcastReceiver topiconReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Check if the received intent is the one you're interested in
            if ("hk.norvotix.scannerservice.Barcode".equals(intent.getAction())) {
                // Get the scanned data from the intent extra
                if (intent.hasExtra("barcode")) {
                    // The barcode arrives as a char array extra; Arrays.toString makes the log
                    // show the characters rather than an array reference.
                    char[] scannedData = intent.getCharArrayExtra("barcode");
                    Log.d("BarcodeScanningPlugin", "Scanned Value Received: " + Arrays.toString(scannedData));
                    // Empty or missing data, or a callback that has not been set yet, means
                    // nothing is sent.
                    if(scannedData != null && scannedData.length > 0 && callbackContext != null) {
                        // Null bytes make scanResult use the string under key "body". For the
                        // chars '1','2','3' the result is OK with {"type":"onScan","body":"123"}
                        // and keepCallback true, so the same callback keeps receiving later scans.
                        PluginResult result = scanResult(null, new String(scannedData), "body", true);
                        callbackContext.sendPluginResult(result);
                        Intent service = new Intent();
                        service.setComponent(new ComponentName("hk.norvotix.scannerservice", "hk.norvotix.scannerservice.ScannerService"));
                    }

                } else {
                    Log.d("BarcodeScanningPlugin", "Scan result intent received, but no 'scanned_data' extra found.");
                }
            }
        }
    };
    /**
     * Created anew on each detectInternalScanner call with that call's callback;
     * unregisterMotorolaReceiver nulls it after the first reply.
     */
    private MotorolaScannerReceiver motorolaReceiver;
    /**
     * Remote interface of the bound scanner service; it is non-null only while connected.
     */
    private IScannerService scanService;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.d("BarcodeScanningPlugin", "Service connected");
            // asInterface wraps the binder, so calls made on scanService go across the process
            // boundary through the AIDL proxy.
            scanService = IScannerService.Stub.asInterface(service); // Get the scanner service interface
            serviceBound = true;
            // Runs only after scanService and serviceBound are both set, because
            // putBooleanOnService does nothing unless they are. It switches the service's hidMode
            // setting off as soon as the connection exists.
            putBooleanOnService("hidMode", false);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Clearing both fields turns later putBooleanOnService calls into no-ops until the
            // service connects again.
            Log.d("BarcodeScanningPlugin", "Service disconnected");
            scanService = null;
            serviceBound = false;
        }
    };

    /**
     * Binds to the scanner service.
     * This method attempts to establish a connection to the scanner service.
     * It is crucial to have the scanner service installed and running on the device
     * for this method to succeed.
     */
    private void bindScannerService() {
        // serviceBound only becomes true in onServiceConnected, which runs asynchronously after
        // bindService has returned.
        if (!serviceBound) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("hk.norvotix.scannerservice", "hk.norvotix.scannerservice.ScannerService"));
            // The service is started as well as bound, so it keeps running as a started service;
            // stopTopiconService later both unbinds it and stops it.
            getAppContext().startService(intent);
            // BIND_AUTO_CREATE creates the service if needed. A false return means the system
            // could not bind the component, and no connection callback will follow.
            if (getAppContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                Log.d("BarcodeScanningPlugin", "Service binding initiated.");
            } else {
                Log.e("BarcodeScanningPlugin", "Service binding failed. Is the ScannerService installed and running?");
            }
        }
    }


    /**
     * Detects and initializes the barcode scanner based on the device manufacturer.
     */
    private void detectInternalScanner(CallbackContext callbackContext) {
        //Instantiate the motorola receiver
        motorolaReceiver = new MotorolaScannerReceiver(callbackContext);
        // Branches match the manufacturer string exactly and case-sensitively. The one exception
        // lower-cases it with Locale.ROOT, so the user's locale cannot change that comparison.
        String manufacturer = Build.MANUFACTURER;
        //Check for Toughpad or PDA with built-in scanner
        // PANASONIC devices
        if(manufacturer.equals("PANASONIC")){
            // This branch sends no result from here; only an initialization failure is reported
            // directly through the callback.
            initToughpad(callbackContext);
        }
        // CipherLab devices
        else if(manufacturer.equals("CipherLab")){
            // This branch and the next only report which device type was found. No scanner object
            // is set up until the start action runs.
            PluginResult result = new PluginResult(PluginResult.Status.OK, "CipherLab");
            callbackContext.sendPluginResult(result);
        }
        // HONEYWELL devices
        else if(manufacturer.equals("Honeywell")){
            PluginResult result = new PluginResult(PluginResult.Status.OK, "Honeywell");
            callbackContext.sendPluginResult(result);
        }
        //TopICON devices
        else if(manufacturer.toLowerCase(Locale.ROOT).equals("topicon") && Build.DEVICE.contains("mdt865")){

            // On API level 34 and above, scans come from the bound service through
            // topiconReceiver. Below that level, the trigger-broadcast receiver starts
            // topiconController instead.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
                registerDt5ScanReceiver();
            }else{
                registerTopiconReceiver();
            }
            // The detection result is sent at once, whichever receiver was registered.
            PluginResult result = new PluginResult(PluginResult.Status.OK, "topicon");
            callbackContext.sendPluginResult(result);
        }
        // ZEBRA TECHNOLOGIES devices
        else if(manufacturer.equals("Zebra Technologies")){
            // No result is sent here. Both calls attach motorolaReceiver and broadcast an
            // enumeration request, and its onReceive later answers this callback with true or
            // false.
            registerZebraReceiver();
            registerMotorolaReceiver();
        }
        else {
            // Any other manufacturer gets an OK result carrying false, meaning no built-in scanner
            // was found.
            PluginResult result = new PluginResult(PluginResult.Status.OK, false);
            callbackContext.sendPluginResult(result);
        }
    }

    /** Called for the Plugin execute() action. */
    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {

        // Every action is logged before dispatch, unknown ones included.
        FileLogger.printLog(Log.INFO, "BarcodeScanningPlugin", "action: " + action);

        // Action names match case-insensitively, so "Start" and "START" both select this branch.
        if("start".equalsIgnoreCase(action)) {

            // Unlike detectInternalScanner, the lower-cased branch here does not check
            // Build.DEVICE. Manufacturers matched by none of these branches fall through to the
            // generic startScan with the JS arguments.
            String manufacturer = Build.MANUFACTURER;
            //Check for Toughpad or PDA with built-in scanner
            // CipherLab devices
            if(manufacturer.equals("CipherLab")){
                initCipherLab(callbackContext);
            }
            else if(manufacturer.equals("Honeywell")){
                initHoneywell(callbackContext);
            }
            else if(manufacturer.toLowerCase(Locale.ROOT).equals("topicon")){
                initTopicon(getAppContext(),callbackContext);
            }
            else {
                startScan(args, callbackContext);
            }
            // Returning true tells Cordova the action was handled; the actual results for these
            // branches arrive through callbackContext, possibly later.
            return true;

        } else if("stop".equalsIgnoreCase(action)) {
            // Only the ScanController path is torn down; the device scanner objects and receivers
            // are left as they are. stopScanning sends a final NO_RESULT to the start callback if
            // it is still open, and success answers the stop call itself.
            stopScanning();
            callbackContext.success();
            return true;

        } else if("testScanner".equalsIgnoreCase(action)) {
            // testScanner keeps its callback open and answers later from TestScanListener.
            testScanner(args, callbackContext);
            return true;

        }else if("detectInternalScanner".equalsIgnoreCase(action)) {
            detectInternalScanner(callbackContext);
            return true;

        } else {
            FileLogger.logError(getAppContext(), "BarcodeScanningPlugin", "Unknown action: " + action);
            // Returning false makes Cordova answer the call as an invalid action.
            return false;
        }
    }

    /**
     * Sets up Cipher Labs internal barcode scanner object.
     */
    private void initCipherLab(CallbackContext callbackContext){
        // The CipherLab scanner is created with the activity context
        if (cipherLabScanner == null) {
            // The scanner is created once and reused; each later start only replaces its callback
            // and calls initApi again.
            cipherLabScanner = new BarcodeScanner(cordova.getActivity());
        }
        try {
// Set the callbackContext to JS interface
            // Sets up CipherLabs barcode scanning
            cipherLabScanner.setCallbackContext(callbackContext);
            cipherLabScanner.initApi();
        }
        catch (Exception e) {
            FileLogger.logInfo(getAppContext(), "BarcodeScanningPlugin", "initCipherLabClass: " + e);
            // error finishes this callback with the exception text, so the JS side learns that
            // setup failed.
            callbackContext.error("Cipher Labs Barcode Scanner API initialize failed: " + e);
        }
    }

    private void initHoneywell(CallbackContext callbackContext){
        // The Honeywell scanner is created with the activity context
        if (honeywellScanner == null) {
            // Reused across start calls like the other device scanners; only the callback is
            // replaced on each call.
            honeywellScanner = new HoneywellBarcodeScanner(cordova.getActivity());
        }
        try {
// Set the callbackContext to JS interface
            honeywellScanner.setCallbackContext(callbackContext);
            // Any exception from initialize is reported through callbackContext.error instead of
            // propagating to Cordova.
            honeywellScanner.initialize();
        }
        catch (Exception e) {
            FileLogger.logInfo(getAppContext(), "BarcodeScanningPlugin", "initHoneywell Class: " + e);
            callbackContext.error("Honeywell Labs Barcode Scanner API initialize failed: " + e);
        }
    }

    /**
     * Initializes the TopICON scanner controller.
     * This method creates a new ScanSession object if it has not already been created.
     */
    private void initTopicon(Context context, CallbackContext callbackContext) {
        FileLogger.logInfo(context, "BarcodeScanningPlugin", "initTopicon()");

        // The service path needs the callback stored in the plugin field, because topiconReceiver
        // reads it when a scan arrives.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
            this.callbackContext = callbackContext;
            bindScannerService();
        }
        // ScanSession is built only once, with the context and callback of the first start, and
        // later starts keep that first callback for it. On API level 34 and above, the service
        // binding and the ScanSession both exist.
        if (topiconController == null){
            topiconController = new ScanSession(context, callbackContext);
        }
    }


    /**
     * Writes one boolean setting to the remote service. When it is not connected, it returns
     * without effect; a RemoteException is logged, not rethrown.
     */
    private void putBooleanOnService(String key, boolean value) {
        if (serviceBound && scanService != null) {
            try {
                scanService.putBoolean(key, value);
            } catch (RemoteException e) {
                Log.e("BarcodeScanningPlugin", "RemoteException while putting boolean for key '" + key + "'", e);
            }
        }
    }

    /**
     * Registers topiconReceiver for the service's barcode broadcast; unregisterDt5ScanReceiver
     * removes it again in onDestroy.
     */
    private void registerDt5ScanReceiver(){
        IntentFilter filter = new IntentFilter("hk.norvotix.scannerservice.Barcode");
        // The exported flag exists from API level 33; passing RECEIVER_EXPORTED lets broadcasts
        // from other apps reach the receiver.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            registerReceiverForAndroidVersionUpsideDownAndAbove(topiconReceiver, filter,Context.RECEIVER_EXPORTED);
        }else{
            registerReceiver(topiconReceiver, filter);
        }
    }

    /**
     * Start the scanner with the given mode and address.
     */
    private void startScan(JSONArray args, CallbackContext callbackCtx) throws JSONException {
        // Holding lock across the null check and the assignment stops two concurrent start or test
        // calls from both creating a controller.
        synchronized (lock) {
            if (scanner == null) {
                // Layout of args: index 0 is the mode, 1 the Bluetooth address and 2 the profile
                // name. Index 2 is read before the mode is checked, so in either mode a call with
                // fewer than three entries throws JSONException.
                String mode = args.getString(0);
                String intentProfileName = args.getString(2); // name of profile to send intents to
                // The mode matches case-sensitively: "bt" builds a Bluetooth controller for the
                // given address, and "intent" builds an intent-based one for the profile.
                if (mode.equals("bt")) {
                    String bluetoothAddress = args.getString(1);
                    scanner = new BluetoothScannerController(bluetoothAddress);
                } else if (mode.equals("intent")) {
                    scanner = new IntentScannerController(getAppContext(), intentProfileName);
                } else {
                    // An unknown mode leaves scanner null, so the error result ends this call and
                    // the next start is not blocked.
                    FileLogger.logError(getAppContext(), "BarcodeScanningPlugin", "start(); unknown mode: " + mode);
                    PluginResult result = errorResult("Unknown mode: " + mode);
                    callbackCtx.sendPluginResult(result);
                }

                // The listener is added before start, so state events raised while starting
                // already reach JS.
                if (scanner != null) {
                    scanListener = new CallbackScanListener(callbackCtx);
                    scanner.addListener(scanListener);
                    scanner.start();
                }
            } else {
                FileLogger.logError(getAppContext(), "BarcodeScanningPlugin", "start(); Already scanning or testing!");
                // errorResult carries no keepCallback, so this finishes the second caller's
                // callback while the running scan keeps its own.
                PluginResult result = errorResult("Already started!");
                callbackCtx.sendPluginResult(result);
            }
        }
    }

    /**
     * Stop the scanner if it was connected. Clear variables.
     */
    private void stopScanning() {
        synchronized (lock) {
            if (scanner != null) {
                FileLogger.logInfo(getAppContext(), "BarcodeScanningPlugin", "stop()");
                // Listeners are cleared before stop, so events the controller raises while
                // shutting down do not reach JS.
                scanner.clearListeners();
                if (scanListener != null) {
                    // NO_RESULT without keepCallback closes the start callback. The listener skips
                    // it when that callback has already finished or the plugin is being destroyed.
                    scanListener.onNoResult();
                    scanListener = null;
                }
                scanner.stop();
                // Clearing scanner lets startScan and testScanner create a new controller.
                scanner = null;
            }
        }
    }

    /**
     * Tests the bluetooth scanner connection. The mode and address are read from `args`.
     */
    private void testScanner(JSONArray args, CallbackContext callbackCtx) throws JSONException {
        // Same guard as startScan: a test cannot run while a scan or another test holds scanner.
        synchronized (lock) {
            if (scanner == null) {
                // Only "bt" is accepted; "intent" and every other mode are rejected with an error
                // result, and args index 1 is read only for "bt".
                String mode = args.getString(0);
                // Intent mode is not supported here as of now
                if (mode.equals("bt")) {
                    String bluetoothAddress = args.getString(1);
                    scanner = new BluetoothScannerController(bluetoothAddress);
                } else {
                    FileLogger.logError(getAppContext(), "BarcodeScanningPlugin", "start(); unknown mode: " + mode);
                    PluginResult result = errorResult("Unknown mode: " + mode);
                    callbackCtx.sendPluginResult(result);
                }

                if (scanner != null) {
                    FileLogger.logInfo(getAppContext(), "BarcodeScanningPlugin", "testScanner(); Start test connection...");
                    // A kept NO_RESULT is sent first, so the callback stays open for the
                    // connection events that decide the test.
                    PluginResult result = new PluginResult(PluginResult.Status.NO_RESULT);
                    result.setKeepCallback(true);
                    callbackCtx.sendPluginResult(result);
                    // TestScanListener ends the test on the first state other than Connecting, and
                    // then calls stopScanning.
                    scanListener = new TestScanListener(callbackCtx);
                    scanner.addListener(scanListener);
                    scanner.start();
                }
            } else {
                FileLogger.logError(getAppContext(), "BarcodeScanningPlugin", "testScanner(); Already scanning or testing!");
                PluginResult result = errorResult("Already started!");
                callbackCtx.sendPluginResult(result);
            }
        }
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        // The intent-based input plugin starts out disabled; only IntentScannerController.start
        // enables it.
        IntentScannerController.disableInputPlugin(getAppContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before stopScanning, so the listener's onNoResult sends nothing during teardown.
        destroyed = true;
        stopScanning();
        // Same device test as the service branch of detectInternalScanner, so only the setup
        // registered there is undone here.
        if(Build.MANUFACTURER.toLowerCase(Locale.ROOT).equals("topicon") && Build.DEVICE.contains("mdt865") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
            unregisterDt5ScanReceiver();
            stopTopiconService();
        }
        // Any exception from unregistering is caught and logged inside, including for a receiver
        // that was created but never registered.
        unregisterMotorolaReceiver();
    }

    private void stopTopiconService(){
        // Stop the scanner service when the plugin is destroyed
        if (serviceBound) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("hk.norvotix.scannerservice", "hk.norvotix.scannerservice.ScannerService"));
            // Unbinding comes before stopService: a service that is both started and bound stops
            // only once it is stopped and has no bindings left.
            getAppContext().unbindService(serviceConnection);
            getAppContext().stopService(intent);
            // Cleared here directly, because onServiceDisconnected is not called when the app
            // unbinds on its own.
            serviceBound = false;
        }
    }

    private void unregisterDt5ScanReceiver(){
        try{
            if(topiconReceiver != null){
                getAppContext().unregisterReceiver(topiconReceiver);
                // Nulling the field turns a second call into a no-op; an unregister failure, for
                // example on a receiver that was never registered, is logged.
                topiconReceiver = null;
            }
        }catch (Exception ex){
            FileLogger.logError(getAppContext(), "BarcodeScanningPlugin", "unregisterdt5ScanResultReceiver() " + ex.getMessage());
        }
    }

    /**
     * Each resume while no controller is running sends the disable broadcast twice: once now and
     * again 1010 ms later.
     */
    @Override
    public void onResume(boolean multitasking) {
        synchronized (lock) {
            if (scanner == null) {
                IntentScannerController.disableInputPlugin(getAppContext());
                // Handler() binds to the looper of the calling thread, which also runs the delayed
                // task.
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (lock) {
                            // Checked again under lock, because a scan may have started during the
                            // delay and its enabled plugin must not be switched off.
                            if (scanner == null) {
                                IntentScannerController.disableInputPlugin(getAppContext());
                            }
                        }
                    }
                }, 1010);
            }
        }
    }

    /**
     * Constructs a PluginResult for showing the connection state.
     */
    private PluginResult connectionStateResult(ConnectionState state, boolean keepCallback) {
        // Builds {"type":"onConnectionStateChanged","data":label}. A JSON failure is logged and
        // the partial object is still sent with status OK.
        JSONObject data = new JSONObject();
        try {
            data.put("type", "onConnectionStateChanged");
            data.put("data", state.getLabel());
        } catch(Exception e) {
            FileLogger.logException(getAppContext(), "BarcodeScanningPlugin", e);
        }

        PluginResult result = new PluginResult(PluginResult.Status.OK, data);
        result.setKeepCallback(keepCallback);
        return result;
    }

    /**
     * Constructs a PluginResult for displaying a scanned barcode.
     */
    private PluginResult scanResult(byte[] data_bytes, String data_string,String key, boolean keepCallback) {
        // Byte data takes priority over the string. The bytes are decoded as UTF-8 and stored
        // under the given key.
        JSONObject data = new JSONObject();
        PluginResult result = null;
        boolean valid = false;
        try {
            data.put("type", "onScan");
            // For data_bytes {0x41,0x42} and key "data", the payload is
            // {"type":"onScan","data":"AB"} with status OK.
            if (data_bytes != null) {
                data.put(key, new String(data_bytes, "UTF-8"));
                valid = true;
            }
            else if (data_string != null) {
                data.put(key, data_string);
                valid = true;
            }
        } catch(Exception e) {
            FileLogger.logException(getAppContext(), "BarcodeScanningPlugin", e);
        }

        // No data or a failure while building the result is reported as an invalid barcode
        if (!valid) {
            // When both inputs are null or building the payload failed, the type is overwritten to
            // onInvalidBarcode and the status becomes ERROR. keepCallback is still honoured, so a
            // scan session survives a bad read.
            try {
                data.put("type", "onInvalidBarcode");
            } catch (Exception e) {
            }
            result = new PluginResult(PluginResult.Status.ERROR, data);
            result.setKeepCallback(keepCallback);
            return result;
        }

        result = new PluginResult(PluginResult.Status.OK, data);
        result.setKeepCallback(keepCallback);
        return result;
    }

    /**
     * Constructs a PluginResult for Testing Bluetooth not enabled error.
     */
    private PluginResult btNotEnabledResult() {
        // ERROR without keepCallback, so it finishes the callback it is sent to.
        JSONObject data = new JSONObject();
        try {
            data.put("type", "onBTNotEnabled");
        } catch(Exception e) {
            FileLogger.logException(getAppContext(), "BarcodeScanningPlugin", e);
        }

        return new PluginResult(PluginResult.Status.ERROR, data);
    }

    /**
     * Constructs a PluginResult for displaying a error message.
     */
    private PluginResult errorResult(String errorMessage) {
        // Sends {"type":"onErrorMessage","data":message} with status ERROR and no keepCallback, so
        // the receiving callback is finished.
        JSONObject data = new JSONObject();
        try {
            data.put("type", "onErrorMessage");
            data.put("data", errorMessage);
        } catch(Exception e) {
            FileLogger.logException(getAppContext(), "BarcodeScanningPlugin", e);
        }

        return new PluginResult(PluginResult.Status.ERROR, data);
    }

    /**
     * The interface for objects, that can perform a barcode scan.
     */
    public interface ScanController {

        /**
         * Listener that handles events about scanning.
         */
        interface ScanListener {
            void onConnectionStateChanged(ConnectionState state);
            /**
             * Receives the raw barcode bytes as the controller delivered them.
             */
            void onScan(byte[] data);
            void onNoResult();
            /**
             * forceStop true means the controller gave up. reason may be null; the Bluetooth
             * controller passes null for connection exceptions.
             */
            void onError(boolean forceStop, ConnectionError reason);
        }

        void addListener(ScanListener listener);
        void clearListeners();
        /**
         * In both implementations here, start and stop are one-shot: once stopped, a controller
         * refuses to start again.
         */
        void start();
        void stop();
    }


    /**
     * Listener that handles events about scanning via callbackContext
     */
    private class CallbackScanListener implements ScanController.ScanListener {
        /**
         * This listener's own lock serializes sends on its callback across controller threads; it
         * is separate from the plugin's lock.
         */
        private final Object lock = new Object();
        private final CallbackContext callbackContext;

        public CallbackScanListener(CallbackContext callbackContext) {
            if (callbackContext == null) throw new IllegalArgumentException("callbackContext cannot be null");
            // A finished callback cannot carry further results, so the listener refuses one at
            // construction.
            if (callbackContext.isFinished()) throw new IllegalArgumentException("callbackContext cannot be finished");
            this.callbackContext = callbackContext;
        }

        @Override
        public void onConnectionStateChanged(ConnectionState state) {
            synchronized (lock) {
                // Results are dropped once the callback has finished, for example after an error
                // result.
                if (callbackContext.isFinished() == false) {
                    PluginResult result = connectionStateResult(state, true);
                    callbackContext.sendPluginResult(result);
                }
            }
        }

        @Override
        public void onScan(byte[] data) {
            synchronized (lock) {
                if (callbackContext.isFinished() == false) {
                    // Uses the key "data" here, unlike "body" for scans from the service path.
                    PluginResult result = scanResult(data, null, "data", true);
                    callbackContext.sendPluginResult(result);
                }
            }
        }

        @Override
        public void onNoResult() {
            synchronized (lock) {
                // destroyed is checked as well, so nothing is sent while the plugin is being
                // destroyed.
                if (callbackContext.isFinished() == false && destroyed == false) {
                    PluginResult result = new PluginResult(PluginResult.Status.NO_RESULT);
                    callbackContext.sendPluginResult(result);
                }
            }
        }

        @Override
        public void onError(boolean forceStop, ConnectionError reason) {
            FileLogger.logInfo(getAppContext(), "MyOnScanListener", "onError(); forceStop: " + forceStop + ", reason: " + reason);
            // Non-fatal errors, where forceStop is false, are only logged and the scan continues.
            if (forceStop == true) {
                synchronized (lock) {
                    if (callbackContext.isFinished() == false) {
                         PluginResult result;
                        // A disabled Bluetooth adapter gets its own onBTNotEnabled type; any other
                        // reason becomes an onErrorMessage that includes the reason.
                        if(reason == ConnectionError.BluetoothNotEnabled) {
                            result = btNotEnabledResult();
                        }else
                        {
                            result = errorResult("Scanning unexpectedly force stopped. reason: " + reason);
                        }

                        callbackContext.sendPluginResult(result);
                    }
                }
                // Runs after this listener's lock is released. The error result has already
                // finished the callback, so stopScanning's NO_RESULT is skipped.
                stopScanning();
            }
        }
    }

    /**
     * Listener that handles events about scanning via callbackContext
     */
    private class TestScanListener implements ScanController.ScanListener {
        /**
         * Per-listener lock, as in CallbackScanListener.
         */
        private final Object lock = new Object();
        private final CallbackContext callbackContext;

        public TestScanListener(CallbackContext callbackContext) {
            if (callbackContext == null) throw new IllegalArgumentException("callbackContext cannot be null");
            if (callbackContext.isFinished()) throw new IllegalArgumentException("callbackContext cannot be finished");
            this.callbackContext = callbackContext;
        }

        @Override
        public void onConnectionStateChanged(ConnectionState state) {
            // Records the decision, so stopScanning can run after this listener's lock has been
            // released.
            boolean ended = false;
            synchronized (lock) {
                if (callbackContext.isFinished() == false) {
                    // Every state, Connecting included, is first forwarded with keepCallback.
                    PluginResult result = connectionStateResult(state, true);
                    callbackContext.sendPluginResult(result);

                    // Connecting keeps the test running. Connected sends onTestScannerPassed with
                    // OK, and any other state sends "Failed to connect!". Neither carries
                    // keepCallback, so both finish the callback; for example, Connecting then
                    // Connected yields two state events and then the pass.
                    if (state != ConnectionState.Connecting) {
                        if (state == ConnectionState.Connected) {
                            JSONObject data = new JSONObject();
                            try {
                                data.put("type", "onTestScannerPassed");
                            } catch (JSONException e) {
                                FileLogger.logException(getAppContext(), "TestOnScanListener", e);
                            }

                            result = new PluginResult(PluginResult.Status.OK, data);
                        } else {
                            result = errorResult("Failed to connect!");
                        }
                        callbackContext.sendPluginResult(result);
                        ended = true;
                    }
                } else {
                    FileLogger.logWarning(getAppContext(), "TestOnScanListener", "onConnectionStateChanged(); callbackContext already finshed.");
                }
            }
            if (ended) {
                stopScanning();
            }
        }

        @Override
        public void onScan(byte[] data) {
            // Scans that arrive during a test are logged and not forwarded.
            FileLogger.logInfo(getAppContext(), "TestOnScanListener", "onScan()");
        }

        @Override
        public void onNoResult() {
            synchronized (lock) {
                if (callbackContext.isFinished() == false && destroyed == false) {
                    PluginResult result = new PluginResult(PluginResult.Status.NO_RESULT);
                    callbackContext.sendPluginResult(result);
                }
            }
        }

        @Override
        public void onError(boolean forceStop, ConnectionError reason) {
            FileLogger.logInfo(getAppContext(), "TestOnScanListener", "onError(); forceStop: " + forceStop + ", reason: " + reason);
            synchronized (lock) {
                if (callbackContext.isFinished() == false) {
                    PluginResult result;
                    if(reason == ConnectionError.BluetoothNotEnabled) {
                        result = btNotEnabledResult();
                    }else
                    {
                        result = errorResult("Scanning unexpectedly force stopped. reason: " + reason);
                    }
                    callbackContext.sendPluginResult(result);
                } else {
                    FileLogger.logWarning(getAppContext(), "TestOnScanListener", "onError(); callbackContext already finshed.");
                }
            }
            // Unlike CallbackScanListener, any error ends the test, whether forceStop is true or
            // false.
            stopScanning();
        }
    }

    /**
     * Scanner that scans via bluetooth by using BarcodeConnectionHandler.
     */
    private class BluetoothScannerController extends BarcodeConnectionHandler implements ScanController {
        /**
         * hasStarted and hasStopped make the controller one-shot: start works only once, and once
         * stopped the controller never restarts.
         */
        private boolean hasStarted = false;
        private boolean hasStopped = false;
        private final Object lock = new Object();
        /**
         * CopyOnWriteArraySet lets the callbacks iterate over a snapshot while addListener or
         * clearListeners runs on another thread, and it ignores a listener added twice.
         */
        private final Set<ScanListener> listeners = new CopyOnWriteArraySet<ScanListener>();

        private final String address;

        /**
         * The base handler gets the application context; the address is used only when start
         * connects.
         */
        public BluetoothScannerController(String address) {
            super(getAppContext());
            this.address = address;
        }

        @Override
        public void onStateChanged(ConnectionState state) {
            // Each event goes to the base handler first and then to every registered listener.
            super.onStateChanged(state);
            for (ScanListener listener : listeners) {
                listener.onConnectionStateChanged(state);
            }
        }

        @Override
        public void onConnectionFailed(ConnectionError reason) {
            super.onConnectionFailed(reason);
            for (ScanListener listener : listeners) {
                // Connection failures are reported as fatal (forceStop true), which makes
                // CallbackScanListener stop scanning.
                listener.onError(true, reason);
            }
        }

        @Override
        public void onNewBarcode(byte[] data) {
            super.onNewBarcode(data);
            for (ScanListener listener : listeners) {
                listener.onScan(data);
            }
        }

        @Override
        public void onConnectionException(int exceptionNo) {
            super.onConnectionException(exceptionNo);
            for (ScanListener listener : listeners) {
                // Connection exceptions are passed on as non-fatal with a null reason; the
                // exception number is not forwarded.
                listener.onError(false, null);
            }
        }

        @Override
        public void addListener(ScanListener listener) {
            listeners.add(listener);
        }

        @Override
        public void clearListeners() {
            listeners.clear();
        }

        @Override
        public void start() {
            synchronized (lock) {
                if (hasStarted == false && hasStopped == false) {
                    hasStarted = true;
                    // Connects with SecurityLevel.SECURE to the address given at construction.
                    connect(address, ConnectionListener.SecurityLevel.SECURE);
                } else {
                    FileLogger.logWarning(getAppContext(), "BTScannerController", "start(); Already started or stopped. hasStarted: " + hasStarted + ", hasStopped: " + hasStopped);
                }
            }
        }

        @Override
        public void stop() {
            synchronized (lock) {
                // Running to stopped tears the connection down. A stop before any start only marks
                // the controller stopped, so a later start is refused. A repeated stop only logs.
                if (hasStarted == true && hasStopped == false) {
                    hasStarted = false;
                    hasStopped = true;
                    onDestroy();
                } else if (hasStopped == false) {
                    FileLogger.logWarning(getAppContext(), "BTScannerController", "stop(); Stopped before starting, not allowing start after stop: " + hasStarted + ", hasStopped: " + hasStopped);
                    hasStopped = true;
                } else {
                    FileLogger.logWarning(getAppContext(), "BTScannerController", "stop(); Already started or stopped. hasStarted: " + hasStarted + ", hasStopped: " + hasStopped);
                }
            }
        }
    }

    /**
     * Scanner that scans via intent from DataWedge driver.
     */
    private static class IntentScannerController implements ScanController {
        /**
         * Same one-shot lifecycle as BluetoothScannerController.
         */
        private boolean hasStarted = false;
        private boolean hasStopped = false;
        /**
         * Profile to switch to on start; an empty name skips the switch request.
         */
        private String profileName = "";
        private final Object lock = new Object();
        private final Set<ScanListener> listeners = new CopyOnWriteArraySet<ScanListener>();
        /**
         * Created on start and nulled on stop. Because both receivers are registered together, a
         * non-null value also means resultReceiver is registered.
         */
        private DataWedgeProfileReceiver profileReceiver;

        private final Context context;

        public IntentScannerController(Context context, String profileName) {
            this.context = context;
            this.profileName = profileName;
        }

        /**
         * Static, so the plugin can send the disable broadcast from initialize and onResume
         * without a controller instance.
         */
        static void disableInputPlugin(Context context) {
            sendDisablePluginIntent(context);
        }

        private void createProfileReceiver(String profileName) {
            // Only one receiver is made per controller; its constructor registers both receivers
            // and sends the profile switch.
            if (profileReceiver == null) {
                profileReceiver = new DataWedgeProfileReceiver(profileName);
            }
        }

        private void sendEnablePluginIntent() {
            Intent enableIntent = new Intent();
            // The enable and disable broadcasts share one action and differ only in the
            // EXTRA_PARAMETER value.
            enableIntent.setAction("com.motorolasolutions.emdk.datawedge.api.ACTION_SCANNERINPUTPLUGIN");
            enableIntent.putExtra("com.motorolasolutions.emdk.datawedge.api.EXTRA_PARAMETER", "ENABLE_PLUGIN");
            context.sendBroadcast(enableIntent);
        }

        private static void sendDisablePluginIntent(Context context) {
            Intent enableIntent = new Intent();
            enableIntent.setAction("com.motorolasolutions.emdk.datawedge.api.ACTION_SCANNERINPUTPLUGIN");
            enableIntent.putExtra("com.motorolasolutions.emdk.datawedge.api.EXTRA_PARAMETER", "DISABLE_PLUGIN");
            context.sendBroadcast(enableIntent);
        }

        private void unregisterProfileReceiver() {
            // Also unregisters resultReceiver, which relies on the DataWedgeProfileReceiver
            // constructor having registered it.
            if (profileReceiver != null) {
                context.unregisterReceiver(resultReceiver);
                context.unregisterReceiver(profileReceiver);
                profileReceiver = null;
            }
        }

        @Override
        public void addListener(ScanListener listener) {
            listeners.add(listener);
        }

        @Override
        public void clearListeners() {
            listeners.clear();
        }

        /**
         * Delivers the same bytes to every listener; the profile receiver calls it for each scan
         * broadcast.
         */
        public void notifyListeners(byte[] data) {
            for (ScanListener listener : listeners) {
                listener.onScan(data);
            }
        }

        @Override
        public void start() {
            synchronized (lock) {
                if (hasStarted == false && hasStopped == false) {
                    hasStarted = true;
                    // The receivers are set up before the enable broadcast goes out.
                    createProfileReceiver(this.profileName);
                    sendEnablePluginIntent();
                } else {
                    FileLogger.logWarning(context, "IntentScannerController", "start(); Already started or stopped. hasStarted: " + hasStarted + ", hasStopped: " + hasStopped);
                }
            }
        }

        @Override
        public void stop() {
            synchronized (lock) {
                if (hasStarted == true && hasStopped == false) {
                    hasStarted = false;
                    hasStopped = true;
                    // The receivers are removed before the disable broadcast is sent.
                    unregisterProfileReceiver();
                    sendDisablePluginIntent(context);
                } else if (hasStopped == false) {
                    FileLogger.logWarning(context, "IntentScannerController", "stop(); Stopped before starting, not allowing start after stop: " + hasStarted + ", hasStopped: " + hasStopped);
                    hasStopped = true;
                } else {
                    FileLogger.logWarning(context, "IntentScannerController", "stop(); Already started or stopped. hasStarted: " + hasStarted + ", hasStopped: " + hasStopped);
                }
            }
        }
        /**
         * Only logs the outcome of the profile switch and does not change the scan state.
         */
        private BroadcastReceiver resultReceiver = new BroadcastReceiver() {
            private Boolean isProfileSwitchResult(Intent intent) {
                // Matches only replies whose COMMAND extra is the profile-switch command; other
                // replies on the same action are ignored.
                return (intent.hasExtra("COMMAND") && intent.getExtras().getString("COMMAND").equals("com.symbol.datawedge.api.SWITCH_TO_PROFILE"));
            }
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isProfileSwitchResult(intent)) {
                    Bundle bundle = intent.getExtras();
                    // A FAILURE result is split by RESULT_CODE into PROFILE_NOT_FOUND and every
                    // other failure.
                    if (bundle.getString("RESULT").equals("FAILURE")) {
                        if (bundle.getString("RESULT_CODE").equals("PROFILE_NOT_FOUND")) {
                            FileLogger.logWarning(context,"IntentScannerController", "Unable to match customer profile override with the datawedge");
                        } else {
                            FileLogger.logWarning(context,"IntentScannerController", "Datawedge failed to change to the customer override ");
                        }
                    } else {
                        // On success, the applied profile name is read from the RESULT_INFO
                        // bundle; an empty name is logged as a warning.
                        Bundle resultInfo = bundle.getBundle("RESULT_INFO");
                        String profileName = resultInfo.getString("PROFILE_NAME");
                        if (profileName.isEmpty()) {
                            FileLogger.logWarning(context,"IntentScannerController", "Datawedge failed to collect customer override ");
                        } else {
                            FileLogger.logInfo(context,"IntentScannerController", "Datawedge successfully changed to " + profileName);
                        }
                    }
                }
            }
        };

        /**
         * A non-static inner class that uses the enclosing controller's context, resultReceiver
         * and notifyListeners.
         */
        public class DataWedgeProfileReceiver extends BroadcastReceiver {
            private final String tag = DataWedgeProfileReceiver.class.getSimpleName();
            public DataWedgeProfileReceiver(String profileName) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.rendara.smartpod.action.BARCODE_SCANNED");
                // resultReceiver is registered before the switch is broadcast, so it is already
                // listening when the reply comes.
                registerResultReceiver();
                sendProfileSwitch(profileName);
                // The exported flag is passed from API level 33, as in the plugin's own
                // registrations.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                    context.registerReceiver(this, filter,Context.RECEIVER_EXPORTED);
                }else{
                    context.registerReceiver(this, filter);
                }
            }

            private void sendProfileSwitch(String profileName) {
                // An empty profile name sends no switch request.
                if (!profileName.isEmpty()) {
                    Intent i = new Intent();
                    i.setAction("com.symbol.datawedge.api.ACTION");
                    i.putExtra("com.symbol.datawedge.api.SWITCH_TO_PROFILE", profileName);
                    // SEND_RESULT is set to "true"; replies on RESULT_ACTION are handled by
                    // resultReceiver.
                    i.putExtra("SEND_RESULT", "true");
                    context.sendBroadcast(i);
                }
            }

            public void registerResultReceiver() {
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.symbol.datawedge.api.RESULT_ACTION");
                // The filter adds the DEFAULT category, so replies that carry that category still
                // match it.
                filter.addCategory("android.intent.category.DEFAULT");
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                    context.registerReceiver(resultReceiver, filter,Context.RECEIVER_EXPORTED);
                }else{
                    context.registerReceiver(resultReceiver, filter);
                }
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Only the scan action is registered, so the else branch just logs anything
                // unexpected.
                if (action.equals("com.rendara.smartpod.action.BARCODE_SCANNED")) {
                    String data = intent.getStringExtra("com.motorolasolutions.emdk.datawedge.data_string");
                    // Null or empty data is dropped. Otherwise the string is encoded as UTF-8; for
                    // example, "AB12" becomes four bytes that scanResult decodes back to "AB12".
                    if (data != null && data.isEmpty() == false) {
                        notifyListeners(data.getBytes(Charset.forName("utf-8")));
                    }
                } else {
                    FileLogger.logError(context, tag, "Unknown action: " + action);
                }
            }
        }
    }

    /**
     * Launch Motorola Broadcast Scanner Receiver Receiver
     */
    public void registerMotorolaReceiver() {
        // motorolaReceiver is registered for the scanner-list reply before the enumerate request
        // is sent, so the reply cannot arrive before the receiver exists.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.motorolasolutions.emdk.datawedge.api.ACTION_ENUMERATEDSCANNERLIST");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            registerReceiverForAndroidVersionUpsideDownAndAbove(motorolaReceiver,filter,Context.RECEIVER_EXPORTED);
        }else{
            registerReceiver(motorolaReceiver, filter);
        }
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.motorolasolutions.emdk.datawedge.api.ACTION_ENUMERATESCANNERS");
        getAppContext().sendBroadcast(broadcastIntent);
    }

    /**
     * Same pattern for the other request form: the same motorolaReceiver also listens on
     * RESULT_ACTION, and the request asks for scanner enumeration with an empty extra value.
     */
    public void registerZebraReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.symbol.datawedge.api.RESULT_ACTION");
        filter.addCategory("android.intent.category.DEFAULT");
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            registerReceiverForAndroidVersionUpsideDownAndAbove(motorolaReceiver,filter,Context.RECEIVER_EXPORTED);
        }else{
            registerReceiver(motorolaReceiver, filter);
        }
        Intent intent = new Intent();
        intent.setAction("com.symbol.datawedge.api.ACTION");
        intent.putExtra("com.symbol.datawedge.api.ENUMERATE_SCANNERS", "");
        // Sent through the plugin's own sendBroadcast, while registerMotorolaReceiver sends
        // through the application context.
        this.sendBroadcast(intent);
    }

    /**
     * Remove Registered Receiver for Motorola
     */
    public void unregisterMotorolaReceiver() {
        try {
            if (motorolaReceiver != null) {
                // motorolaReceiver is nulled after unregistering, so repeated calls from onReceive
                // and onDestroy do nothing.
                unregisterReceiver(motorolaReceiver);
                motorolaReceiver = null;
            }
        } catch (Exception ex) {
            FileLogger.logError(getAppContext(), "BarcodeScanningPlugin", "unregisterMotorolaScannerBroadcastReceiver() " + ex.getMessage());
        }
    }

    /**
     * This class Manages respective Motorola Receiver
     */
    class MotorolaScannerReceiver extends BroadcastReceiver{
        /**
         * Callback of the detectInternalScanner call that created this receiver; onReceive
         * unregisters the receiver before answering it.
         */
        private final CallbackContext callbackContext;

        public MotorolaScannerReceiver(CallbackContext callbackContext) {
            this.callbackContext = callbackContext;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle extras = intent.getExtras();
            PluginResult result;
            String[] scannerList = null;
            StringBuilder devices = new StringBuilder();
            //If result from device enumeration (Zebra)
            if (action.equals("com.symbol.datawedge.api.RESULT_ACTION")) {
                // Reply on RESULT_ACTION: each enumerated scanner is a Bundle, and its
                // SCANNER_NAME is collected into scannerList.
                ArrayList<String> scannerLst = new ArrayList<>();
                if (intent.hasExtra("com.symbol.datawedge.api.RESULT_ENUMERATE_SCANNERS")) {
                    //Here you need to get Value directly from DW RESULT_ENUMERATE_SCANNERS  and store into ArrayList.
                    ArrayList<Bundle> enumeratedList = (ArrayList<Bundle>)intent.getSerializableExtra("com.symbol.datawedge.api.RESULT_ENUMERATE_SCANNERS");
                    if (enumeratedList != null && enumeratedList.size() > -1) {
                        for (Bundle bundle : enumeratedList) {
                            String scannerName = bundle.getString("SCANNER_NAME");
                            scannerLst.add(scannerName);
                        }
                        scannerList = scannerLst.toArray(new String[scannerLst.size()]);
                    }
                }
            }
            //If the scanner list comes from the enumerated scanner list action
            if (action.equals("com.motorolasolutions.emdk.datawedge.api.ACTION_ENUMERATEDSCANNERLIST")) {
                // Reply on the enumerated-list action: the names arrive as a string array.
                scannerList = extras.getStringArray("DWAPI_KEY_ENUMERATEDSCANNERLIST");
            }
            // Unregistering on the first reply means only one of the two requested replies reaches
            // the callback.
            unregisterMotorolaReceiver();
            boolean isInternalScannerDetected = false;
            // A reply without a scanner list, such as a RESULT_ACTION without the enumeration
            // extra, leaves scannerList null and reports false.
            if (scannerList != null) {
                for (String device : scannerList) {
                    devices.append(device);
                    devices.append(',');
                    // Matching stops at the first internal scanner name. For example, ["Bluetooth
                    // Scanner","2D Imager","Other"] logs "Bluetooth Scanner,2D Imager," and
                    // reports true.
                    if ("Serial SSI Scanner".equals(device) || "2D Imager".equals(device) || "2D Barcode Imager".equals(device) || "2D Barcode Imager".equals(device)) {
                        isInternalScannerDetected = true;
                        // break immediately to ensure that the result is set as soon as possible
                        break;
                    }
                }
            }
            FileLogger.logInfo(context, "BarcodeScanningPlugin", "Detected Motorola scanners: " + devices.toString() + " hasInternalScanner: " + isInternalScannerDetected);
            // Sent without keepCallback, so it finishes the detectInternalScanner callback.
            result  = new PluginResult(PluginResult.Status.OK, isInternalScannerDetected);
            callbackContext.sendPluginResult(result);
        }
    }

    public void registerTopiconReceiver(){
        FileLogger.logInfo(getAppContext(), "BarcodeScanningPlugin", "dt5RegisterAndBroadcast()");
        IntentFilter dt5ScanFilter = new IntentFilter();
        dt5ScanFilter.addAction(dt5Action);
        // A new receiver instance is created on each call and not kept in a field; it starts
        // topiconController when the trigger broadcast arrives.
        TopiconScanReceiver dt5ScanReceiver = new TopiconScanReceiver();

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            registerReceiverForAndroidVersionUpsideDownAndAbove(dt5ScanReceiver, dt5ScanFilter, Context.RECEIVER_EXPORTED);
        }else {
            registerReceiver(dt5ScanReceiver, dt5ScanFilter);
        }
    }

    class TopiconScanReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            FileLogger.logInfo(context, "TopiconBroadcastReceiver", "onReceive()");
            // Starts only when a start action has created topiconController and no earlier
            // broadcast has already started it.
            if (topiconController != null && intent.getAction().equals(dt5Action) && !dt5Sent) {
                topiconController.start();
                dt5Sent = true;
            }
        }
    }

    public void initToughpad(CallbackContext callbackContext) {
        // The Toughpad scanner is created with the activity context
        if (toughpadScanner == null) {
            // Created once with the activity; later calls only replace the callback and run
            // initialize again.
            toughpadScanner = new ToughpadScanner(cordova.getActivity());
        }
        try {
            // Set the callbackContext to JS interface
            toughpadScanner.setCallbackContext(callbackContext);
            toughpadScanner.initialize();
        } catch (Exception e) {
            // A failure finishes the callback with the error text; success is not reported from
            // this method.
            callbackContext.error("Toughpad API initialize failed: " + e);
        }
    }
}
