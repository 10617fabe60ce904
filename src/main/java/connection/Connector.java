/*
 * Requests a HEADSET profile proxy from the default adapter, which arrives asynchronously in the
 * listener. The listener then checks or requests the connection, closes the proxy and reports the
 * result. With no adapter or a refused request, failure is reported at once on the calling thread;
 * otherwise the callback comes later from the listener.
 */
package connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

/**
 * Connects a Bluetooth headset through the adapter's HEADSET profile proxy and reports the outcome
 * once to the callback.
 */
public class Connector {

    public interface ConnectionCallback {
        void onConnected();

        void onConnectFailed();
    }

    public void connect(Context context, final BluetoothDevice device, final ConnectionCallback callback) {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // && short-circuits: with no adapter getProfileProxy is never called and proxyRequested is
        // false.
        boolean proxyRequested = adapter != null && adapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                BluetoothHeadset headset = (BluetoothHeadset) proxy;
                // An already connected headset counts as connected without a new request.
                boolean connected = headset.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED
                        || headset.connect(device);
                // The proxy is released before the callback runs, so a throwing callback cannot
                // leave it open.
                adapter.closeProfileProxy(BluetoothProfile.HEADSET, proxy);
                if (connected) {
                    callback.onConnected();
                } else {
                    callback.onConnectFailed();
                }
            }

            @Override
            public void onServiceDisconnected(int profile) {
            }
        }, BluetoothProfile.HEADSET);

        if (!proxyRequested) {
            callback.onConnectFailed();
        }
    }
}
