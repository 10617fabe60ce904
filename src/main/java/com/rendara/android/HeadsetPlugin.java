/*
 * Cordova plugin that handles one action, "connect", which reads a Bluetooth address and a save
 * flag, starts a connection through Connector and answers the JavaScript caller once, on success
 * or failure. The field callbackContext holds the single pending caller. Each new connect first
 * ends the previous pending call with NO_RESULT. It then keeps the new call open until a connector
 * callback answers it. When save is set, a successful connection stores the device address in
 * shared preferences.
 */
package com.rendara.android;

import connection.Connector;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;
import android.widget.Toast;

import com.rendara.android.toasts.ToastHelper;
import com.rendara.smartpod.AppSharedPreferences;
import com.rendara.smartpod.BasePlugin;
import com.rendara.smartpod.FileLogger;
import com.rendara.smartpod.R;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class HeadsetPlugin extends BasePlugin {
    private Connector connector;

    private CallbackContext callbackContext;

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {

        FileLogger.printLog(Log.INFO, HeadsetPlugin.class.getSimpleName(), "action: " + action);

        if ("connect".equalsIgnoreCase(action)) {
            // The address is read from index 0 and the flag from index 1; a missing or mistyped
            // argument makes JSONArray throw JSONException out of execute.
            String address = args.getString(0);
            boolean save = args.getBoolean(1);

            if (!save) {
                // The stored headset address is overwritten before the attempt starts, so this
                // happens even if the connection later fails.
                new AppSharedPreferences().setBluetoothHeadsetMacAddress(getAppContext(), "");
            }
            connect(address, callbackContext, save);
            return true;
        }
        FileLogger.logError(getAppContext(), HeadsetPlugin.class.getSimpleName(), "Unknown action: " + action);
        // Returning false tells Cordova the action was not handled.
        return false;
    }

    private void connect(String address, final CallbackContext callbackContext, final boolean saveAddress) {
        // An earlier call still waiting for an answer is superseded: it gets NO_RESULT, and its
        // connector callbacks no longer match the field.
        if (this.callbackContext != null) {
            this.callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.NO_RESULT));
            this.callbackContext = null;
        }

        final PluginResult pluginResult = new PluginResult(PluginResult.Status.NO_RESULT);
        // keepCallback keeps the JavaScript callback open, so the later OK or ERROR from a
        // connector callback can still be delivered.
        pluginResult.setKeepCallback(true);
        callbackContext.sendPluginResult(pluginResult);

        this.callbackContext = callbackContext;

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getRemoteDevice throws IllegalArgumentException for a malformed address, which
        // propagates out of execute before any connection starts.
        final BluetoothDevice device = adapter.getRemoteDevice(address);

        connector = new Connector();
        connector.connect(getAppContext(), device, new Connector.ConnectionCallback() {
            @Override
            public void onConnected() {
                ToastHelper.showToastRes(getAppContext(), R.string.s_headsetPlugin_xpk2ss_connected, Toast.LENGTH_LONG);
                // The identity check gives each caller one answer at most; a superseded or already
                // answered call gets nothing more.
                if (HeadsetPlugin.this.callbackContext == callbackContext) {
                    HeadsetPlugin.this.callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, "Connected"));
                    HeadsetPlugin.this.callbackContext = null;
                }

                // The address is saved only after a successful connection; a failed attempt leaves
                // preferences as they were.
                if (saveAddress) {
                    new AppSharedPreferences().setBluetoothHeadsetMacAddress(getAppContext(), device.getAddress());
                }
            }
            @Override
            public void onConnectFailed() {
                if (HeadsetPlugin.this.callbackContext == callbackContext) {
                    HeadsetPlugin.this.callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, "Failed to connect"));
                    HeadsetPlugin.this.callbackContext = null;
                }
            }
        });
    }
}
