package com.rendara.analytics;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.rendara.analytics.interfaces.AnalyticsLogger;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility class for collecting and processing data usage information.
 * Provides methods for retrieving installed apps, categorizing their data usage,
 * and compiling JSON data for both individual apps and the total device usage.
 */
public class DataUsage {
    private static final String TAG = "DataUsage";
    private final Context context;
    private final AnalyticsLogger analyticsLogger;
    /**
     * Per-app values, overwritten for each app in getInstalledAppsWithDataUsage.
     */
    long wifiDataUsageInMb = 0;
    long mobileDataUsageInMb = 0;
    /**
     * Running totals in MiB, added to by every putDataUsageInObject call on this instance. Nothing
     * in this class resets them, so a second scan on the same instance adds on top of the first.
     */
    double totalSimUsage = 0;
    double totalWifiUsage = 0;
    double totalUsage = 0;
    /**
     * 7,200,000 ms, added to the current time to set the end of the stats query window.
     */
    private static final int TWO_HOURS_IN_MILLIS = 2 * 60 * 60 * 1000;

    public DataUsage(Context context, AnalyticsLogger analyticsLogger) {
        this.context = context;
        this.analyticsLogger = analyticsLogger;
    }

    /**
     * Calculates the data usage for a specified app and network type.
     *
     * @param context            Application context.
     * @param analyticsLogger    Logger instance for logging.
     * @param packageName        Package name of the app.
     * @param networkType        Network type (TYPE_WIFI or TYPE_MOBILE).
     * @return                   Data usage in megabytes.
     */
    long getDataUsage(Context context, AnalyticsLogger analyticsLogger, final String packageName, int networkType) {
        // NetworkStatsManager exists only from API 23, so older devices report 0 for every app and
        // network.
        if (getSdkInt() < Build.VERSION_CODES.M) {
            analyticsLogger.log(Log.WARN, TAG, "getDataUsage() is not supported on devices with API level < 23.");
            return 0;
        }

        long dataUsageInMb = 0;
        NetworkStatsManager networkStatsManager = (NetworkStatsManager) context.getSystemService(Context.NETWORK_STATS_SERVICE);
        PackageManager packageManager = context.getPackageManager();

        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            int uid = applicationInfo.uid;

            NetworkStats networkStats = networkStatsManager.queryDetailsForUid(
                    networkType, getSubscriberId(context, networkType),
                    getStartOfDayInMillis(), System.currentTimeMillis() + TWO_HOURS_IN_MILLIS, uid);

            // One Bucket is reused; each getNextBucket call overwrites its fields.
            NetworkStats.Bucket bucket = getBucket();
            long totalBytes = 0;

            while (networkStats.hasNextBucket()) {
                networkStats.getNextBucket(bucket);
                long rxBytes = bucket.getRxBytes();
                long txBytes = bucket.getTxBytes();
                // Bytes are summed across buckets and then converted to whole MiB with integer
                // division, so two 600 KiB buckets together count as 1.
                totalBytes += rxBytes + txBytes;
                dataUsageInMb = totalBytes / (1024 * 1024);
            }
            networkStats.close();
        } catch (PackageManager.NameNotFoundException e) {
            // Package removed or hidden since it was listed: reported as 0.
            analyticsLogger.log(Log.DEBUG, TAG, "getDataUsage() Exception: " + e.getMessage());
        } catch (Exception e) {
            // Any other failure returns whatever was summed before it, which may be a partial
            // value.
            analyticsLogger.log(Log.ERROR, TAG, "getDataUsage() Exception: " + e.getMessage());
        }
        return dataUsageInMb;
    }

    /**
     * Retrieves a list of installed apps along with their Wi-Fi and mobile data usage.
     * Apps are categorized under "mlappDataUsage" or "otherappDataUsage" based on their package name.
     *
     * @return JSON object containing app names and their data usage details.
     */
    public JSONObject getInstalledAppsWithDataUsage() {
        JSONObject dataUsageObject = DataUsage.getJSONObject();
        JSONArray otherAppsUsageArray = DataUsage.getJSONArray();
        JSONArray mlAppsUsageArray = DataUsage.getJSONArray();

        PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

        try {
            for (ApplicationInfo packageInfo : packages) {
                // Only apps whose metaData is non-null are counted; others appear in neither array
                // nor the device totals.
                if (packageInfo.metaData != null) {
                    String packageName = packageInfo.packageName;
                    String appName = packageManager.getApplicationLabel(packageInfo).toString();

                    wifiDataUsageInMb = getDataUsage(context, analyticsLogger, packageName, ConnectivityManager.TYPE_WIFI);
                    mobileDataUsageInMb = getDataUsage(context, analyticsLogger, packageName, ConnectivityManager.TYPE_MOBILE);

                    // Substring match: any package name containing "com.rendara" anywhere goes
                    // to mlappDataUsage.
                    if (packageName.contains("com.rendara")) {
                        mlAppsUsageArray.put(putDataUsageInObject(analyticsLogger, appName, wifiDataUsageInMb, mobileDataUsageInMb));
                    } else {
                        otherAppsUsageArray.put(putDataUsageInObject(analyticsLogger, appName, wifiDataUsageInMb, mobileDataUsageInMb));
                    }
                }
            }

            // totalUsage is kept on the instance; the deviceDataUsage object recomputes the same
            // sum from the two totals.
            totalUsage = totalSimUsage + totalWifiUsage;
            dataUsageObject.put("deviceDataUsage", getTotalDataUsageObject(analyticsLogger));
            dataUsageObject.put("mlappDataUsage", mlAppsUsageArray);
            dataUsageObject.put("otherappDataUsage", otherAppsUsageArray);
        } catch (JSONException e) {
            analyticsLogger.log(Log.DEBUG, TAG, "getInstalledAppsWithDataUsage " + e.getMessage());
        }

        return dataUsageObject;
    }

    /**
     * Retrieves the subscriber ID for a specified network type.
     *
     * @param context      Application context.
     * @param networkType  Network type (TYPE_MOBILE or TYPE_WIFI).
     * @return             Subscriber ID for mobile on API level 28 and below, null for mobile
     *                     on newer API levels, and an empty string for other network types.
     */
    String getSubscriberId(Context context, int networkType) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (networkType == ConnectivityManager.TYPE_MOBILE) {
            // From API 29 ordinary apps cannot read the subscriber ID, so null is passed to the
            // query instead.
            if (getSdkInt() <= Build.VERSION_CODES.P) {
                return telephonyManager.getSubscriberId();
            }
        } else {
            // Any network type other than mobile, not just Wi-Fi, gets an empty string.
            return "";
        }
        return null;
    }

    /**
     * Builds a JSON object with total data usage information.
     *
     * @param analyticsLogger Logger instance for logging.
     * @return                JSON object containing SIM, Wi-Fi, and total data usage.
     */
    public JSONObject getTotalDataUsageObject(AnalyticsLogger analyticsLogger) {
        JSONObject totalDataUsage = null;
        try {
            totalDataUsage = DataUsage.getJSONObject();
            // The totals are built only from whole-MiB longs, so they carry no fraction.
            totalDataUsage.put("simUsage", totalSimUsage);
            totalDataUsage.put("wifiUsage", totalWifiUsage);
            totalDataUsage.put("totalUsage", totalWifiUsage + totalSimUsage);
        } catch (JSONException e) {
            analyticsLogger.log(Log.ERROR, TAG, "getTotalDataUsageObject: " + e.getMessage());
        }
        // Null if a put failed.
        return totalDataUsage;
    }

    /**
     * Builds a JSON object representing data usage for a specific app.
     *
     * @param analyticsLogger   Logger instance for logging.
     * @param appName           Name of the app.
     * @param wifiUsageInMb     Wi-Fi data usage in megabytes.
     * @param simUsageInMb      SIM data usage in megabytes.
     * @return                  JSON object containing app name, Wi-Fi, SIM, and total data usage.
     */
    public JSONObject putDataUsageInObject(AnalyticsLogger analyticsLogger, String appName, long wifiUsageInMb, long simUsageInMb) {
        JSONObject appDataUsage = null;
        try {
            appDataUsage = DataUsage.getJSONObject();
            appDataUsage.put("appName", appName);
            appDataUsage.put("simUsage", simUsageInMb);
            appDataUsage.put("wifiUsage", wifiUsageInMb);
            appDataUsage.put("totalUsage", simUsageInMb + wifiUsageInMb);
        } catch (JSONException e) {
            analyticsLogger.log(Log.DEBUG, TAG, "getInstalledAppsWithDataUsage: " + e.getMessage());
        }

        // Totals are updated even when building the JSON object failed, so they can include apps
        // missing from the arrays.
        totalWifiUsage += wifiUsageInMb;
        totalSimUsage += simUsageInMb;
        return appDataUsage;
    }

    /**
     * Returns the start of the day (00:00) fifteen days before the current date, in milliseconds.
     *
     * @return Timestamp in milliseconds for the start of that day.
     */
    private long getStartOfDayInMillis() {
        Calendar calendar = Calendar.getInstance();
        // Example: called at 14:30 on the 20th, this yields 00:00:00.000 on the 5th in the default
        // time zone, so the query window spans just over 15 days.
        calendar.add(Calendar.DATE, -15);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Returns a new Bucket object for storing network data usage statistics.
     *
     * @return A new Bucket object.
     */
    public static NetworkStats.Bucket getBucket() {
        return new NetworkStats.Bucket();
    }

    /**
     * Returns a new JSONArray object to store JSON data.
     *
     * @return A new JSONArray object.
     */
    public static JSONArray getJSONArray() {
        return new JSONArray();
    }

    /**
     * Returns a new JSONObject object to store JSON data.
     *
     * @return A new JSONObject object.
     */
    public static JSONObject getJSONObject() {
        return new JSONObject();
    }

    /**
     * Returns the SDK integer version of the current device.
     *
     * @return The SDK integer version.
     */
    static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }
}
