/*
 * Builds a JSON snapshot of app capabilities and of the companion apps installed on the device,
 * from static probes that each read metadata, packages or fixed hooks. getConfigJson calls every
 * probe in turn, stores each result under a fixed key and logs most of them. Three hooks return a
 * constant false, and isScreenLockApp alone sets four keys. As a result, lock-down is reported
 * off, native email and external apps are reported usable, and CoPilot is reported neither
 * installed nor licensed. The metadata readers log a missing package and return their defaults.
 */
package com.rendara.smartpod;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.rendara.dcm6.copilot.CoPilotFacade;

import device.util.ApplicationMetadata;
import packages.AppPackageChecker;
import crypto.CryptoConfig;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AppConfig {

    /**
     * Log tag for every message written from this class.
     */
    private static String TAG = "AppConfig";

    /**
     * Hook to define if the map APIs can be used/reported as available.
     */
    public static boolean canUseRendaraMaps(Context context) {

        // Always false, so "canUseRendaraMaps" in getConfigJson is always false.
        return false;
    }

    /**
     * Reads whether call management is enabled from the application metadata.
     */
    public static boolean isCallManagementEnabled(Context context) {

        // Kept as false when the metadata lookup throws NameNotFoundException, so a lookup failure
        // reads as call management disabled.
        boolean result = false;
        try {
            result = ApplicationMetadata.getMetadataBoolean(context, "callmanagement.enabled", false);
        } catch (PackageManager.NameNotFoundException e) {
            FileLogger.logThrowable(context, TAG, e);
        }

        return result;
    }

    public static String getAppFlavour(Context context) {

        // Stays "" when the lookup fails, and then both SmartPOD Plus checks compare "" and return
        // false.
        String result = "";

        try {
            result = ApplicationMetadata.getMetadataString(context, "app.flavour", "");
        } catch (PackageManager.NameNotFoundException e) {
            FileLogger.logThrowable(context, TAG, e);
        }

        return result;
    }

    /**
     * Builds a new object on each call and returns null, not a partial object, when any put throws
     * JSONException, so callers must check for null.
     */
    public static JSONObject getConfigJson(Context context) {

        JSONObject config = new JSONObject();

        try {
            // isScreenLockApp is called four times. Because it returns false, isLockedDown and
            // isScreenLockApp are false, and canUseNativeEmail and canUseExternalApps are true.
            config.put("isLockedDown", isScreenLockApp(context));
            config.put("isScreenLockApp", isScreenLockApp(context));
            config.put("canUseNativeEmail", !isScreenLockApp(context));
            config.put("canUseExternalApps", !isScreenLockApp(context));
            boolean isCoPilotInstalled = isCoPilotInstalled(context);
            config.put("isCoPilotInstalled", isCoPilotInstalled);
            FileLogger.printLog(Log.DEBUG, TAG, "getConfigJSONObject(); isCoPilotInstalled: " + isCoPilotInstalled);
            // The version is read from CoPilotFacade even though isCoPilotInstalled reports false.
            String coPilotVersion = CoPilotFacade.getCopilotPackageVersion(context);
            config.put("coPilotVersion", coPilotVersion);
            FileLogger.printLog(Log.DEBUG, TAG, "getConfigJSONObject(); coPilotVersion: " + coPilotVersion);

            boolean wasCoPilotLicensed = false;
            // The licence is queried only when CoPilot is reported installed. With the hook
            // returning false, isLicensed is never called and wasCoPilotLicensed stays false.
            if (isCoPilotInstalled) {
                wasCoPilotLicensed = CoPilotFacade.isLicensed(context);
            }
            config.put("wasCoPilotLicensed", wasCoPilotLicensed);
            FileLogger.printLog(Log.DEBUG, TAG, "getConfigJSONObject(); wasCoPilotLicensed: " + wasCoPilotLicensed);

            boolean canUseRendaraMaps = canUseRendaraMaps(context);
            config.put("canUseRendaraMaps", canUseRendaraMaps);
            FileLogger.printLog(Log.DEBUG, TAG, "getConfigJSONObject(); canUseRendaraMaps: " + canUseRendaraMaps);

            boolean isDeviceManagementInstalled = isDeviceManagementInstalled(context);
            config.put("isDeviceManagementInstalled", isDeviceManagementInstalled);
            FileLogger.printLog(Log.DEBUG, TAG, "getConfigJSONObject(); isDeviceManagementInstalled: " + isDeviceManagementInstalled);
            // Stored as the string form of the constant, not as the object.
            config.put("defaultCipherType", CryptoConfig.DEFAULT_CIPHER_TYPE.toString());
            config.put("canUseCallManagement", isCallManagementEnabled(context));
            config.put("appFlavour", getAppFlavour(context));
            config.put("copilotConfigs", FileManager.getJSONObjectFromFile(context, "copilotConfigs.json"));
            boolean isGoogleMapsInstalled = isGoogleMapsInstalled(context);
            config.put("isGoogleMapsInstalled", isGoogleMapsInstalled);
            FileLogger.printLog(Log.DEBUG, TAG, "getConfigJSONObject(); isGoogleMapsInstalled: " + isGoogleMapsInstalled);

            // The boxed Integer goes through put(String, Object).
            Integer osVersion = DeviceUtilities.getSdkVersion();
            config.put("deviceAndroidSDKVersion", osVersion);
            FileLogger.printLog(Log.DEBUG, TAG, "getConfigJSONObject(); deviceAndroidSDKVersion: " + osVersion);

            boolean isCoPilotMapViewerInstalled = isCoPilotMapViewerInstalled(context);
            config.put("isCoPilotMapViewerInstalled", isCoPilotMapViewerInstalled);
            FileLogger.printLog(Log.DEBUG, TAG, "getConfigJSONObject(); isCoPilotMapViewerInstalled: " + isCoPilotMapViewerInstalled);

        } catch (JSONException e) {
            Log.e(TAG, "JSON Error: " + e.getMessage());
            e.printStackTrace();
            // Discards any keys already added before the failure.
            config = null;
        }

        return config;
    }

    /**
     * Hook to define if CoPilot is reported as installed.
     */
    public static boolean isCoPilotInstalled(Context context) {

        // Constant hook. getConfigJson relies on it to skip the licence check.
        return false;
    }

    public static boolean isCoPilotMapViewerInstalled(Context context) {

        // Delegates entirely to CoPilotFacade.
        return CoPilotFacade.isCoPilotMapViewerOnDevice(context);
    }

    public static boolean isDeviceManagementInstalled(Context context) {

        // Plain presence check of a fixed package name.
        return AppPackageChecker.isPackageInstalled(context, "com.rendara.devicemanagement");
    }

    public static boolean isGoogleMapsInstalled(Context context) {

        String packageName = "com.google.android.apps.maps";
        // Asks whether any activity in the maps package resolves a bare VIEW intent, rather than
        // checking package presence. A null ComponentName means no such activity, so the result is
        // false.
        Intent launchIntent = new Intent(Intent.ACTION_VIEW);
        launchIntent.setPackage(packageName);

        return launchIntent.resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean isSmartPodPlusFlavour(Context context) {

        // equals is case-sensitive, so only the exact text "SmartPODPlus" matches. For example,
        // "smartpodplus" gives false.
        return getAppFlavour(context).equals("SmartPODPlus");
    }

    public static boolean isSmartPodPlusApp(Context context) {

        // Performs the same comparison as isSmartPodPlusFlavour.
        return getAppFlavour(context).equals("SmartPODPlus");
    }

    /**
     * Hook to define if this app is used with locked down devices or not.
     */

    public static boolean isScreenLockApp(Context context) {

        // Constant hook that sets four keys of getConfigJson.
        return false;
    }

}
