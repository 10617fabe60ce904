package com.rendara.smartpod;

import C1.l_2;

import Y1.a_2;
import Y1.b_2;
import Y1.c_2;

import android.content.IntentSender;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;

public class InAppUpdatePlugin extends CordovaPlugin {

    public int requestCode = 7;
    private b_2 updateManager;
    private l_2 updateTask;
    /**
     * Any update is started before the result is sent. The callback then always gets OK with the
     * string form of info.
     */
    private void sendUpdateInfo(a_2 info, CallbackContext callbackContext) {
        // 2: update available, 0: flexible update
        if(info.d() == 2 && info.b(0))
        {
            startUpdate(info);
        }
        PluginResult result = new PluginResult(PluginResult.Status.OK, info.toString());
        callbackContext.sendPluginResult(result);
    }

    private void handleUpdate(CallbackContext callbackContext, a_2 info) {
        FileLogger.logInfo(cordova.getActivity(), "InAppUpdatePlugin", "Update received: " + info.e() + " - available -" + info.d() + " - flex - " + info.b(0));
        // In this branch the callback receives no result.
        if(info.a() == 11) {
            updateManager.b();
        } else {
            sendUpdateInfo(info, callbackContext);
        }
    }

    private void startUpdate(a_2 info){
        //Request update
        try {
            updateManager.a(info, 0, cordova.getActivity(), requestCode);
        } catch (IntentSender.SendIntentException e) {
            throw new RuntimeException();
        }
    }

    @Override
    public boolean execute(String action, JSONArray data, final CallbackContext callbackContext) {
        if (action.equals("update")) {
            // Each "update" call creates a new manager and task, replacing those from earlier
            // calls.
            updateManager = c_2.a(cordova.getContext());
            updateTask = updateManager.c();
            try {
                updateTask.f(info -> {
                    a_2 updateInfo = (a_2) info;
                    handleUpdate(callbackContext, updateInfo);
                });
            } catch(Exception e) {
                // If the listener cannot be registered, the caller gets a JSON_EXCEPTION status
                // instead of update info.
                FileLogger.logError(cordova.getActivity(), "InAppUpdatePlugin", "Failed to fetch update info " + e);
                PluginResult result = new PluginResult(PluginResult.Status.JSON_EXCEPTION);
                callbackContext.sendPluginResult(result);
            }
            return true;
        } else {
            // Unknown actions get an error and return false.
            callbackContext.error("\"" + action + "\" is not a recognized action.");
            return false;
        }
    }
}
