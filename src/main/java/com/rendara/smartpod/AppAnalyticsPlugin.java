/*
 * Receives analytics actions from the Cordova bridge, each carrying a JSON object as its first
 * argument, and forwards them to an AppAnalytics instance created for each call. Each recognized
 * action queues its send on the Cordova thread pool and reports success to the caller at once, so
 * the callback never reflects whether the send worked, and JSON errors in the worker only reach
 * the file log. The navigation action first gets extra fields read from the app's dictionary table
 * and CoPilot licensing state. The plugin also routes the log calls it receives as an
 * AnalyticsLogger to matching FileLogger levels.
 */
package com.rendara.smartpod;

import app.database.AppDatabase;

import android.content.Context;
import android.util.Log;

import com.rendara.analytics.AnalyticsProvider;
import com.rendara.analytics.AppAnalytics;
import com.rendara.analytics.interfaces.AnalyticsLogger;
import com.rendara.analytics.interfaces.AnalyticsRESTService;
import com.rendara.dcm6.copilot.CoPilotFacade;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing both interfaces lets execute pass this same instance twice into the AppAnalytics
 * constructor.
 */
public class AppAnalyticsPlugin extends BasePlugin implements AnalyticsLogger, AnalyticsRESTService {


    /**
     * Runs on a pool thread, so a missing or non-object first argument ends in a logged
     * JSONException instead of a callback error.
     */
    private void sendPrintingInfo(AppAnalytics appAnalytics, JSONArray args) {
        try {
            appAnalytics.sendPrintingModuleInformation(getAppContext(), args.getJSONObject(0));
        } catch (JSONException e) {
            FileLogger.logErrorWithThrowable(getAppContext(), "AppAnalyticsPlugin","Action: printingAnalytics: Error", e);
        }
    }

    private void noOp(){
        return;
    }

    /**
     * The caller gets success right after the task is queued, before sendNavigationInfo runs, so
     * the web side learns only that the request was accepted.
     */
    private void sendNavigationInfoAsync(JSONArray args, CallbackContext callbackContext, AppAnalytics appAnalytics) {
        cordova.getThreadPool().execute(() -> {
            sendNavigationInfo(args, appAnalytics);
                });
        callbackContext.success();
    }

    private void sendPaymentInfoAsync(JSONArray args, CallbackContext callbackContext, AppAnalytics appAnalytics) {
        cordova.getThreadPool().execute(() -> {
            sendPaymentInfo(appAnalytics,args);
                });
        callbackContext.success();
    }

    private void sendPrintingInfoAsync(JSONArray args, CallbackContext callbackContext, AppAnalytics appAnalytics) {
        cordova.getThreadPool().execute(() -> {
            sendPrintingInfo(appAnalytics, args);
        });
        callbackContext.success();
    }

    /**
     * Reads the raw bytes stored under key in the dictionary table and turns them into a String
     * with the platform default charset. It returns the literal "Unavailable" when the read throws
     * one of the listed crypto exceptions or yields null or zero bytes, so callers compare against
     * that marker.
     */
    private String getStoredValue(Context context, String key) {
        FileLogger.logInfo(context, "AppAnalyticsPlugin", "getData()");
        String decryptedValue = "Unavailable";
        // Starting from an empty array lets a failed read fall through to the "Unavailable"
        // default below.
        byte[] sharedPrefsValue = new byte[0];
        try {
            sharedPrefsValue = AppDatabase.getInstance(context).getDictionaryTable().getValue(key);
        } catch (IllegalBlockSizeException | BadPaddingException | InvalidAlgorithmParameterException | InvalidKeyException ex) {
            FileLogger.logError(context, "AppAnalyticsPlugin", "getData(): " + ex.getMessage());
        }

        if (sharedPrefsValue != null && sharedPrefsValue.length != 0) {
            decryptedValue = new String(sharedPrefsValue);
        }
        return decryptedValue;
    }

    /**
     * Changes and returns the object passed in. copilotLicensedBy is moved into a new
     * navigationData child, next to the stored map version, traffic flag, map region, licensing
     * state and CoPilot app version. If copilotLicensedBy is missing, getString throws and the
     * whole send is abandoned.
     */
    private JSONObject buildNavigationData(JSONObject navigationObject) throws JSONException {
        String mapVersion = getStoredValue(getAppContext(), "copilotMapVersion");
        String isActiveTraffic = getStoredValue(getAppContext(), "isActiveTraffic");
        boolean activeTraffic = false;
        // Only a stored value is parsed. parseBoolean gives true only for "true" in any case, so a
        // stored "yes" becomes false, just like a missing entry.
        if (!isActiveTraffic.equals("Unavailable")){
            activeTraffic = Boolean.parseBoolean(isActiveTraffic);
        }
        String mapRegion = getStoredValue(getAppContext(), "mapRegion");
        boolean isLicensed = CoPilotFacade.isLicensed(getAppContext());
        AnalyticsProvider analyticsProvider = new AnalyticsProvider(this, getAppContext());
        // The provider is built only to look up the installed version of the com.alk.copilot
        // package.
        String appVersion = analyticsProvider.getAppVersion("com.alk.copilot");
        String licensedBy = navigationObject.getString("copilotLicensedBy");
        // Taken off the top level so the license source appears only inside navigationData, as
        // licenseInfo.
        navigationObject.remove("copilotLicensedBy");
        JSONObject navigationObj = new JSONObject();
        navigationObj.put("appName", "CoPilot");
        navigationObj.put("appVersion", appVersion);
        navigationObj.put("mapVersion", mapVersion);
        navigationObj.put("isLicensed", isLicensed);
        navigationObj.put("isActiveTraffic", activeTraffic);
        navigationObj.put("mapRegion", mapRegion);
        navigationObj.put("licenseInfo", licensedBy);
        navigationObject.put("navigationData", navigationObj);
        FileLogger.logInfo(getAppContext(), "AppAnalyticsPlugin", "navigationObject: " + navigationObject);
        return navigationObject;
    }

    private void sendDeviceInfo(AppAnalytics appAnalytics, JSONArray args) {
        try {
            appAnalytics.sendDeviceInformation(getAppContext(), args.getJSONObject(0), true);
        } catch (JSONException e) {
            FileLogger.logErrorWithThrowable(getAppContext(), "AppAnalyticsPlugin","Action: deviceInformation: Error", e);
        }
    }

    private void sendDeviceStatInfo(AppAnalytics appAnalytics, JSONArray args) {
        try {
            appAnalytics.sendDeviceStatInformation(getAppContext(), args.getJSONObject(0), true);
        } catch (JSONException e) {
            FileLogger.logErrorWithThrowable(getAppContext(), "AppAnalyticsPlugin","Action: deviceStatistics: Error", e);
        }
    }

    private void sendDeviceAppsInfo(AppAnalytics appAnalytics, JSONArray args) {
        try {
            noOp();
            appAnalytics.sendDeviceAppsInformation(getAppContext(), args.getJSONObject(0), true);
        } catch (JSONException e) {
            FileLogger.logErrorWithThrowable(getAppContext(), "AppAnalyticsPlugin","Action: deviceAppsInformation: Error", e);
        }
    }

    private void sendDataUsageInfo(AppAnalytics appAnalytics, JSONArray args) {
        try {
            appAnalytics.sendDataUsageInfo(getAppContext(), args.getJSONObject(0), true);
        } catch (JSONException e) {
            FileLogger.logErrorWithThrowable(getAppContext(), "AppAnalyticsPlugin","Action: deviceDataUsage: Error", e);
        }
    }

    /**
     * Takes args first, unlike the other senders. A JSONException from reading the argument or
     * from building the payload is logged and nothing is sent.
     */
    private void sendNavigationInfo(JSONArray args, AppAnalytics appAnalytics) {
        try {
            JSONObject navigationData = buildNavigationData(args.getJSONObject(0));
            Log.d("AppAnalyticsPlugin", "execute() called with: navigationData = " + navigationData);
            appAnalytics.sendNavigationInformation(getAppContext(), navigationData, true);
        } catch (JSONException e) {
            FileLogger.logErrorWithThrowable(getAppContext(), "AppAnalyticsPlugin","Action: navigationInformation: Error", e);
        }
    }

    private void sendPaymentInfo(AppAnalytics appAnalytics, JSONArray args) {
        try {
            appAnalytics.sendPaymentModuleInformation(getAppContext(), args.getJSONObject(0));
        } catch (JSONException e) {
            FileLogger.logErrorWithThrowable(getAppContext(), "AppAnalyticsPlugin","Action: paymentModuleInformation: Error", e);
        }
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {
        FileLogger.logInfo(getAppContext(), "AppAnalyticsPlugin",
                           "AppAnalyticsPlugin execute() called with: action = [" +
                                action + "], args = [" +
                                args + "]");

        // This plugin is passed in both as the logger and as the REST-service interface it
        // implements.
        AppAnalytics appAnalytics = new AppAnalytics(getAppContext(), this, this);

        switch (action) {
            case "printingAnalytics":
                FileLogger.logInfo(getAppContext(), "AppAnalyticsPlugin", "Analytics printing");
                sendPrintingInfoAsync(args, callbackContext, appAnalytics);
                return true;
            case "navigationInformation":
                FileLogger.logInfo(getAppContext(), "AppAnalyticsPlugin", "Analytics navigationInformation");
                sendNavigationInfoAsync(args, callbackContext, appAnalytics);
                return true;
            case "paymentModuleInformation":
                FileLogger.logInfo(getAppContext(), "AppAnalyticsPlugin", "Analytics paymentData");
                sendPaymentInfoAsync(args, callbackContext, appAnalytics);
                return true;
            case "deviceDataUsage":
                FileLogger.logInfo(getAppContext(), "AppAnalyticsPlugin", "Action: deviceDataUsage");
                // The four device actions repeat inline the same queue-then-succeed pattern the
                // async helpers use.
                cordova.getThreadPool().execute(() -> {
                    sendDataUsageInfo(appAnalytics, args);
                });
                callbackContext.success();
                return true;
            case "deviceAppsInformation":
                FileLogger.logInfo(getAppContext(), "AppAnalyticsPlugin", "Action: deviceAppsInformation");
                cordova.getThreadPool().execute(() -> {
                    sendDeviceAppsInfo(appAnalytics, args);
                });
                callbackContext.success();
                return true;
            case "deviceInformation":
                FileLogger.logInfo(getAppContext(), "AppAnalyticsPlugin", "Action: deviceInformation");
                cordova.getThreadPool().execute(() -> {
                    sendDeviceInfo(appAnalytics, args);
                });
                callbackContext.success();
                return true;
            case "deviceStatistics":
                FileLogger.logInfo(getAppContext(), "AppAnalyticsPlugin", "Action: deviceStatistics");
                cordova.getThreadPool().execute(() -> {
                    sendDeviceStatInfo(appAnalytics, args);
                });
                callbackContext.success();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void log(int logLevel, String tag, String logMessage) {
        switch (logLevel) {
            case Log.ERROR:
                FileLogger.logError(getAppContext(), tag, logMessage);
                break;
            case Log.WARN:
                FileLogger.logWarning(getAppContext(), tag, logMessage);
                break;
            case Log.INFO:
                FileLogger.logInfo(getAppContext(), tag, logMessage);
                break;
            case Log.DEBUG:
                FileLogger.logDebug(getAppContext(), tag, logMessage);
                break;
            default:
                FileLogger.logWarning(getAppContext(), "AppAnalyticsPlugin",
                                      "log(); logLevel = [" +
                                      logLevel + "], tag = [" +
                                      tag + "], logMessage = [" +
                                      logMessage + "]");
        }
    }

    @Override
    public void processMessage(String s, byte[] bytes) {
        Log.d("AppAnalyticsPlugin", "processMessage() called with: s = [" + s + "], bytes = [" + new String(bytes) + "]");
    }
}
