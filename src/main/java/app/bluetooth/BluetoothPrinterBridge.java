/*
 * Sits between a BluetoothPrinterListener and a BluetoothConnector. Public calls such as
 * connectDevice, discoverDevices and printReceipt are forwarded to the connector. As a
 * BluetoothEventListener and BluetoothCallback, the bridge also receives events back, logs them
 * and passes them on. Connection results (onConnected, onConnectionException) go back to the
 * connector. Discovery, name, state, print and permission events go to the listener. execute()
 * offers one shared worker thread, so tasks queued through it run one at a time in order. Paired
 * devices are read directly from the adapter and returned as JSON.
 */
package app.bluetooth;

import logging.Logger;
import model.BluetoothClassType;
import model.ConnectionState;
import callbacks.BluetoothCallback;
import callbacks.BluetoothEventListener;
import callbacks.BluetoothPrinterListener;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public class BluetoothPrinterBridge implements BluetoothEventListener, BluetoothCallback {
    private static final String TAG = "f";
    private final BluetoothPrinterListener printerListener;

    /**
     * Built by BluetoothHelper with this bridge passed in, and every connect, discovery and print
     * request goes through it.
     */
    BluetoothConnector connectionController;
    private final ScheduledExecutorService executor;
    Context context;
    private final Logger logger;
    BluetoothAdapter bluetoothAdapter;


    public BluetoothPrinterBridge(
            Context context,
            BluetoothPrinterListener printerListener,
            Logger logger) {

        this.context = context;
        this.printerListener = printerListener;
        this.logger = logger;
        this.connectionController = BluetoothHelper.getBluetoothHandler(
                context,
                this,
                logger);

        // A single thread, so tasks given to execute() never overlap and run in submission order.
        this.executor = Executors.newSingleThreadScheduledExecutor(BluetoothPrinterBridge::newThread);
        // The discovery methods treat a null adapter the same way as a disabled one.
        this.bluetoothAdapter = BluetoothHelper.getBluetoothAdapter(context);
    }

    /**
     * On JSONException the error is logged and an empty JSONObject is returned instead of
     * throwing.
     */
    private JSONObject buildPairedDevicesJson(Set devices) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = BluetoothHelper.devicesToJson(this.context, devices);
        } catch (JSONException e) {
            logger.log(Log.ERROR, TAG, "Unable to fetch Paired devices: " + e);
        }
        return jsonObject;
    }

    private static Thread newThread(Runnable runnable) {
        return new Thread(runnable, TAG + "-Thread");
    }

    @Override
    public void onDeviceNameChanged(BluetoothDevice bluetoothDevice) {

        // On Android 12 and later, getName() needs BLUETOOTH_CONNECT, so the check comes before
        // the log line. Without the permission, the listener gets
        // onConnectionFailed("permission_not_granted") instead of the name change.
        if (BluetoothHelper.isAndroid12OrNewer() && ContextCompat.checkSelfPermission(context, "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED){
            onPermissionDenied();
            return;
        }

        logger.log(Log.DEBUG, TAG, "onBluetoothDeviceNameChanged() called with: bluetoothDevice = [" + bluetoothDevice.getName() + "]");
        printerListener.onBluetoothDeviceNameChanged(bluetoothDevice);
    }

    @Override
    public void onDiscoveryFinished() {
        logger.log(Log.DEBUG, TAG, "onBluetoothDiscoveryFinished() called");
        printerListener.onBluetoothDiscoveryFinished();
    }

    @Override
    public void onDeviceFound(BluetoothDevice bluetoothDevice) {
        logger.log(Log.DEBUG, TAG, "onBluetoothDeviceFound() called");
        printerListener.onBluetoothDeviceFound(bluetoothDevice);
    }

    @Override
    public void onConnectionPermanentlyFailed(String str) {
        logger.log(Log.WARN, TAG, "onConnectionPermanentlyFailed: Permanently connection failed: " + str);
        printerListener.onConnectionFailed(str);
    }

    @Override
    public void onPrintSuccessful() {
        logger.log(Log.INFO, TAG, "onPrintSuccessful() called");
        printerListener.onPrintSuccessful();
    }

    @Override
    public void execute(Runnable runnable) {
        logger.log(Log.DEBUG, TAG, "execute() called");
        executor.execute(runnable);
    }

    @Override
    public void onConnectionStateChanged(ConnectionState connectionState) {
        logger.log(Log.DEBUG, TAG, "onConnectionStateChanged() called with: newState = [" + connectionState + "]");
        printerListener.onConnectionStateChanged(connectionState);
    }

    @Override
    public void onPermissionDenied() {
        logger.log(Log.ERROR, TAG, "requiredBTPermissionsNotGranted: Not granted permissions");
        // Reported as an ordinary connection failure with a fixed reason string. The listener can
        // only tell it apart from other failures by that string.
        printerListener.onConnectionFailed("permission_not_granted");
    }

    @Override
    public void onConnected(BluetoothSocket bluetoothSocket) {
        logger.log(Log.DEBUG, TAG, "connected() called");
        // Hands the open socket and the listener to the connector, and this bridge keeps no
        // reference to the socket.
        this.connectionController.onConnected(bluetoothSocket, printerListener);
    }

    @Override
    public void onConnectionException() {
        logger.log(Log.WARN, TAG, "onConnectionException() called");
        // Failures go to the connector, not to the listener. Any listener notification depends on
        // the connector.
        this.connectionController.onConnectionException();
    }

    public void cancelDiscovery() {
        logger.log(Log.DEBUG, TAG, "cancelDiscovery() called");
        this.connectionController.cancelDiscovery();
    }

    public void connectDevice(String deviceAddress, boolean isSecureConnection) {
        logger.log(Log.INFO, TAG, "connectDevice() called with: deviceAddress = [" + deviceAddress + "], isSecureConnection = [" + isSecureConnection + "]");
        this.connectionController.connectDevice(deviceAddress, isSecureConnection);
    }

    public void discoverDevices(BluetoothClassType bluetoothClassType, int bluetoothClass) {
        logger.log(Log.INFO, TAG, "discoverDevices() called with: bluetoothClassType = [" + bluetoothClassType + "], bluetoothClass = [" + bluetoothClass + "]");
        // Discovery starts only when the adapter exists and is enabled. Otherwise the listener
        // gets onBluetoothDisabled and nothing starts.
        if (this.bluetoothAdapter != null && this.bluetoothAdapter.isEnabled()) {
            this.connectionController.discoverDevices(bluetoothClassType, bluetoothClass, this);
        } else {
            printerListener.onBluetoothDisabled();
        }
    }

    public JSONObject discoverPairedDevicesJson(BluetoothClassType bluetoothClassType, int bluetoothClass) {
        logger.log(Log.INFO, TAG, "discoverDevices() called with: bluetoothClassType = [" + bluetoothClassType + "], bluetoothClass = [" + bluetoothClass + "]");
        // Collects the bonded devices that pass isDeviceWanted for the given class filter. Being a
        // HashSet, it holds each device only once.
        Set<BluetoothDevice> devices = new HashSet<BluetoothDevice>();

        // Stays empty when the adapter is missing or disabled, so the caller gets {} alongside the
        // onBluetoothDisabled event.
        JSONObject foundDevicesJson = new JSONObject();
        if (this.bluetoothAdapter != null && this.bluetoothAdapter.isEnabled()) {
            for(BluetoothDevice device : this.bluetoothAdapter.getBondedDevices()){
                if (BluetoothHelper.isDeviceWanted(device, bluetoothClassType, bluetoothClass, logger)) {
                    devices.add(device);
                }
            }
            foundDevicesJson = buildPairedDevicesJson(devices);

        } else {
            printerListener.onBluetoothDisabled();
        }

        return foundDevicesJson;
    }

    public void openBluetoothSettings(Activity activity, Intent intent) {
        logger.log(Log.DEBUG, TAG, "navToBluetoothSettings() called");
        // The caller's intent is reused with only its action replaced, so any extras or flags it
        // already carries are kept.
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        activity.startActivity(intent);
    }

    public void printReceipt(String text) {
        logger.log(Log.DEBUG, TAG, "printReceipt() called");
        // ISO-8859-1 encodes each character up to U+00FF as one byte, so "ö" becomes a single
        // byte. String.getBytes replaces characters outside that range with '?'.
        this.connectionController.print(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    public void testPrint() {
        // A fixed sample sent through printReceipt, so it uses the same encoding and connector
        // path as a real receipt. Each line ends in CRLF.
        String testText = "! 0 200 200 210 1\r\n" +
                "TEXT 4 0 35 20 *********************************************\r\n" +
                "TEXT 4 0 300 60 Test Print ök\r\n" +
                "TEXT 4 0 35 110 *********************************************\r\n" +
                "PRINT\r\n";
        logger.log(Log.DEBUG, TAG, "testPrint() called testText = ["+ testText + "]");
        printReceipt(testText);
    }
}
