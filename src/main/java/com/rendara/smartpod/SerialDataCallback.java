/*
 * Logs each scanner result and, when the result has content, sends it through the stored Cordova
 * callback context; a single shared instance is kept in a static field. setCallbackAndReader must
 * run before the scanner delivers data or an error, because both handlers call methods on reader.
 */
package com.rendara.smartpod;

import android.content.Context;

import app.barcode.ScanSession;
import app.scanner2.ScannerManager;

import org.apache.cordova.CallbackContext;

/**
 * Hands each serial read result to the Cordova callback. It calls stopScan() on the reader after both
 * data and error.
 */
public class SerialDataCallback implements ScannerManager.ScannerCallback {
    private final Context context;
    private CallbackContext callbackContext;
    private ScanSession reader;
    private static SerialDataCallback instance;
    public SerialDataCallback(Context context, CallbackContext callbackContext) {
        this.context = context;
        this.callbackContext = callbackContext;
    }

    /**
     * Not synchronized. Once an instance exists, later arguments are not applied, so
     * setCallbackAndReader is how the callback context is changed.
     */
    public static SerialDataCallback getInstance(Context context, CallbackContext callbackContext) {
        if (instance == null) {
            instance = new SerialDataCallback(context, callbackContext);
        }

        return instance;
    }

    @Override
    public void onData(byte[] data) {
        FileLogger.logInfo(context, "TAG", "onDataReceived()");
        // The bytes are decoded with the platform default charset only to test for emptiness, and
        // the raw bytes go to buildScanResult. Empty data sends nothing but still stops the scan.
        String dataResult = new String(data);
        if (!dataResult.isEmpty()) {
            callbackContext.sendPluginResult(reader.buildScanResult(data, true));
        }
        reader.stopScan();
    }

    @Override
    public void onError(String message) {
        // Errors are only logged; the callback context receives no result for them.
        FileLogger.logError(context, "TAG", "onError()" + message);
        reader.stopScan();
    }

    public void setCallbackAndReader(CallbackContext callbackContext, ScanSession reader) {
        this.callbackContext = callbackContext;
        this.reader = reader;
    }
}
