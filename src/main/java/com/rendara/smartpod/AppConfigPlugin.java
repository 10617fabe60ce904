/*
 * Answers the getAppConfig Cordova action with the configuration JSON built by AppConfig, or with
 * an error message when none can be built.
 */
package com.rendara.smartpod;

import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfigPlugin extends CordovaPlugin {
    @Override
    public boolean execute(String action,
                           JSONArray args,
                           CallbackContext callbackContext) {

        // The action name is matched ignoring case, so "GETAPPCONFIG" also works. Every other
        // action returns false and leaves the callback unanswered.
        if ("getAppConfig".equalsIgnoreCase(action)) {
            JSONObject appConfig = AppConfig.getConfigJson(cordova.getActivity());
            if (appConfig != null) {
                FileLogger.printLog(Log.DEBUG, "AppConfigPlugin", "Got App Config, sending back result.");
                callbackContext.success(appConfig);
            } else {
                Log.e("AppConfigPlugin", "getAppConfig(); App config object couldn't be made. App config not returned.");
                callbackContext.error("App config object couldn't be made. App config not returned.");
            }
            // Returns true on both the success and error paths, because the action itself was
            // recognized.
            return true;
        }

        return false;
    }
}
