package com.rendara.smartpod;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Cordova bridge for navigation actions. Only showGoogleMaps does any work; the others report
 * success immediately.
 */
public class SatNavPlugin extends BasePlugin {
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        FileLogger.printLog(Log.INFO, "SatNavPlugin", "action: " + action);

        if (action.equals("showSatNav")) {
            callbackContext.success();
            return true;
        } else if (action.equals("shutDownSatNav")) {
            callbackContext.success();
            return true;
        } else if (action.equals("showJourneyLeg")) {
            callbackContext.success();
            return true;
        } else if (action.equals("showJourneyDebrief")) {
            callbackContext.success();
            return true;
        } else if (action.equals("showGoogleMaps")) {
            openGoogleMaps(args, callbackContext);
            return true;
        }
        // Returning false tells Cordova the action is unknown.
        return false;
    }

    private void openGoogleMaps(JSONArray args, CallbackContext callbackContext) {
        String url = "";
        try {
            // A missing or non-string first argument leaves url empty, which opens Maps with no
            // data URI.
            url = args.getString(0);
        } catch (JSONException e) {
            FileLogger.printLog(Log.WARN, "SatNavPlugin", "onShowGoogleMaps: " + e.getMessage());
        }
        try {
            Intent intent;
            if (url.isEmpty()) {
                intent = new Intent(Intent.ACTION_VIEW);
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            // Restricts the intent to Google Maps. If Maps is absent, startActivity throws and the
            // callback reports the error.
            intent.setPackage("com.google.android.apps.maps");
            getActivity().startActivity(intent);
            callbackContext.success();
        } catch (Exception e) {
            callbackContext.error(e.getMessage());
        }
    }

}
