/*
 * Callbacks through which ConnectHandler and ConnectedThread report to their controller, which
 * also supplies the context and the sink for received data.
 */
package bluetooth;

import android.bluetooth.BluetoothSocket;
import android.content.Context;

public interface ConnectionListener {
    void onConnected(BluetoothSocket socket, int connectionNumber);
    void onStateChanged(ConnectionState state);
    void onConnectionException(int connectionNumber);
    void onConnectionFailed(ConnectionError error);
    Context getContext();
    DataListener getDataListener();
    
    enum SecurityLevel {
        SECURE, INSECURE
    }
}
