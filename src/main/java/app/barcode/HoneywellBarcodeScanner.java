/*
 * Bridges a Honeywell AIDC reader to a Cordova callback. initialize creates an AidcManager
 * asynchronously. Its callback closes any earlier reader and manager, creates a reader, sets
 * decoder and trigger properties, and attaches this object as listener before claiming the scanner
 * by broadcast and by reader.claim(). Reads and failures are then sent to the stored
 * CallbackContext as results that keep the callback open. The reader field is static, so every
 * instance shares and replaces the same reader.
 */
package app.barcode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.honeywell.aidc.AidcManager;
import com.honeywell.aidc.BarcodeFailureEvent;
import com.honeywell.aidc.BarcodeReadEvent;
import com.honeywell.aidc.BarcodeReader;
import com.honeywell.aidc.ScannerUnavailableException;
import com.honeywell.aidc.UnsupportedPropertyException;
import com.rendara.smartpod.FileLogger;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;

public class HoneywellBarcodeScanner implements BarcodeReader.BarcodeListener {

    /**
     * Static and shared by all instances; onManagerCreated releases and closes whatever reader is
     * stored here before replacing it.
     */
    private static BarcodeReader scanner;
    private AidcManager barcodeManager;
    Context context;
    /**
     * Null until setCallbackContext is called; scan and failure events that arrive before then
     * send nothing.
     */
    CallbackContext callbackContext;

    public HoneywellBarcodeScanner(Context context) {
        this.context = context;
    }
    /**
     * Broadcasts a claim request for the named scanner with properties that enable data intents
     * under the given action; attachReader sends it just before reader.claim().
     */
    private void claimScanner(Context context) {
        Bundle properties = new Bundle();
        properties.putBoolean("DPR_DATA_INTENT", true);
        properties.putString("DPR_DATA_INTENT_ACTION", "com.honeywell.sample.action.BARCODE_DATA");
        context.sendBroadcast(new Intent("com.honeywell.aidc.action.ACTION_CLAIM_SCANNER")
                .putExtra("com.honeywell.aidc.extra.EXTRA_SCANNER", "dcs.scanner.imager")
                .putExtra("com.honeywell.aidc.extra.EXTRA_PROPERTIES", properties));
    }
    /**
     * Runs from the AidcManager.create callback; tearing down the previous reader and manager
     * first keeps only one of each open.
     */
    private void onManagerCreated(AidcManager barcodeManager) {
        if (scanner != null) {
            scanner.removeBarcodeListener(this);
            scanner.release();
            scanner.close();
        }
        if (this.barcodeManager != null) {
            this.barcodeManager.close();
        }
        this.barcodeManager = barcodeManager;
        scanner = barcodeManager.createBarcodeReader();

        // The four setProperty calls share one try, so an unsupported property skips the ones
        // after it, but the reader is still attached below.
        try {
            scanner.setProperty("DEC_CODE39_ENABLED", false);
            scanner.setProperty("DEC_DATAMATRIX_ENABLED", true);
            scanner.setProperty("TRIG_CONTROL_MODE", "autoControl");
            scanner.setProperty("clientControl", true);

        } catch (UnsupportedPropertyException e) {
            FileLogger.logException(context, "Barcode Exception", e);
            Log.e("HoneywellBarcodeScan", "onCreated: ", e);
        }

        if (scanner != null) {
            attachReader(scanner);
        }
    }
    /**
     * Keeping the callback lets the same JavaScript callback receive later scans after an error.
     */
    private void sendErrorResult(String message) {
        if (callbackContext != null) {
            PluginResult errResult = new PluginResult(PluginResult.Status.ERROR, message);
            errResult.setKeepCallback(true);
            callbackContext.sendPluginResult(errResult);
        }
    }

    @Override
    public void onFailureEvent(BarcodeFailureEvent scannerErrorEvent) {
        sendErrorResult("Scan failed");
    }

    @Override
    public void onBarcodeEvent(BarcodeReadEvent scanEvent) {
        // Sends OK with {type: "onScan", data: barcode text} and keepCallback. If building it
        // throws, a bare ERROR result is sent without keepCallback.
        if (callbackContext != null) {
            try {
                JSONObject body = new JSONObject();
                body.put("type", "onScan");
                body.put("data", scanEvent.getBarcodeData());
                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, body);
                pluginResult.setKeepCallback(true);
                callbackContext.sendPluginResult(pluginResult);
            } catch (Exception ex) {
                FileLogger.logException(context, "Barcode Exception", ex);
                PluginResult errorResult = new PluginResult(PluginResult.Status.ERROR);
                callbackContext.sendPluginResult(errorResult);
            }
        }
    }
    /**
     * Returns at once; the reader exists and is claimed only after the manager callback runs
     * onManagerCreated.
     */
    public void initialize() {
        AidcManager.create(context,
                barcodeManager -> onManagerCreated(barcodeManager)
        );
    }
    /**
     * A ScannerUnavailableException is only printed, leaving the listener registered but the
     * reader unclaimed.
     */
    public void attachReader(BarcodeReader reader) {
        reader.addBarcodeListener(this);
        claimScanner(context);
        try {
            reader.claim();
        } catch (ScannerUnavailableException e) {
            e.printStackTrace();
        }
    }
    public void setCallbackContext(CallbackContext callbackContext) {
        this.callbackContext = callbackContext;
    }

}
