/*
 * Opens and closes the locked PDF viewer through PdfViewerController for the showPDF and closePDF
 * actions, answering each with NO_RESULT.
 */
package com.rendara.smartpod;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class DocumentViewerPlugin extends BasePlugin {

    private final String TAG = "DocumentViewerPlugin";

    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
        if (action.equals("showPDF")) {
            String path = data.getString(0);
            int lockTimeMinutes = data.getInt(1);

            // Minutes become milliseconds in int arithmetic, so 5 gives 300000; values above 35791
            // exceed the int range.
            PdfViewerController.getInstance().showPdf(getActivity(), path, lockTimeMinutes * 60 * 1000);

            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.NO_RESULT));
            return true;
        } else if (action.equals("closePDF")) {
            PdfViewerController.getInstance().closeLockedViewer(getActivity());

            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.NO_RESULT));
            return true;
        }

        return false;
    }
}
