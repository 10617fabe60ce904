/*
 * Ties a ScannerManager to one Cordova callback. The constructor registers the shared
 * SerialDataCallback with the scanner, and start begins reading. buildScanResult turns raw bytes
 * into an onScan JSON result. stopScan clears the plugin's dt5Sent flag and restarts reading
 * through startRetryReading.
 */
package app.barcode;

import android.content.Context;

import com.rendara.android.barcode.BarcodeScanningPlugin;
import com.rendara.smartpod.FileLogger;
import com.rendara.smartpod.SerialDataCallback;

import app.scanner2.NoPosition;
import app.scanner2.ScannerManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;

public class ScanSession {
    Context context;
    private final String TAG = "Scanner Data";
    private CallbackContext callbackContext;
    private ScannerManager scanner;
    private final ScannerManager.ScannerCallback listener = new ScannerManager.ScannerCallback() {

        @Override
        public void onData(byte[] barcode) {
            FileLogger.logInfo(context, TAG, "onDataReceived()");
            // Bytes that decode to an empty string send no result, but stopScan still runs.
            if (!new String(barcode).isEmpty()) {
                callbackContext.sendPluginResult(buildScanResult(barcode, true));
            }
            stopScan();
        }

        @Override
        public void onError(String error) {
            FileLogger.logError(context, TAG, "onError()" + error);
            stopScan();
        }
    };

    public ScanSession(Context context, CallbackContext callbackContext) {
        this.context = context;
        this.callbackContext = callbackContext;
        this.scanner = new ScannerManager(NoPosition.INSTANCE);
        // The shared callback instance is given this session and the Cordova callback before it is
        // set on the scanner.
        SerialDataCallback callback = SerialDataCallback.getInstance(context, callbackContext);
        callback.setCallbackAndReader(callbackContext, this);
        scanner.setCallback(callback);
    }
    /**
     * Example: bytes of "123" give OK {type: "onScan", body: "123"}. isKeepCallback decides
     * whether Cordova keeps the JavaScript callback for later results.
     */
    public PluginResult buildScanResult(byte[] data, boolean isKeepCallback) {
        FileLogger.logInfo(context, TAG, "getOnScanPluginResult()");
        JSONObject body = new JSONObject();
        try {
            body.put("type", "onScan");
            body.put("body", (new String(data)));
        } catch (Exception ex) {
            FileLogger.logError(context, TAG, "getOnScanPluginResult()" + ex.getMessage());
            try {
                body.put("type", "onInvalidBarcode");
            } catch (Exception ex2) {
                FileLogger.logError(context, TAG, "getOnScanPluginResult()" + ex2.getMessage());
            }
            PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, body);
            pluginResult.setKeepCallback(isKeepCallback);
            return pluginResult;
        }
        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, body);
        pluginResult.setKeepCallback(isKeepCallback);
        return pluginResult;
    }
    public void start() {
        scanner.startReading();
    }
    public void stopScan() {
        FileLogger.logInfo(context, TAG, "stopScan()");
        // Static flag on the plugin, reset before reading restarts.
        BarcodeScanningPlugin.dt5Sent = false;
        scanner.startRetryReading();
    }
}
