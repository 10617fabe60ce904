/*
 * Pairs a Bluetooth device and reports the outcome once through a PairingCallback. pair reads the
 * device's current bond state. A bonded device succeeds at once. A device in the bonding state
 * gets a BondStateReceiver that waits for the result. A device with no bond gets the receiver and
 * then a createBond call made through reflection. The receiver watches bond-state broadcasts for
 * the same device; when the state reaches bonded or none it unregisters itself and calls onPaired
 * or onPairingFailed. The class holds at most one receiver at a time, so a new pairing attempt
 * replaces the previous one's receiver and callback.
 */
package app.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.rendara.smartpod.FileLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BluetoothPairer {

    public interface PairingCallback {
        void onPaired(BluetoothDevice device);

        void onPairingFailed(BluetoothDevice device);
    }

    /**
     * The single registered receiver, or null when none is registered; both pair and the receiver
     * itself clear it through unregisterBondReceiver.
     */
    private BondStateReceiver bondStateReceiver;

    private void registerBondReceiver(Context context, BluetoothDevice device, PairingCallback callback) {

        // Drops any receiver left from an earlier attempt, so its callback cannot fire later and
        // the field never loses track of a registered receiver.
        unregisterBondReceiver(context);

        bondStateReceiver = new BondStateReceiver(device, callback);

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        context.registerReceiver(bondStateReceiver, filter);

        // The same receiver is registered under two filters; one Context.unregisterReceiver call
        // removes it for both.
        IntentFilter passkeyFilter = new IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST);
        context.registerReceiver(bondStateReceiver,passkeyFilter);
    }

    /**
     * Returns true only when createBond reports that bonding started; a false result or any caught
     * reflection or security exception gives false, and the exception is logged.
     */
    private boolean startPairing(Context context, BluetoothDevice device) {
        boolean result = false;

        try {

            // Any ongoing device discovery is cancelled before bonding is requested.
            if(BluetoothAdapter.getDefaultAdapter().isDiscovering()?true:false) {
                BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
            }

            // createBond is invoked through reflection
            Method createBond  = Class.forName("android.bluetooth.BluetoothDevice").getMethod("createBond");
            // createBond returns a boxed Boolean; false means the stack did not start bonding.
            boolean attempt = (Boolean) createBond.invoke(device);
            if (attempt != false) {
                FileLogger.logInfo(context, "PairingManager","Successfully started pairing, wait for it to complete");
                result = true;
            }

        } catch (SecurityException | NoSuchMethodException | InvocationTargetException
                | IllegalAccessException | ClassNotFoundException ex) {
            FileLogger.logErrorWithThrowable(context, "PairingManager","Failed to start pairing", ex);
        }

        return result;
    }

    private void unregisterBondReceiver(Context context) {

        if (bondStateReceiver != null) {

            context.unregisterReceiver(bondStateReceiver);
            bondStateReceiver = null;
        }
    }

    /**
     * The callback must be non-null. A SecurityException is only logged, so in that case neither
     * callback method is called.
     */
    public void pair(Context context, BluetoothDevice device, PairingCallback callback) {

        try {

            int bondState = device.getBondState();

            switch(bondState) {

                case BluetoothDevice.BOND_NONE: {

                    // The receiver is registered before bonding starts so that a bond-state
                    // broadcast sent right after createBond is not missed; if starting fails it is
                    // removed again before onPairingFailed.
                    registerBondReceiver(context, device, callback);

                    if (!startPairing(context, device)) {

                        FileLogger.logWarning(context,  "PairingManager","Failed to start pairing");
                        unregisterBondReceiver(context);
                        callback.onPairingFailed(device);
                    }
                }

                break;

                case BluetoothDevice.BOND_BONDING: {

                    FileLogger.logDebug(context, "PairingManager","Device is already pairing, waiting for it to complete");
                    // No new bond is requested here; the receiver only waits for the bonding
                    // already in progress to end.
                    registerBondReceiver(context, device, callback);
                }

                break;

                case BluetoothDevice.BOND_BONDED: {

                    // Already bonded: no receiver is registered and success is reported
                    // synchronously.
                    callback.onPaired(device);
                }

                break;

                default:  {

                    FileLogger.logWarning(context, "PairingManager","Unexpected bond state: " + bondState);
                    callback.onPairingFailed(device);
                }
            }

        } catch (SecurityException ex) {
            FileLogger.logErrorWithThrowable(context, "PairingManager","SecurityException", ex);
        }
    }

    /**
     * Inner (non-static) class so that it can call the enclosing pairer's unregisterBondReceiver
     * and clear its field.
     */
    private class BondStateReceiver extends BroadcastReceiver {

        private final BluetoothDevice device;
        private final PairingCallback callback;
        /**
         * Last bond state seen for the target device.
         */
        private int bondState;

        BondStateReceiver(BluetoothDevice device, PairingCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {

                // Bond-state broadcasts for every device arrive here; only the one equal to the
                // device passed to the constructor is acted on.
                BluetoothDevice device = (BluetoothDevice)intent.getExtras().get(BluetoothDevice.EXTRA_DEVICE);

                if (!device.equals(this.device)) {

                    FileLogger.logDebug(context, "PairingManager","Ignoring different device: " + device.getAddress());
                    return;
                }

                // A missing state extra defaults to BOND_NONE and is therefore reported as a
                // failure.
                bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);

                if (bondState == BluetoothDevice.BOND_BONDED) {

                    FileLogger.logInfo(context, "PairingManager","Device successfully bonded");
                    unregisterBondReceiver(context);
                    callback.onPaired(device);

                } else if (bondState == BluetoothDevice.BOND_BONDING) {

                    FileLogger.logInfo(context, "PairingManager","Device started bonding");

                } else if (bondState == BluetoothDevice.BOND_NONE) {

                    // Bonding ended without a bond, for example after it was rejected or timed
                    // out; the receiver is removed before the failure callback.
                    unregisterBondReceiver(context);
                    FileLogger.logInfo(context, "PairingManager","Device failed to bond");
                    callback.onPairingFailed(device);

                } else {

                    FileLogger.logWarning(context, "PairingManager","Unexpected bond state: " + bondState);
                }

            }
            else if(action.equals(BluetoothDevice.ACTION_PAIRING_REQUEST))
            {
                // Pairing requests need no handling here.
            }
            else {

                FileLogger.logWarning(context,"PairingManager","Unexpected action: " + action);
            }
        }
    }

}
