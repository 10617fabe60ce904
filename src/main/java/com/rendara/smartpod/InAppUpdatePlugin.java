/*
 * Handles the "update" action by asking Google Play for AppUpdateInfo asynchronously. If a
 * flexible update has already finished downloading, it completes the install. Otherwise it starts
 * the flexible update flow when one is available and allowed, then sends the info's string form to
 * JavaScript. Fetch failures reach the callback as an error. The DOWNLOADED path sends no result
 * at all.
 */
package com.rendara.smartpod;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import android.content.IntentSender;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;

public class InAppUpdatePlugin extends CordovaPlugin {

    /**
     * Request code passed to startUpdateFlowForResult to identify the flow's activity result.
     */
    public int requestCode = 7;
    private AppUpdateManager updateManager;
    /**
     * Both fields are recreated on every "update" call.
     */
    private Task<AppUpdateInfo> updateTask;
    /**
     * An OK result is sent whether or not the flow actually started; a failure to start is only
     * logged.
     */
    private void sendUpdateInfo(AppUpdateInfo info, CallbackContext callbackContext) {
        if(info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE))
        {
            startUpdate(info);
        }
        PluginResult result = new PluginResult(PluginResult.Status.OK, info.toString());
        callbackContext.sendPluginResult(result);
    }

    private void handleUpdate(CallbackContext callbackContext, AppUpdateInfo info) {
        FileLogger.logInfo(cordova.getActivity(), "InAppUpdatePlugin", "Update received: " + info.availableVersionCode() + " - available -" + info.updateAvailability() + " - flex - " + info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE));
        // This branch calls completeUpdate and never answers the callback.
        if(info.installStatus() == InstallStatus.DOWNLOADED) {
            updateManager.completeUpdate();
        } else {
            sendUpdateInfo(info, callbackContext);
        }
    }

    private void startUpdate(AppUpdateInfo info){
        //Request update
        try {
            updateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, cordova.getActivity(), requestCode);
        } catch (IntentSender.SendIntentException e) {
            FileLogger.logError(cordova.getActivity(), "InAppUpdatePlugin", "Failed to start update flow " + e);
        }
    }

    @Override
    public boolean execute(String action, JSONArray data, final CallbackContext callbackContext) {
        if (action.equals("update")) {
            updateManager = AppUpdateManagerFactory.create(cordova.getContext());
            updateTask = updateManager.getAppUpdateInfo();
            try {
                // The listeners run later, on task completion, and execute returns true straight
                // away.
                updateTask.addOnSuccessListener(info -> {
                    handleUpdate(callbackContext, info);
                }).addOnFailureListener(e -> {
                    FileLogger.logError(cordova.getActivity(), "InAppUpdatePlugin", "Failed to fetch update info " + e);
                    callbackContext.error("Failed to fetch update info");
                });
            } catch(Exception e) {
                FileLogger.logError(cordova.getActivity(), "InAppUpdatePlugin", "Failed to fetch update info " + e);
                // Only synchronous failures while registering the listeners reach this path.
                PluginResult result = new PluginResult(PluginResult.Status.JSON_EXCEPTION);
                callbackContext.sendPluginResult(result);
            }
            return true;
        } else {
            callbackContext.error("\"" + action + "\" is not a recognized action.");
            return false;
        }
    }
}
