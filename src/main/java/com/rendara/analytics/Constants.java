/*
 * Holds the shared string keys for the analytics code: JSON field names used in the request header
 * and event data, and keys under which snapshots are stored in AppAnalyticsDBHelper. Some pairs
 * carry identical text, so either name reads or writes the same field.
 */
package com.rendara.analytics;

public class Constants {

    public static final String KEY_EVENT_NAME = "eventName";
    public static final String KEY_ACCOUNT_NAME = "accountName";
    public static final String EVENT_NAME = "eventName";
    public static final String ACCOUNT_NAME = "accountName";
    public static final String DEVICE_SECURE_ID = "deviceSecureId";
    public static final String KEY_GUID = "guid";
    public static final String KEY_TYPE = "type";
    public static final String KEY_SENDER_APP_NAME = "SenderAppName";
    public static final String KEY_DEVICE_SECURE_ID = "deviceSecureId";
    public static final String SENDER_APP_NAME = "SenderAppName";
    /**
     * Serves both as the field read from the "deviceDataUsage" JSON and as the database key for
     * the stored total in decimal text.
     */
    public static final String KEY_TOTAL_USAGE = "totalUsage";
    public static final String KEY_WIFI_USAGE = "wifiUsage";
    public static final String KEY_SIM_USAGE = "simUsage";
    public static final String INSTALLED_APPS_INFORMATION = "installedAppsInformation";
    public static final String DEVICE_INFORMATION = "deviceInformation";
    public static final String DEVICE_STAT_INFORMATION = "deviceStatsInformation";
    public static final String NAVIGATION_INFORMATION = "navigationInformation";
    public static final String KEY_APP_NAME = "appName";

    public static final String KEY_APP_VERSION = "appVersion";
    public static final String DATA_USAGE_INFORMATION = "dataUsageInformation";
    public static final String SCHEMA_VERSION = "1.0";

    private Constants(){
        // Private Constructor
    }
}
