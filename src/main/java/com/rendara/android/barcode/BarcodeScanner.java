/*
 * Drives a CipherLab reader for a Cordova caller. initApi gets the ReaderManager and registers a
 * receiver for the reader service's SERVICE_CONNECTED broadcast. When that broadcast arrives, the
 * receiver applies an output configuration, activates the reader if it isn't connected and
 * attaches this object as its ReaderCallback. From then on each decoded barcode reaches onDecoded,
 * which forwards it to the CallbackContext given through setCallbackContext. onDestroy unregisters
 * the receiver and releases the reader. The receiverRegistered flag keeps initApi and onDestroy
 * from unregistering a receiver that isn't registered.
 */
package com.rendara.android.barcode;

import app.ime.ImeEventType;
import app.ime.ImeKey;
import app.ime.SuffixMode;
import app.ime.SupportState;
import app.reader.ReaderManager;

import app.service.ReaderCallback;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

import com.cipherlab.barcode.decoderparams.ReaderOutputConfiguration;
import com.rendara.smartpod.FileLogger;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;

class BarcodeScanner extends Activity implements ReaderCallback {

    IntentFilter intentFilter;
    private ReaderManager reader;
    private ReaderCallback listener = null;
    private Activity activity;
    private String logTag = "CipherLabsBarcodeScanner";
    private CallbackContext callbackContext;
    private boolean receiverRegistered = false;

    public BarcodeScanner(Context context) {
        // The context must be an Activity, or the cast throws ClassCastException; receivers are
        // registered on that activity.
        this.activity = (Activity) context;
    }

    /**
     * This method is called every single time a bar code is captured successfully.
     *
     * @param data The bar code value that has been captured by the scanner.
     */
    @Override
    public void onDecoded(String data) {
        // Scans arriving before setCallbackContext has been called are dropped.
        if (callbackContext != null) {
            try {
                JSONObject json = new JSONObject();
                json.put("type", "onScan");
                // The result has the form {"type":"onScan","body":data}, with surrounding
                // whitespace trimmed from the body.
                json.put("body", data.trim());
                PluginResult pluginResult = new PluginResult(org.apache.cordova.PluginResult.Status.OK, json);
                // keepCallback lets the same JavaScript callback receive every later scan.
                pluginResult.setKeepCallback(true);
                callbackContext.sendPluginResult(pluginResult);
            } catch (Exception e) {
                // This result is sent without keepCallback, so Cordova treats it as the callback's
                // final result.
                callbackContext.sendPluginResult(new PluginResult(org.apache.cordova.PluginResult.Status.ERROR));
            }
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    /**
     * Initialises the barcode scanner.
     */
    public void initApi() {
        FileLogger.logInfo(activity.getApplicationContext(), logTag, "initApi()");
        try {
            // Create the reader object.
            reader = ReaderManager.getInstance(activity.getApplicationContext());
            listener = this;
            intentFilter = new IntentFilter();
            intentFilter.addAction("com.cipherlab.barcodebaseapi.SERVICE_CONNECTED");
            // Calling initApi again unregisters the earlier registration first, so the receiver is
            // never registered twice.
            if (receiverRegistered) {
                activity.unregisterReceiver(receiver);
                receiverRegistered = false;
            }
            // SERVICE_CONNECTED comes from the reader service, another app (see ReaderManagerApi).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                activity.registerReceiver(receiver, intentFilter);
            }
            // The flag is set only after registration succeeded, so an exception leaves it false.
            receiverRegistered = true;
        } catch (Exception e) {
            FileLogger.logInfo(activity.getApplicationContext(), logTag, "myReaderType: " + e);
            callbackContext.error("CipherLab API initialize failed: " + e);
        }
    }

    /**
     * Releases scanner resources.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiverRegistered) {
            activity.unregisterReceiver(receiver);
            receiverRegistered = false;
        }
        // reader stays null if initApi never ran or failed before assigning it.
        if (reader != null) {
            reader.release();
        }
    }

    public void setCallbackContext(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

    /**
     * Listens and acts on scanner related broadcasts.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Any other action reaching this receiver is ignored.
            if (intent.getAction().equals("com.cipherlab.barcodebaseapi.SERVICE_CONNECTED")) {

                // The output configuration is applied each time the service reports a connection,
                // before the reader is activated.
                ReaderOutputConfiguration config = new ReaderOutputConfiguration();
                config.a = ImeEventType.None;
                config.b = SuffixMode.SuffixData;
                config.c = ImeKey.Return;
                config.d = SupportState.FALSE;
                config.e = SupportState.FALSE;
                config.f = "";
                config.g = "";
                config.h = ':';
                config.i = "UTF-8";
                config.j = SupportState.TRUE;
                // reader was assigned in initApi before the receiver was registered, so it is
                // already set when this broadcast arrives.
                reader.applyOutputConfiguration(config);

                // setActive(true) is called only when the reader reports that it isn't connected.
                if (!reader.isConnected()) {
                    reader.setActive(true);
                }

                // The callback is attached only if initApi has already set listener.
                if (listener != null) {
                    reader.setReaderCallback(listener);
                }
            }
        }
    };
}
