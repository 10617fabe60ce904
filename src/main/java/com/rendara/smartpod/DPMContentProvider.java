/*
 * Exposes the stored system information to other apps as a read-only content provider. The static
 * UriMatcher maps the systeminfo and log paths under the com.rendara.smartpod.dpm authority, but
 * query serves only systeminfo. The log path and any unmatched URI get a null cursor. Insert,
 * update, delete and getType do nothing and return null or zero.
 */
package com.rendara.smartpod;

import app.database.AppDatabase;

import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class DPMContentProvider extends BaseContentProvider {
    private static final int SYSTEM_INFO = 1;
    private static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.rendara.smartpod.dpm", "systeminfo", SYSTEM_INFO);
        uriMatcher.addURI("com.rendara.smartpod.dpm", "log", 2);
    }

    /**
     * No setup happens here; the database is reached only when a query arrives.
     */
    @Override
        public boolean onCreate() {
            return false;
        }

        /**
         * Reads the bytes stored under currentSystemInfo in the app database's dictionary table
         * and returns them as a one-row cursor with a single value column. A missing entry or any
         * exception yields null rather than an empty cursor.
         */
        private Cursor querySystemInfo() {
            Context context = getContext();
            FileLogger.logInfo(context, "DPMContentProvider", "onQuerySystemInfo: ");
            Cursor cursor = null;

            try {
                String storageKeyBefore = "currentSystemInfo";
                FileLogger.logInfo(context, "DPMContentProvider", "storageKeyBefore: " + storageKeyBefore);
                // With no arguments and no format specifiers in the key, format returns it
                // unchanged.
                String storageKeyString = String.format(storageKeyBefore);
                FileLogger.logInfo(context, "DPMContentProvider", "storageKeyAfter: " + storageKeyString);
                byte[] jsonBytes = AppDatabase.getInstance(context).getDictionaryTable().getValue(storageKeyString);

                if (jsonBytes != null) {
                    // The bytes are decoded with the platform default charset.
                    Object[] rowData = {new String(jsonBytes)};
                    String[] columns = {"value"};
                    MatrixCursor matrixCursor = new MatrixCursor(columns);
                    matrixCursor.addRow(rowData);
                    cursor = matrixCursor;
                } else {
                    FileLogger.logInfo(context, "DPMContentProvider", "query: no data found");
                }
            } catch (Exception e) {
                FileLogger.logErrorWithThrowable(context, "DPMContentProvider", "Failed to retrieve system info", e);
            }

            return cursor;
        }

        @Override
        public Cursor query(Uri uri,  String[] projection,  String selection,  String[] selectionArgs,  String sortOrder) {
            Context context = getContext();
            FileLogger.logInfo(context, "DPMContentProvider", "query: uri=" + uri);
            int match = uriMatcher.match(uri);
            Cursor cursor = null;
            if (match == SYSTEM_INFO) {
                cursor = querySystemInfo();
            }
            return cursor;
        }

        @Override
        public  Uri insert( Uri uri,  ContentValues values) {
            return null;
        }

        @Override
        public int delete( Uri uri, String selection,  String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update( Uri uri,  ContentValues values,  String selection,  String[] selectionArgs) {
            return 0;
        }

        @Override
        public  String getType( Uri uri) {
            return null;
        }
    }
