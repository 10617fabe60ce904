package com.rendara.analytics;

import android.content.Context;

import com.rendara.analytics.interfaces.AnalyticsLogger;

import org.json.JSONObject;

/**
 * Factories the analytics classes use, so each call gets its own object: a DataUsage keeps running
 * totals, so every data-usage read starts from a fresh one.
 */
public class AnalyticsHelper {

    public static JSONObject getJSONObject() {
        return DataUsage.getJSONObject();
    }

    public static DataUsage getDataUsageInstance(Context context, AnalyticsLogger analyticsLogger) {
        return new DataUsage(context, analyticsLogger);
    }

    static int getSdkInt() {
        return DataUsage.getSdkInt();
    }
}
