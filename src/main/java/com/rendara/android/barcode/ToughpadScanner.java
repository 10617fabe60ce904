/*
 * Bridges the Toughpad barcode API to a Cordova callback. initialize starts the API connection.
 * onApiConnected then takes the first reader, registers this object for reads and enables it, and
 * onApiDisconnected drops the reader. Each read goes out as a kept result, so the same callback
 * receives later scans. A set-up failure goes out once through error().
 */
package com.rendara.android.barcode;

import android.app.Activity;

import com.panasonic.toughpad.android.api.ToughpadApi;
import com.panasonic.toughpad.android.api.ToughpadApiListener;
import com.panasonic.toughpad.android.api.barcode.BarcodeData;
import com.panasonic.toughpad.android.api.barcode.BarcodeListener;
import com.panasonic.toughpad.android.api.barcode.BarcodeReader;
import com.panasonic.toughpad.android.api.barcode.BarcodeReaderManager;
import com.rendara.smartpod.FileLogger;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;

import java.util.List;

/**
 * Panasonic Toughpad built-in scanner. Once the Toughpad API connects, the first barcode reader is
 * enabled and each scan is forwarded to the Cordova callback as {"type":"onScan","body":...}.
 */
class ToughpadScanner implements ToughpadApiListener, BarcodeListener {

    private static final String TAG = "ToughpadBarcodeScanner";

    /**
     * How long the reader stays enabled waiting for a trigger, in milliseconds.
     */
    private static final long ENABLE_TIMEOUT_MS = 10000;

    private final Activity activity;
    /**
     * Null until setCallbackContext; every send checks for it first.
     */
    private CallbackContext callbackContext;
    private BarcodeReader reader;

    public ToughpadScanner(Activity activity) {
        this.activity = activity;
    }

    public void setCallbackContext(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    /**
     * Connects to the Toughpad API; the reader is set up in onApiConnected.
     */
    public void initialize() {
        FileLogger.logInfo(activity.getApplicationContext(), TAG, "initialize()");
        ToughpadApi.initialize(activity, this);
    }

    @Override
    public void onApiConnected(int version) {
        FileLogger.logInfo(activity.getApplicationContext(), TAG, "onApiConnected(); version: " + version);
        try {
            List<BarcodeReader> readers = BarcodeReaderManager.getBarcodeReaders();
            // A null or empty list reports an error and leaves the reader null.
            if (readers == null || readers.isEmpty()) {
                sendError("No Toughpad barcode reader found");
                return;
            }
            reader = readers.get(0);
            reader.addBarcodeListener(this);
            // Enabling comes after the listener is added, so a scan made right after enabling
            // still reaches onRead.
            reader.enable(ENABLE_TIMEOUT_MS);
        } catch (Exception e) {
            FileLogger.logException(activity.getApplicationContext(), TAG, e);
            sendError("Toughpad barcode reader could not be enabled: " + e);
        }
    }

    @Override
    public void onApiDisconnected() {
        FileLogger.logInfo(activity.getApplicationContext(), TAG, "onApiDisconnected()");
        // Cleared so the next connect takes a reader again from the manager.
        reader = null;
    }

    @Override
    public void onRead(BarcodeReader barcodeReader, BarcodeData barcodeData) {
        // Scans that arrive before setCallbackContext are dropped.
        if (callbackContext != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("type", "onScan");
                // Whitespace around the text is trimmed. A null text throws and ends up in the
                // catch as a bare error.
                json.put("body", barcodeData.getTextData().trim());
                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, json);
                // Keeps the callback open, so each scan reaches the same JavaScript callback.
                pluginResult.setKeepCallback(true);
                callbackContext.sendPluginResult(pluginResult);
            } catch (Exception e) {
                // This ERROR result is not kept, so Cordova ends the callback.
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
            }
        }
    }

    private void sendError(String message) {
        if (callbackContext != null) {
            // error() sends a result that is not kept, so later scans have no open callback to
            // reach.
            callbackContext.error(message);
        }
    }
}
