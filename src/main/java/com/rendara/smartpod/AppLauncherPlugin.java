package com.rendara.smartpod;

import android.content.Intent;
import android.content.pm.PackageManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;

/**
 * Starts another installed app by package name for the web layer.
 */
public class AppLauncherPlugin extends CordovaPlugin {

    /**
     * Launches the app with the given package name.
     * @param appName The package name of the app to launch
     * @param callbackContext The context used to communicate the result back to the PBF
     *
     */

    private synchronized void launchApp(String appName, CallbackContext callbackContext) {
        try {

            // The method is synchronized on the plugin instance, so concurrent launch requests run
            // one at a time.
            PackageManager packageManager = SmartPODApplication.getAppContext().getPackageManager();

            //get the intent for the App

            Intent launchIntent = packageManager.getLaunchIntentForPackage(appName);


            //start the activity if the app has a launch intent; without one the app is not installed
            if (launchIntent != null) {
                SmartPODApplication.getAppContext().startActivity(launchIntent);

                callbackContext.success();
                FileLogger.logInfo(cordova.getContext(), "AppLauncherPlugin",
                        "launchApp(): Succeeded in launching the application: " + appName);

            } else {
                callbackContext.error("Application not installed: " + appName);
            }

        } catch (Exception exception) {

            // Any exception thrown while launching is returned as an error callback with its
            // message.
            callbackContext.error(exception.getMessage());
            FileLogger.logError(cordova.getContext(), "AppLauncherPlugin",
                    "launchApp(): Failed to launch application: " + appName + " " + exception.getMessage());

        }

    }

    /**
     * The function that gets invoked from the core component plugin code.
     * @param action The action that instigated this plugin call (sourced from the pbf)
     * @param args The arguments passed to the plugin.
     * @param callbackContext The context used to communicate the result back to the PBF.
     * @return True if the action is supported; otherwise false.
     *
     */

    @Override
    public boolean execute(String action
            , JSONArray args
            , CallbackContext callbackContext) {

        FileLogger.logInfo(cordova.getContext(), "action: ", action);
        try {
            if (action.equals("launchApp")) {

                // args[0] is the package name. If it is missing, the exception is only logged and
                // false is returned.
                String packageName = args.getString(0);
                launchApp(packageName, callbackContext);
                return true;

            } else {
                // Error return. This is triggered when an action is not recognised.
                callbackContext.error("Unsupported action");

                FileLogger.logInfo(cordova.getContext(), "AppLauncherPlugin",
                        "execute(): Unsupported action");

            }

        } catch (Exception ex) {
            FileLogger.logError(cordova.getContext(), "AppLauncherPlugin", ex.getMessage());
        }
        // Reached for unsupported actions and on exceptions. launchApp itself returns true even
        // when the launch fails, since the result goes through the callback.
        return false;
    }
}
