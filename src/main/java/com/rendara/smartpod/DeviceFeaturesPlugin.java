/*
 * Answers the getDeviceFeatures action with a JSON object of hardware capabilities read from the
 * PackageManager. It covers GPS, landscape and portrait screens, Wi-Fi, Bluetooth, any camera, and
 * camera barcode scanning. The action name is matched case-insensitively, and other actions return
 * false.
 */
package com.rendara.smartpod;

import android.content.pm.PackageManager;
import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceFeaturesPlugin extends CordovaPlugin {
    private boolean hasGps(PackageManager packageManager) {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
    }

    /**
     * Package-private and static, so other classes in this package can use the portrait check
     * without an instance.
     */
    static boolean hasPortraitScreen(PackageManager packageManager) {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_SCREEN_PORTRAIT);
    }

    /**
     * FEATURE_CAMERA means a rear-facing camera, so barcode scanning needs a rear camera plus
     * portrait support.
     */
    private boolean hasCameraBarcodeScanner(PackageManager packageManager) {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA) && hasPortraitScreen(packageManager);
    }

    private boolean hasLandscapeScreen(PackageManager packageManager) {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_SCREEN_LANDSCAPE);
    }

    private boolean hasWifi(PackageManager packageManager) {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_WIFI);
    }

    private boolean hasBluetooth(PackageManager packageManager) {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
    }

    /**
     * Unlike the barcode check, either a rear or a front camera counts for taking pictures.
     */
    private boolean hasCamera(PackageManager packageManager) {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
                || packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }

    private PluginResult buildDeviceFeatures() {
        FileLogger.printLog(Log.INFO, "DeviceFeaturesPlugin", "getDeviceFeatures()");
        PackageManager packageManager = cordova.getActivity().getPackageManager();

        JSONObject features = new JSONObject();

        try {
            features.put("hasGPS", hasGps(packageManager));
            features.put("hasLandscape", hasLandscapeScreen(packageManager));
            features.put("hasPortrait", hasPortraitScreen(packageManager));
            features.put("hasWiFi", hasWifi(packageManager));
            features.put("hasBluetooth", hasBluetooth(packageManager));
            features.put("canTakePictures", hasCamera(packageManager));
            features.put("canUseCameraBarcodeScanner", hasCameraBarcodeScanner(packageManager));

            return new PluginResult(PluginResult.Status.OK, features);
        } catch (JSONException e) {
            e.printStackTrace();

            Log.e("DeviceFeaturesPlugin", "getDeviceFeatures(); " +
                    "Features JSON object couldn't be made. Features not returned.");

            // On failure the caller gets a JSON_EXCEPTION status with no feature data.
            return new PluginResult(PluginResult.Status.JSON_EXCEPTION);
        }
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) {

        FileLogger.printLog(Log.INFO, "DeviceFeaturesPlugin", "action: " + action);

        if ("getDeviceFeatures".equalsIgnoreCase(action)) {
            callbackContext.sendPluginResult(buildDeviceFeatures());
            return true;
        }
        return false;
    }
}
