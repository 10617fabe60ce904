/*
 * Runs one Bluetooth discovery scan and reports matching devices to a BluetoothEventListener.
 * discover stores the class filter, checks BLUETOOTH_SCAN, cancels any ongoing scan, registers a
 * receiver for the started, finished, found and name-changed actions, and starts discovery. Every
 * broadcast goes through onDiscoveryAction; found devices are filtered by class and reported once
 * per address per run. When the run finishes, the receiver is unregistered, the found map cleared
 * and the listener told, while runStarted keeps a finished event from a cancelled earlier scan
 * from ending this run.
 */
package app.bluetooth;

import logging.Logger;

import model.BluetoothClassType;

import callbacks.BluetoothEventListener;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class DiscoveryHandler {
    private static final String TAG = "k";
    private final Context context;
    private final BluetoothAdapter adapter;
    private final BluetoothEventListener listener;
    private final Logger logger;
    /**
     * Non-null exactly while a run's receiver is registered; discover uses it to detect a run
     * already in progress.
     */
    private BroadcastReceiver discoveryReceiver;
    /**
     * Reset when the receiver is registered and set by this run's DISCOVERY_STARTED broadcast.
     */
    private boolean runStarted;
    /**
     * Keyed by device address; cleared when a run finishes so the next run reports every device
     * again.
     */
    private final Map foundDevices = new HashMap<String, BluetoothDevice>();

    private BluetoothClassType deviceType;
    /**
     * Set by discover and read by isDeviceWanted for every found or renamed device during the run.
     */
    private int bluetoothClass;

    public DiscoveryHandler(Context context, BluetoothAdapter adapter, BluetoothEventListener listener, Logger logger) {
        this.context = context;
        this.adapter = adapter;
        this.listener = listener;
        this.logger = logger;
    }

    private boolean isDeviceWanted(@NonNull BluetoothDevice device) {
        logger.log(Log.DEBUG, TAG, "isDeviceWanted() called with: BluetoothDevice = [" + device.getAddress() + "]");

        return BluetoothHelper.isDeviceWanted(device, deviceType, bluetoothClass, logger);
    }

    private void onActionFound(@NonNull Intent intent) {
        logger.log(Log.DEBUG, TAG, "onActionFound() called");

        BluetoothDevice device = BluetoothHelper.getDeviceFromIntent(intent);

        if (device != null) {
            onDeviceFound(device);
        } else {
            logger.log(Log.ERROR, TAG, "Found bluetooth device, but device is null.");
        }
    }

    @SuppressLint("MissingPermission")
    private void handleNameChanged(@NonNull Intent intent) {

        if (BluetoothHelper.isAndroid12OrNewer()) {
            boolean hasPermission = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT)
                    == PackageManager.PERMISSION_GRANTED;

            if (!hasPermission) {
                listener.onPermissionDenied();
                return;
            }
        }

        BluetoothDevice device = BluetoothHelper.getDeviceFromIntent(intent);

        if (isDeviceWanted(device)) {
            logger.log(Log.DEBUG, TAG, "Device Name changed. New Name for:" + device.getAddress() + " is " + device.getName());
            onDeviceNameChanged(device);
        }
    }

    @SuppressLint("MissingPermission")
    private void onDeviceFound(@NonNull BluetoothDevice device) {
        if (BluetoothHelper.isAndroid12OrNewer()) {
            boolean hasPermission = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT)
                    == PackageManager.PERMISSION_GRANTED;

            if (!hasPermission) {
                listener.onPermissionDenied();
                return;
            }
        }

        logger.log(Log.DEBUG, TAG, "onDeviceFound() called with: device = [" + device.getName() + "]");

        if (isDeviceWanted(device) && !foundDevices.containsKey(device.getAddress())) {
            foundDevices.put(device.getAddress(), device);
            logger.log(Log.DEBUG, TAG, "onDeviceFound: Devices: " + this.foundDevices);
            listener.onDeviceFound(device);
        }
    }

    private void onDeviceNameChanged(@NonNull BluetoothDevice device) {
        logger.log(Log.DEBUG, TAG, "onDeviceNameChanged() called");

        if (listener != null) {
            listener.onDeviceNameChanged(device);
        }
    }

    /**
     * Must run only while discoveryReceiver is registered, since unregistering a receiver that is
     * not registered throws.
     */
    private void onDiscoveryFinished() {
        logger.log(Log.DEBUG, TAG, "Finished looking for bluetooth devices...");

        context.unregisterReceiver(discoveryReceiver);
        discoveryReceiver = null;

        foundDevices.clear();
        if (listener != null) {
            listener.onDiscoveryFinished();
        }
    }

    private void registerDiscoveryReceiver() {
        logger.log(Log.DEBUG, TAG, "registerDiscoveryReceiver() called");

        runStarted = false;

        discoveryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                String action = intent.getAction();

                onDiscoveryAction(intent, action);
            }
        };

        String[] actions = {
                BluetoothAdapter.ACTION_DISCOVERY_STARTED,
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED,
                BluetoothDevice.ACTION_FOUND,
                BluetoothDevice.ACTION_NAME_CHANGED
        };

        BluetoothHelper.registerReceiver(context, discoveryReceiver, actions);
    }

    @SuppressLint("MissingPermission")
    public void discover(BluetoothClassType bluetoothClassType, int bluetoothClass) {
        logger.log(Log.DEBUG, TAG, "discover() called with: bluetoothClassType = [" + bluetoothClassType + "], bluetoothClass = [" + bluetoothClass + "]");

        deviceType = bluetoothClassType;
        this.bluetoothClass = bluetoothClass;

        if (discoveryReceiver != null) {
            return;
        }

        if (BluetoothHelper.isAndroid12OrNewer()) {
            boolean hasPermission = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN)
                    == PackageManager.PERMISSION_GRANTED;

            if (!hasPermission) {
                listener.onPermissionDenied();
                return;
            }
        }

        // The cancelled scan's own DISCOVERY_FINISHED may arrive after the new receiver is
        // registered; runStarted makes onDiscoveryAction ignore it.
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }

        registerDiscoveryReceiver();

        if (adapter.startDiscovery()) {
            logger.log(Log.DEBUG, TAG, "discover(); startDiscovery() started.");
        } else {
            logger.log(Log.DEBUG, TAG, "discover(); startDiscovery() FAILED.");
            // When startDiscovery returns false no STARTED or FINISHED broadcast is expected, so
            // the run is finished here directly, unregistering the receiver and notifying the
            // listener.
            onDiscoveryFinished();
        }
    }

    /**
     * Called by the receiver created in registerDiscoveryReceiver with the intent's action; the
     * switch on a null action would throw.
     */
    public void onDiscoveryAction(@NonNull Intent intent, @NonNull String action) {
        logger.log(Log.DEBUG, TAG, "onDiscoveryAction() called with: action = [" + action + "]");

        switch (action) {
            case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                runStarted = true;
                logger.log(Log.DEBUG, TAG, "Starting to look for bluetooth devices...");
                break;

            case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                // A FINISHED before this run's STARTED belongs to the cancelled earlier discovery.
                if (runStarted) {
                    onDiscoveryFinished();
                }
                break;

            case BluetoothDevice.ACTION_FOUND:
                onActionFound(intent);
                break;

            case BluetoothDevice.ACTION_NAME_CHANGED:
                handleNameChanged(intent);
                break;

            default:
                logger.log(Log.ERROR, TAG, "Action not valid!");
                break;
        }
    }
}
