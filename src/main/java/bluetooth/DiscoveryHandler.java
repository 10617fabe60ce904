/*
 * Runs one Bluetooth device scan at a time and forwards its broadcasts to a DiscoveryListener.
 * startDiscovery registers a receiver only when none is active, cancels any scan already running
 * and starts a new one. The receiver reports each device that passes the optional filter once per
 * scan, by address, and forwards name changes. When the scan finishes or fails to start, the
 * receiver is unregistered, the seen list is reset and onDiscoveryFinished is sent, after which
 * startDiscovery can run again.
 */
package bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.rendara.smartpod.FileLogger;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryHandler {
    private final Context context;
    /**
     * Non-null while a scan is active; this is the check that keeps startDiscovery from starting a
     * second scan.
     */
    private BroadcastReceiver receiver = null;

    private DiscoveryListener listener = null;
    private DeviceFilter filter;

    private final Object lock = new Object();
    /**
     * Devices already reported during the current scan, compared by address.
     */
    private List discoveredDevices = new ArrayList<BluetoothDevice>();
    private final BluetoothAdapter adapter;
    /**
     * False until the STARTED broadcast for this scan arrives.
     */
    private boolean runStarted;

    public interface DiscoveryListener {
        void onDeviceFound(BluetoothDevice device);
        void onDiscoveryFinished();
        void onDeviceNameChanged(BluetoothDevice device);
    }

    public interface DeviceFilter {
        boolean accept(BluetoothDevice device);
    }

    private class DiscoveryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
                runStarted = true;
                FileLogger.printLog(Log.INFO, "BluetoothDiscoveryHandler", "Starting to look for bluetooth devices...");
            } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                // A FINISHED before this run's STARTED belongs to the cancelled earlier discovery.
                if (runStarted) {
                    finishDiscovery();
                }
            } else if (action.equals(BluetoothDevice.ACTION_FOUND)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    handleFoundDevice(device);
                } else {
                    Log.e("BluetoothDiscoveryHandler", "Found bluetooth device, but device is null.");
                }
            } else if (action.equals(BluetoothDevice.ACTION_NAME_CHANGED)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                FileLogger.printLog(Log.INFO, "BluetoothDiscoveryHandler", "Device Name changed. New Name for:" + device.getAddress() + " is " + device.getName());
                notifyNameChanged (device);
            }
        }
    }

    public DiscoveryHandler(Context context, DeviceFilter filter, DiscoveryListener listener) {
        this.context = context;
        this.filter = filter;
        this.listener = listener;
        this.discoveredDevices.clear();
        this.adapter = BluetoothAdapter.getDefaultAdapter();
    }

    private void handleFoundDevice(BluetoothDevice device) {
        if (this.filter != null && !this.filter.accept(device)) {
            return;
        }
                              
        if (this.listener != null) {
            boolean contains = false;
            // Duplicate check by address: when the same device is found twice in one scan, the
            // second find is dropped. Without a listener nothing is recorded.
            for (Object discoveredDevice1 : discoveredDevices){
                BluetoothDevice discoveredDevice = (BluetoothDevice) discoveredDevice1;                             
                if (discoveredDevice.getAddress().equals(device.getAddress())){
                    contains = true;
                }
            }
            if (!contains){
                this.listener.onDeviceFound(device);
                this.discoveredDevices.add(device);
            }
        }
    }

    private void notifyNameChanged(BluetoothDevice device) {
        if (this.listener != null) {
            this.listener.onDeviceNameChanged(device);
        }
    }

    private void finishDiscovery() {
        FileLogger.printLog(Log.INFO,"BluetoothDiscoveryHandler", "Finished looking for bluetooth devices...");
        synchronized(lock) {
            this.context.unregisterReceiver(receiver);
            receiver = null;
            // A fresh list lets the next scan report the same devices again.
            discoveredDevices = new ArrayList<BluetoothDevice>();
        }

        if (this.listener != null) {
            this.listener.onDiscoveryFinished();
        }
    }

    public void startDiscovery() {
        synchronized (lock) {
            if (receiver == null) {
                if (this.adapter.isDiscovering()) {
                    this.adapter.cancelDiscovery();
                }

                IntentFilter filter = new IntentFilter();
                filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
                filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
                filter.addAction(BluetoothDevice.ACTION_FOUND);
                filter.addAction(BluetoothDevice.ACTION_NAME_CHANGED);

                // Reset before registering, so that a FINISHED left over from the scan cancelled
                // above is ignored.
                runStarted = false;
                receiver = new DiscoveryReceiver();
                this.context.registerReceiver(receiver, filter);

                if (this.adapter.startDiscovery()) {
                    FileLogger.logInfo(this.context, "BluetoothDiscoveryHandler", "discover(); startDiscovery() started.");
                } else {
                    FileLogger.logError(this.context, "BluetoothDiscoveryHandler", "discover(); startDiscovery() FAILED.");
                    // When the adapter refuses to start, the receiver is removed at once and the
                    // listener still gets onDiscoveryFinished.
                    finishDiscovery();
                }
            }
        }
    }
}
