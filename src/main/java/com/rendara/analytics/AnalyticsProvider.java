/*
 * Answers each analytics question with a fresh platform read. The package manager gives versions,
 * labels, permissions and installed apps. StatFs on the data directory and ActivityManager give
 * storage and memory. The sticky battery broadcast gives the battery level, and UsageStatsManager
 * gives last use. Failures are logged through the AnalyticsLogger and become an empty or fallback
 * value instead of an exception. getInstalledAppsDetails reads the map that getAppLastUsage
 * returns, so that call comes first and its result is passed in.
 */
package com.rendara.analytics;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.rendara.analytics.interfaces.AnalyticsLogger;
import com.rendara.smartpod.DeviceUtilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads what the analytics messages report from the device: identity, memory and storage (in MB),
 * battery, granted permissions, and the installed apps with their versions and, for the company's
 * own apps (package containing "com.rendara", as DataUsage sorts them), their last use.
 */
public class AnalyticsProvider {

    private static final String TAG = "AnalyticsProvider";
    /**
     * 1,048,576 bytes. Division truncates, so 1,572,864 bytes reads as 1 MB.
     */
    private static final long MB = 1024 * 1024;
    /**
     * 30 days in milliseconds: 30 × 86,400,000 = 2,592,000,000. The 30L makes every step long
     * arithmetic.
     */
    private static final long LAST_USAGE_WINDOW_MS = 30L * 24 * 60 * 60 * 1000;

    private final AnalyticsLogger analyticsLogger;
    private final Context context;

    public AnalyticsProvider(AnalyticsLogger analyticsLogger, Context context) {
        this.analyticsLogger = analyticsLogger;
        this.context = context;
    }

    /** The installed version name of the package, or "" when it is not installed. */
    public String getAppVersion(String packageName) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            // A manifest may give no version name; it is reported as empty, the same as an
            // uninstalled package.
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            analyticsLogger.log(Log.DEBUG, TAG, "getAppVersion(): not installed: " + packageName);
            return "";
        }
    }

    public String getApplicationName(String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // An uninstalled package falls back to its package name as its label.
            return packageName;
        }
    }

    /** The permissions this app asked for in its manifest and holds now. */
    public List<String> getGrantedPermissions(Context context) {
        List<String> granted = new ArrayList<>();
        try {
            // GET_PERMISSIONS fills requestedPermissions. This method uses its context argument,
            // not the field.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // This is null when the manifest requests nothing, which leaves the list empty.
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                        granted.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            analyticsLogger.log(Log.ERROR, TAG, "getGrantedPermissions(): " + e.getMessage());
        }
        return granted;
    }

    public String getSecureId() {
        return DeviceUtilities.getSecureId(context);
    }

    public String getDeviceImei() {
        return DeviceUtilities.getDeviceImei(context);
    }

    public String getManufacturer() {
        return DeviceUtilities.getManufacturer();
    }

    public String getDeviceModel() {
        return DeviceUtilities.getModel();
    }

    public long getTotalStorage() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return statFs.getTotalBytes() / MB;
    }

    public long getAvailableStorage() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return statFs.getAvailableBytes() / MB;
    }

    public long getTotalRAM() {
        return memoryInfo().totalMem / MB;
    }

    public long getAvailableRAM() {
        return memoryInfo().availMem / MB;
    }

    /**
     * Each call builds a new MemoryInfo, so total and available RAM come from separate reads.
     */
    private ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    public String getOperatingSystem() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /** Battery level in percent, from the sticky battery broadcast. */
    public String getBatteryLevel() {
        // Registering a null receiver only returns the last sticky battery intent; nothing stays
        // subscribed.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return "";
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Example: level 45 and scale 50 give 45 * 100 / 50 = 90; integer division truncates. A
        // missing scale (-1) gives "".
        return scale > 0 ? String.valueOf(level * 100 / scale) : "";
    }

    /** Last time each of the company's apps was used in the last 30 days: {package: epoch ms}. */
    public JSONObject getAppLastUsage() {
        JSONObject lastUsage = new JSONObject();
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // INTERVAL_BEST lets the system choose the buckets, so one package can show up in several
        // entries. Without usage access the list is empty, and so is the result.
        List<UsageStats> stats = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, now - LAST_USAGE_WINDOW_MS, now);
        try {
            for (UsageStats usage : stats) {
                String packageName = usage.getPackageName();
                // optLong parses the stored string back, so a later entry replaces only an earlier
                // time. Example: 1000 and then 900 keeps 1000.
                if (packageName.contains("com.rendara") && usage.getLastTimeUsed() > lastUsage.optLong(packageName, 0)) {
                    // The time is stored as a string so that getInstalledAppsDetails can copy it
                    // with optString.
                    lastUsage.put(packageName, String.valueOf(usage.getLastTimeUsed()));
                }
            }
        } catch (JSONException e) {
            analyticsLogger.log(Log.ERROR, TAG, "getAppLastUsage(): " + e.getMessage());
        }
        return lastUsage;
    }

    /**
     * Fills the first array with the company's apps, each with its last use ("" when unknown), and
     * the second with the other apps the user installed: {appName, appVersion[, lastUsed]}.
     */
    public void getInstalledAppsDetails(JSONArray mlApps, JSONArray otherApps, JSONObject lastUsage) {
        PackageManager packageManager = context.getPackageManager();
        for (ApplicationInfo app : packageManager.getInstalledApplications(0)) {
            // This is the same substring test as getAppLastUsage, so both sort packages alike.
            boolean mlApp = app.packageName.contains("com.rendara");
            // System apps are skipped unless they are the app's own.
            if (!mlApp && (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            try {
                JSONObject entry = new JSONObject();
                entry.put("appName", packageManager.getApplicationLabel(app).toString());
                // getAppVersion returns "" for a package that vanished since the list was read.
                entry.put("appVersion", getAppVersion(app.packageName));
                if (mlApp) {
                    // Empty when the app had no use in the window or the map lacks it.
                    entry.put("lastUsed", lastUsage.optString(app.packageName, ""));
                    mlApps.put(entry);
                } else {
                    otherApps.put(entry);
                }
            } catch (JSONException e) {
                // A failed entry is logged and left out; the other apps are still listed.
                analyticsLogger.log(Log.ERROR, TAG, "getInstalledAppsDetails(): " + e.getMessage());
            }
        }
    }
}
