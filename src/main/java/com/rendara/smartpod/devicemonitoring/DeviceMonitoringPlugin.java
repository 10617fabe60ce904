/*
 * Cordova plugin that turns battery monitoring on or off by starting or stopping
 * BatteryMonitoringService. execute handles only monitorBattery itself. Its first argument chooses
 * enable or disable. When enabling, a second options object supplies url, authToken and
 * loggedInPollIntervalInMS, which are passed to the service as Intent extras. Every other action
 * goes to BasePlugin.
 */
package com.rendara.smartpod.devicemonitoring;

import monitoring.BatteryMonitoringService;

import android.content.Context;
import android.content.Intent;

import com.rendara.smartpod.BasePlugin;
import com.rendara.smartpod.FileLogger;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceMonitoringPlugin extends BasePlugin {
    String tag = DeviceMonitoringPlugin.class.getSimpleName();

    private void startBatteryMonitoring(CallbackContext callbackContext, JSONObject options) {
        try {
            Context ctx = getAppContext();
            Intent intent = new Intent();
            intent.setClass(ctx, BatteryMonitoringService.class);
            intent.setAction("com.rendara.smartpod.devicemonitoring.START_MONITORING_BATTERY");
            // A missing or mistyped key throws JSONException before startService runs, so the
            // service is not started and the callback receives the error message instead.
            intent.putExtra("url", options.getString("url"));
            intent.putExtra("auth_token", options.getString("authToken"));
            intent.putExtra("loggedInPollIntervalInMS", options.getInt("loggedInPollIntervalInMS"));

            ctx.startService(intent);

            callbackContext.success();
        } catch (JSONException e) {
            FileLogger.logErrorWithThrowable(getAppContext(), tag, "onEnableBatteryMonitoring()", e);
            callbackContext.error(e.getMessage());
        }
    }

    private void stopBatteryMonitoring(CallbackContext callbackContext) {
        {
            Context ctx = getAppContext();
            Intent intent = new Intent(ctx, BatteryMonitoringService.class);

            // Stopping needs only the target component in the Intent, with no action or extras.
            ctx.stopService(intent);

            callbackContext.success();
        }
    }

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        FileLogger.logInfo(getAppContext(), tag, "action: " + action);
        if ("monitorBattery".equals(action)) {
            // A missing first argument throws JSONException, which execute lets through to
            // Cordova.
            boolean enable = args.getBoolean(0);
            FileLogger.logInfo(getAppContext(), tag, "monitorBattery; enable: " + enable);
            if (enable) {
                startBatteryMonitoring(callbackContext, args.getJSONObject(1));
            }
            else {
                stopBatteryMonitoring(callbackContext);
            }
            return true;
        }

        return super.execute(action, args, callbackContext);
    }
}
