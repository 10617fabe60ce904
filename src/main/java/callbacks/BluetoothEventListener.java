/*
 * Takes Bluetooth discovery results one device at a time, then the end of discovery, or a denied
 * permission.
 */
package callbacks;

import android.bluetooth.BluetoothDevice;

/**
 * Discovery events.
 */
public interface BluetoothEventListener
{
    void onDeviceNameChanged(BluetoothDevice bluetoothDevice);

    void onDiscoveryFinished();

    void onDeviceFound(BluetoothDevice bluetoothDevice);

    void onPermissionDenied();
}
