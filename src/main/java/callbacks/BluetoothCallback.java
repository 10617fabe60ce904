package callbacks;

import android.bluetooth.BluetoothSocket;

import model.ConnectionState;

/**
 * Events of one printer connection, from the connector, connect handler and output stream.
 */
public interface BluetoothCallback
{
    void onConnectionStateChanged(ConnectionState connectionState);

    void onPermissionDenied();

    void onConnected(BluetoothSocket bluetoothSocket);

    void onConnectionException();

    void onPrintSuccessful();

    /**
     * Runs a write on the connection's writer thread.
     */
    void execute(Runnable runnable);

    void onConnectionPermanentlyFailed(String reason);
}
