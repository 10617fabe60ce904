package com.rendara.smartpod;

import android.content.Context;

import app.barcode.e_2;

import org.apache.cordova.CallbackContext;

/**
 * Hands each serial read result to the Cordova callback. It calls d() on the reader after both
 * data and error.
 */
public class SerialDataCallback implements d4.i_2.b_2 {
    private final Context context;
    private CallbackContext callbackContext;
    private e_2 reader;
    private static SerialDataCallback instance;
    public SerialDataCallback(Context context, CallbackContext callbackContext) {
        this.context = context;
        this.callbackContext = callbackContext;
    }

    /**
     * Not synchronized. Later calls return the first instance and ignore their arguments;
     * setCallbackAndReader replaces the callback.
     */
    public static SerialDataCallback getInstance(Context context, CallbackContext callbackContext) {
        if (instance == null) {
            instance = new SerialDataCallback(context, callbackContext);
        }

        return instance;
    }

    /**
     * setCallbackAndReader must have supplied a reader before data or errors arrive.
     */
    @Override
    public void a(byte[] data) {
        FileLogger.logInfo(context, "TAG", "onDataReceived()");
        // The decoded string only tests for empty data. The reader gets the raw bytes, and zero
        // bytes send no result.
        String dataResult = new String(data);
        if (!dataResult.isEmpty()) {
            callbackContext.sendPluginResult(reader.b(data, true));
        }
        reader.d();
    }

    @Override
    public void b(String message) {
        FileLogger.logError(context, "TAG", "onError()" + message);
        reader.d();
    }

    public void setCallbackAndReader(CallbackContext callbackContext, e_2 reader) {
        this.callbackContext = callbackContext;
        this.reader = reader;
    }
}
