/*
 * Opens the separate DPM app from the web layer through the launchDPM action, adding a
 * launch_source_app extra to the launch intent.
 */
package com.rendara.smartpod;

import android.content.Intent;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;

public class DPMPlugin extends CordovaPlugin {

    private static CallbackContext callbackContext;

    /**
     * Launches the DPM app if it is installed.
     */
    private synchronized void launchDpm() {
        try {
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher activity, in which case nothing starts. Its intent already carries
            // FLAG_ACTIVITY_NEW_TASK, which lets it start from the application context.
            Intent launchIntent = SmartPODApplication.getAppContext().getPackageManager().getLaunchIntentForPackage("com.rendara.dpm");
            if (launchIntent != null) {
                launchIntent.putExtra("launch_source_app", "com.rendara.smartpod");
                SmartPODApplication.getAppContext().startActivity(launchIntent);
            }
        } catch (Exception e) {
            FileLogger.logError(SmartPODApplication.getAppContext(), "DPMPlugin", "launchDPM(): Failed to launch DPM " + e.getMessage());
        }
    }


    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        try {
            DPMPlugin.callbackContext = callbackContext;
            // Success is reported even when DPM is absent or fails to launch, because launchDpm
            // logs and swallows its errors.
            if (action.equals("launchDPM")) {
                launchDpm();
                callbackContext.success();
                return true;
            }
            return false;
        } catch (Exception e) {
            FileLogger.logThrowable(cordova.getActivity(), "DPMPlugin", e);
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
            return true;
        }
    }
}
