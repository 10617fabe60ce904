/*
 * Events pass one way, from the printer bridge to its listener: discovery results per device,
 * connection outcomes (a failure carries a reason text), state changes and finished prints.
 */
package callbacks;

import android.bluetooth.BluetoothDevice;

import model.ConnectionState;

/**
 * What the printer bridge reports to its user (SmartphonePrintingPlugin).
 */
public interface BluetoothPrinterListener
{
    void onBluetoothDeviceNameChanged(BluetoothDevice device);

    void onBluetoothDeviceFound(BluetoothDevice device);

    void onBluetoothDiscoveryFinished();

    void onBluetoothDisabled();

    void onPrintSuccessful();

    void onConnected();

    void onConnectionFailed(String reason);

    void onConnectionStateChanged(ConnectionState connectionState);
}
