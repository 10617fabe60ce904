package com.rendara.analytics;

import android.content.Context;
import android.util.Log;

import com.rendara.analytics.interfaces.AnalyticsLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages device-related information collection and processing.
 * Centralizes the logic for extracting data such as device details, installed apps, and usage stats.
 */
public class DeviceInfoManager {

    public static final String TAG = "DeviceInfoManager";
    private final Context context;
    private final AnalyticsLogger analyticsLogger;
    private final AnalyticsProvider analyticsProvider;

    /**
     * None of the three collaborators is checked for null before use.
     */
    DeviceInfoManager(Context context, AnalyticsLogger analyticsLogger, AnalyticsProvider analyticsProvider) {
        this.context = context;
        this.analyticsLogger = analyticsLogger;
        this.analyticsProvider = analyticsProvider;
    }

    /**
     * Collects data usage information for all installed apps.
     *
     * @return A JSONObject containing categorized data usage details for ML and other apps.
     */
    public JSONObject getDeviceDataUsageInformation() {
        // Returns the object built by DataUsage.getInstalledAppsWithDataUsage, with
        // deviceDataUsage, mlappDataUsage and otherappDataUsage keys.
        return AnalyticsHelper.getDataUsageInstance(context, analyticsLogger).getInstalledAppsWithDataUsage();
    }

    /**
     * Gathers basic details about the device, such as IMEI, manufacturer, model, and storage info.
     *
     * @return A JSONObject containing keys:
     *   - "deviceIMEI"        : The device's IMEI.
     *   - "deviceSecureId"    : The device's secure ID.
     *   - "DeviceMake"        : The manufacturer of the device.
     *   - "DeviceModel"       : The model of the device.
     *   - "TotalStorage"      : Total storage.
     *   - "TotalRAM"          : Total RAM.
     */
    public JSONObject getDeviceDetailsInfo() {
        analyticsLogger.log(Log.DEBUG, TAG, "getDeviceDetailsInfo()");
        JSONObject deviceObjectInfo = new JSONObject();
        // Each value is put separately, so one failing key does not stop the others.
        safePut(deviceObjectInfo, "deviceIMEI", analyticsProvider.getDeviceImei());
        safePut(deviceObjectInfo, "deviceSecureId", analyticsProvider.getSecureId());
        safePut(deviceObjectInfo, "DeviceMake", analyticsProvider.getManufacturer());
        safePut(deviceObjectInfo, "DeviceModel", analyticsProvider.getDeviceModel());
        safePut(deviceObjectInfo, "TotalStorage", analyticsProvider.getTotalStorage());
        safePut(deviceObjectInfo, "TotalRAM", analyticsProvider.getTotalRAM());
        analyticsLogger.log(Log.DEBUG, TAG, "getDeviceDetailsInfo() " + deviceObjectInfo);

        return deviceObjectInfo;
    }

    /**
     * Gathers statistical information about the device, such as available RAM, storage, and battery level.
     *
     * @return A JSONObject containing keys:
     *   - "availableRAM"       : Available RAM on the device.
     *   - "availableSTORAGE"   : Available storage on the device.
     *   - "OS"                 : The operating system.
     *   - "batteryLevel"       : Current battery level.
     *   - "deviceSecureId"     : The device's secure ID.
     */
    public JSONObject getDeviceStatsInfo() {
        analyticsLogger.log(Log.DEBUG, TAG, "getDeviceStatsInfo()");
        JSONObject statsObjectInfo = new JSONObject();
        safePut(statsObjectInfo, "availableRAM", analyticsProvider.getAvailableRAM());
        safePut(statsObjectInfo, "availableSTORAGE", analyticsProvider.getAvailableStorage());
        safePut(statsObjectInfo, "OS", analyticsProvider.getOperatingSystem());
        safePut(statsObjectInfo, "batteryLevel", analyticsProvider.getBatteryLevel());
        // The secure ID is included here as well as in getDeviceDetailsInfo.
        safePut(statsObjectInfo, "deviceSecureId", analyticsProvider.getSecureId());

        return statsObjectInfo;
    }

    /**
     * Collects information about installed apps into two JSONArrays filled by the analytics provider,
     * using the apps' last usage information.
     *
     * @return A List containing the two JSONArrays, in the order they are passed to the provider.
     */
    public List<JSONArray> getInstalledAppsInfo() {
        analyticsLogger.log(Log.DEBUG, TAG, "getInstalledAppsInfo()");
        JSONArray installedAppsPackageArray = new JSONArray();
        JSONArray installedAppsRendaraArray = new JSONArray();
        // Last-usage data is read before the arrays are filled, and is passed to the provider with
        // them.
        JSONObject rendaraAppsLastUsage = analyticsProvider.getAppLastUsage();
        List<JSONArray> installedAppsObject = new ArrayList<>();
        // The provider fills both arrays in place. The list holds the package array at index 0 and
        // the Rendara array at index 1.
        analyticsProvider.getInstalledAppsDetails(installedAppsPackageArray, installedAppsRendaraArray, rendaraAppsLastUsage);
        installedAppsObject.add(installedAppsPackageArray);
        installedAppsObject.add(installedAppsRendaraArray);
        analyticsLogger.log(Log.DEBUG, TAG, "getInstalledAppsInfo() installedAppsObject:" + installedAppsObject);

        return installedAppsObject;
    }

    /**
     * Safely puts a key-value pair into a JSONObject, handling exceptions to prevent crashes.
     *
     * @param jsonObject The JSONObject to modify.
     * @param key        The key to add.
     * @param value      The value to associate with the key.
     */
    void safePut(JSONObject jsonObject, String key, Object value) {
        try {
            // JSONObject.put with a null value removes the key, so a provider returning null
            // leaves the key absent rather than set to JSON null. NaN or infinite numbers throw
            // and are only logged.
            jsonObject.put(key, value);
        } catch (JSONException e) {
            analyticsLogger.log(Log.ERROR, TAG, "Failed to put key: " + key + " with value: " + value + ", Error: " + e.getMessage());
        }
    }
}
