/*
 * Opens and creates a single-table SQLite store that maps a text key to a non-null blob, one row
 * per key. getInstance lazily builds one shared helper. Both database getters reuse the handle
 * cached in mDatabase until it is closed, then open a fresh one. onCreate builds the table and
 * reports any failure through the injected logger, while onUpgrade only logs, so the schema stays
 * as first created.
 */
package com.rendara.analytics.db;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.rendara.analytics.interfaces.AnalyticsLogger;

/**
 * Database helper for tracking app analytics data.
 * Uses SQLite to store up-to-date analytics information.
 */
public class AppAnalyticsDB extends SQLiteOpenHelper {

    private static final String TAG = "AppAnalyticsDB";

    // Database configuration
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "appanalytics.db";
    /**
     * These table and column strings must match the ones AppAnalyticsDBHelper repeats in its own
     * queries.
     */
    private static final String TABLE_NAME = "appanalytics";

    // Table columns
    private static final String INFO_TYPE = "infoType";
    private static final String INFO_VALUE = "infoValue";

    // SQL to create table
    private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
            + "(" + INFO_TYPE + " text primary key, "
            + INFO_VALUE + " blob not null" +
            ");";

    @SuppressLint("StaticFieldLeak")
    private static AppAnalyticsDB sInstance;

    /**
     * Shared by both getters, so whichever call opens it first supplies the handle that both
     * return while it stays open.
     */
    private SQLiteDatabase mDatabase;

    Context mContext;
    private final AnalyticsLogger analyticsLogger;

    public AppAnalyticsDB(Context context, AnalyticsLogger analyticsLogger) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;
        this.analyticsLogger = analyticsLogger;
    }

    /**
     * The arguments matter only on the first call; later calls return the existing instance and
     * ignore them.
     */
    public static AppAnalyticsDB getInstance(Context context, AnalyticsLogger analyticsLogger) {
        if (sInstance == null) {
            sInstance = new AppAnalyticsDB(context, analyticsLogger);
        }
        return sInstance;
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        // Reopens only when nothing is cached or the cached handle was closed, for example by a
        // caller closing it after a query.
        if (this.mDatabase == null || !this.mDatabase.isOpen()) {
            this.mDatabase = super.getReadableDatabase();
        }
        return this.mDatabase;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        if (this.mDatabase == null || !this.mDatabase.isOpen()) {
            this.mDatabase = super.getWritableDatabase();
        }
        return this.mDatabase;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // The primary key on infoType holds the table to at most one row per key.
            db.execSQL(CREATE_TABLE);
        } catch (Exception e) {
            analyticsLogger.log(Log.ERROR, TAG , "Upgrading database from version " + e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        analyticsLogger.log(Log.DEBUG, TAG , "Upgrading database version");
    }
}
