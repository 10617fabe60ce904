/*
 * Brings one device to the bonded state and reports the outcome through a PairingCallback.
 * ensurePaired checks BLUETOOTH_CONNECT, then branches on the current bond state: unbonded devices
 * get a BondStateReceiver registered and createBond called, devices already bonding only get the
 * receiver, and bonded devices are reported at once. It holds at most one registered receiver,
 * which calls stopListeningForPairProgress through the PairingHandler interface before reporting a
 * final bond state.
 */
package app.bluetooth;

import logging.Logger;

import callbacks.BluetoothCallback;
import app.connection.BluetoothPairer.PairingCallback;
import callbacks.PairingHandler;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;

import java.lang.reflect.InvocationTargetException;

public class PairingManager implements PairingHandler {
    @NonNull
    private final BluetoothCallback listener;
    @NonNull
    private final Logger logger;
    /**
     * Null whenever no bond state receiver is registered by this manager.
     */
    private BondStateReceiver bondReceiver;

    public PairingManager(@NonNull Logger logger, @NonNull BluetoothCallback listener) {
        this.logger = logger;
        this.listener = listener;
    }

    /**
     * Registration happens before createBond in ensurePaired, so a bond state change broadcast
     * sent right after pairing starts is not missed.
     */
    private void startListeningForPairProgress(@NonNull Context context, @NonNull BluetoothDevice device, @NonNull PairingCallback callback) {
        logger.log(Log.DEBUG, "PairingManager", "startListeningForPairProgress() called");

        // Clean up resources from any prior listening
        stopListeningForPairProgress(context);

        // Create and register listener
        bondReceiver = BluetoothHelper.getBondStateChangeReceiver(device, callback, logger, this);
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        context.registerReceiver(bondReceiver, filter);
    }

    @SuppressLint("MissingPermission")
    private boolean startPairingDevice(@NonNull Context context, @NonNull BluetoothDevice device) {

        if (BluetoothHelper.isAndroid12OrNewer()) {
            boolean hasPermission = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_SCAN)
                    == PackageManager.PERMISSION_GRANTED;

            if (!hasPermission) {
                return false;
            }
        }
        logger.log(Log.DEBUG, "PairingManager", "startPairingDevice() called with: device = [" + device.getName() + "]");

        // Cancel discovery if active
        if (BluetoothHelper.getBluetoothAdapter(context).isDiscovering()) {
            BluetoothHelper.getBluetoothAdapter(context).cancelDiscovery();
        }

        try {
            // A false result and any reflection exception both end at return false, so the caller
            // cannot tell them apart.
            boolean pairingStarted = BluetoothHelper.createBond(device, logger);

            if (pairingStarted) {
                logger.log(Log.DEBUG, "PairingManager", "Successfully started pairing, wait for it to complete");
                return true;
            }

            logger.log(Log.WARN, "PairingManager", "Failed to start pairing");
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException e) {
            logger.log(Log.ERROR, "PairingManager", "Failed to start pairing. " + e.getMessage());
        }

        return false;
    }

    @Override
    public void stopListeningForPairProgress(@NonNull Context context) {
        logger.log(Log.DEBUG, "PairingManager", "stopListeningForPairProgress() called");

        if (bondReceiver != null) {
            context.unregisterReceiver(bondReceiver);
            bondReceiver = null;
        }

    }

    @SuppressLint("MissingPermission")
    public void ensurePaired(@NonNull Context context, @NonNull BluetoothDevice device, @NonNull PairingCallback callback) {
        if (BluetoothHelper.isAndroid12OrNewer()) {
            boolean hasPermission = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT)
                    == PackageManager.PERMISSION_GRANTED;

            if (!hasPermission) {
                listener.onPermissionDenied();
                return;
            }
        }

        logger.log(Log.DEBUG, "PairingManager", "ensurePaired() called with: device = [" + device.getName() + "]");

        // Check the current bond state to take appropriate action
        int currentState = device.getBondState();

        switch (currentState) {
            case BluetoothDevice.BOND_NONE:
                logger.log(Log.DEBUG, "PairingManager", "ensurePaired() bond state: " + currentState);
                // Not paired yet: listen for bond changes, then start pairing
                startListeningForPairProgress(context, device, callback);

                // Start pairing process
                boolean isPairingStarted = startPairingDevice(context, device);
                // The receiver is removed before onPairingFailed so it cannot report a second
                // outcome for this attempt.
                if (!isPairingStarted) {
                    stopListeningForPairProgress(context);
                    callback.onPairingFailed(device);
                }
                break;
            case BluetoothDevice.BOND_BONDING:
                // Pairing is ongoing: wait for its result
                logger.log(Log.WARN, "PairingManager", "Device is already pairing, waiting for it to complete");
                // No createBond call here; the running bond's outcome arrives through the
                // receiver.
                startListeningForPairProgress(context, device, callback);
                break;
            case BluetoothDevice.BOND_BONDED:
                // Already paired
                logger.log(Log.INFO, "PairingManager", "pairedDevice = [" + device.getAddress() + "]");
                callback.onPaired(device);
                break;
            default:
                logger.log(Log.ERROR, "PairingManager", "Unexpected bond state: " + currentState);
                // Any bond state outside the three known constants is reported as a pairing
                // failure without listening or pairing.
                callback.onPairingFailed(device);
                break;
        }
    }
}
