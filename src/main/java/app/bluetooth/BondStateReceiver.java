/*
 * Listens for bond state change broadcasts concerning one device and turns their final outcome
 * into a PairingCallback result. Broadcasts about other devices or with other actions are only
 * logged. On BOND_NONE or BOND_BONDED it first asks its PairingHandler to unregister it, then
 * reports failure or success; BOND_BONDING is an intermediate step and waits for a later
 * broadcast.
 */
package app.bluetooth;

import logging.Logger;

import app.connection.BluetoothPairer.PairingCallback;
import callbacks.PairingHandler;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.Objects;

public class BondStateReceiver extends BroadcastReceiver {
    private static final String TAG = "j";

    @NonNull
    private final PairingCallback callback;
    @NonNull
    private final Logger logger;
    @NonNull
    private final BluetoothDevice device;
    @NonNull
    private final PairingHandler pairingHandler;

    public BondStateReceiver(@NonNull BluetoothDevice device, @NonNull PairingCallback callback, @NonNull Logger logger, @NonNull PairingHandler pairingHandler) {
        this.device = device;
        this.callback = callback;
        this.logger = logger;
        this.pairingHandler = pairingHandler;
    }

    /**
     * Unregistering before the callback ensures no further broadcast reaches this receiver once a
     * result has been delivered, even though the callback may start connecting.
     */
    private void handleDeviceBondState(@NonNull Context context, int bondState, @NonNull BluetoothDevice device) {
        logger.log(Log.DEBUG, TAG, "handleDeviceBondState() called with: bondState = [" + bondState + "], device = [" + device.getAddress() + "]");

        switch (bondState) {
            case BluetoothDevice.BOND_NONE:
                pairingHandler.stopListeningForPairProgress(context);
                logger.log(Log.DEBUG, TAG, "Device failed to bond");
                callback.onPairingFailed(device);
                break;

            case BluetoothDevice.BOND_BONDING:
                logger.log(Log.DEBUG, TAG, "Device started bonding");

                break;

            case BluetoothDevice.BOND_BONDED:
                logger.log(Log.DEBUG, TAG, "Device successfully bonded");

                pairingHandler.stopListeningForPairProgress(context);
                callback.onPaired(device);
                break;

            default:
                logger.log(Log.WARN, TAG, "Unexpected bond state: " + bondState);
                break;
        }
    }

    @Override
    public void onReceive(@NonNull Context context, @NonNull Intent intent) {
        String action = intent.getAction();

        logger.log(Log.DEBUG, TAG, "onReceive() called with: intentAction = [" + action + "]");

        if (Objects.equals(action, BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
            BluetoothDevice eventDevice = BluetoothHelper.getDeviceFromIntent(intent);

            // BluetoothDevice equality compares hardware addresses, so a different object for the
            // same address still passes.
            if (!Objects.equals(eventDevice, this.device)) {
                logger.log(Log.WARN, TAG, "Ignoring different device: " + eventDevice.getAddress());
                return;
            }

            // A broadcast without the bond state extra defaults to BOND_NONE and is therefore
            // reported as a pairing failure.
            int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
            handleDeviceBondState(context, bondState, eventDevice);
            return;
        }

        logger.log(Log.WARN, TAG, "Unexpected action: " + action);
    }
}
