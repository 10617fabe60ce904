package com.rendara.analytics.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.rendara.analytics.interfaces.AnalyticsLogger;

/**
 * Helper class for accessing and managing app analytics data in the database.
 * Provides methods to store and retrieve analytics information.
 */
public class AppAnalyticsDBHelper {

    private static final String TAG = "AppAnalyticsDBHelper";

    // Database constants
    private static AppAnalyticsDBHelper sInstance;
    /**
     * These names must match the table and columns that AppAnalyticsDB creates.
     */
    private static final String TABLE_NAME = "appanalytics";
    private static final String INFO_TYPE = "infoType";
    private static final String INFO_VALUE = "infoValue";

    private final Context context;
    private final AnalyticsLogger analyticsLogger;

    public AppAnalyticsDBHelper(Context context, AnalyticsLogger analyticsLogger) {
        // Keeps the application context so the shared instance does not hold an Activity.
        this.context = context.getApplicationContext();
        this.analyticsLogger = analyticsLogger;
    }

    public static AppAnalyticsDBHelper getAnalyticsDBHelper(Context context, AnalyticsLogger analyticsLogger) {
        return new AppAnalyticsDBHelper(context, analyticsLogger);
    }

    public static ContentValues getContentValues() {
        return new ContentValues();
    }

    public static AppAnalyticsDB getDb(Context context, AnalyticsLogger analyticsLogger) {
        // Builds a new AppAnalyticsDB on every call rather than using AppAnalyticsDB.getInstance,
        // so no handle is reused between calls.
        return new AppAnalyticsDB(context, analyticsLogger);
    }

    /**
     * Gets or creates the singleton instance of AppAnalyticsDBHelper
     */
    public static synchronized AppAnalyticsDBHelper getInstance(Context context, AnalyticsLogger analyticsLogger) {
        // The first caller's context and logger are kept; arguments on later calls are ignored.
        if (sInstance == null) {
            sInstance = getAnalyticsDBHelper(context, analyticsLogger);
        }
        return sInstance;
    }

    /**
     * Retrieves analytics data for a specific type
     *
     * @param key Type of analytics data to retrieve
     * @return Byte array of the stored data, or null if not found
     */
    public byte[] getData(String key) {
        // Stays null both when no row matches and when the read fails, so callers cannot tell the
        // two apart. A null key fails at the query and also yields null.
        byte[] data = null;
        Cursor c = null;
        SQLiteDatabase database = null;
        try {
            database = getDatabase();
            String selection = INFO_TYPE + "=?";
            c = database.query(TABLE_NAME, null, selection, new String[]{key}, null, null, null);
            if (c.moveToFirst()) {
                data = c.getBlob(c.getColumnIndex(INFO_VALUE));
            }
        } catch (Exception e) {
            analyticsLogger.log(Log.ERROR, TAG, "Error retrieving data: " + e.getMessage());
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
            // Each call opens and closes its own database, so no handle stays open between calls.
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
        return data;
    }

    /**
     * Retrieves a writable database instance
     *
     * @return SQLiteDatabase instance
     * @throws IllegalStateException if database is unavailable
     */
    SQLiteDatabase getDatabase() {
        // Open failures are rethrown as IllegalStateException; getData and storeData catch it and
        // log instead of crashing.
        try {
            return getDb(this.context, this.analyticsLogger).getWritableDatabase();
        } catch (Exception e) {
            analyticsLogger.log(Log.ERROR, TAG, "Failed to get writable database: " + e.getMessage());
            throw new IllegalStateException("Database unavailable", e);
        }
    }

    /**
     * Stores or updates analytics data for a specific type
     *
     * @param type Type of analytics data to store
     * @param data Byte array of data to store
     */
    public void storeData(String type, byte[] data) {
        Cursor cursor = null;
        SQLiteDatabase database = null;
        try {
            database = getDatabase();
            String selection = INFO_TYPE + "=?";

            // Prepare cursor to check if record exists
            cursor = database.query(TABLE_NAME, null, selection, new String[]{type}, null, null, null);
            ContentValues contentValues = getContentValues();

            // Lookup then write: with no row, both columns are inserted; otherwise only the value
            // changes. The primary key keeps at most one row per type.
            if (cursor.getCount() == 0) {
                // Insert new record
                contentValues.put(INFO_TYPE, type);
                contentValues.put(INFO_VALUE, data);
                // A null data breaks the not-null column, so nothing is written for that type.
                database.insert(TABLE_NAME, null, contentValues);
            } else {
                // Update existing record
                contentValues.put(INFO_VALUE, data);
                database.update(TABLE_NAME, contentValues, INFO_TYPE + " =?",
                        new String[]{type});
            }
        } catch (Exception e) {
            analyticsLogger.log(Log.ERROR, TAG, "Error storing data: " + e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (database != null && database.isOpen()) {
                database.close();
            }
        }
    }
}
