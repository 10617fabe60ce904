/*
 * Creates and migrates the SQLite table tbl_restqueue in restqueue.db. RestQueueColumn lists each
 * column with the schema version that introduced it, and buildCreateTableSql picks the columns
 * valid for a given version. onCreate writes the current version-5 layout, while onUpgrade
 * rebuilds a very old table at the version-3 layout and then adds the later columns with ALTER
 * TABLE in ascending order.
 */
package com.rendara.smartpod;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class RestQueueDbHelper extends SQLiteOpenHelper {

    private static final int version = 5;
    private static final String DB_NAME = "restqueue.db";
    public static final String LOG_TAG = "l0";
    private Context context;

    public RestQueueDbHelper(Context context) {
        super(context, DB_NAME, null, version);
        this.context = context;
    }

    /**
     * Every constant uses version as its maxVersion, so each column stays in every schema from its
     * minVersion up to the current one.
     */
    public enum RestQueueColumn {
        ID("_id", "INTEGER PRIMARY KEY AUTOINCREMENT", 2, version),
        METHOD("method", "INTEGER NOT NULL", 2, version),
        URL("url", "TEXT NOT NULL", 2, version),
        AUTHORIZATION("authorization", "TEXT NOT NULL", 2, version),
        CONTENT("content", "BLOB NOT NULL", 2, version),
        // Version 4
        IV("iv", "BLOB DEFAULT NULL", 4, version),
        // Version 5
        PRIORITY("priority", "INTEGER NOT NULL DEFAULT 1000", 5, version);

        private final String columnName;
        private final String columnType;
        private final int minVersion;
        private final int maxVersion;

        RestQueueColumn(String columnName, String columnType, int minVersion, int maxVersion) {
            this.columnName = columnName;
            this.columnType = columnType;
            this.minVersion = minVersion;
            this.maxVersion = maxVersion;
        }

        public String getColumnType(){ return columnType; }
        public String getColumnName() {
            return columnName;
        }
        /**
         * Inclusive range test: IV spans 4 to 5, so it is in versions 4 and 5 but not in 3.
         */
        public boolean isInVersion(int version) { return version >= minVersion && version <= maxVersion; }
        @Override
        public String toString() {
            return columnName;
        }
    }

    /**
     * Joins "name type" pairs in enum declaration order. Version 3 yields the five columns with
     * minVersion 2, _id through content; version 5 adds iv and then priority.
     */
    public String buildCreateTableSql(int version) {
        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder
                .append("create table tbl_restqueue(");
        List<String> columnStringList = new ArrayList<>();
        for (RestQueueColumn requestHeader : RestQueueColumn.values()) {
            if (requestHeader.isInVersion(version)) {
                columnStringList.add(requestHeader.getColumnName() + " " + requestHeader.getColumnType());
            }
        }
        queryBuilder
                .append(TextUtils.join(",", columnStringList))
                .append(")");

        return queryBuilder.toString();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(buildCreateTableSql(version));
    }

    /**
     * The blocks are cumulative and run in version order. From 2, the table is dropped and
     * recreated at version 3, losing queued rows, then iv and priority are added; from 3 only the
     * two ALTER statements run; from 4 only priority. Each ALTER relies on the table already
     * having the previous version's layout.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        boolean upgraded = false;
        if( oldVersion < 3 )
        {
            final String message = "Upgrading database from " + oldVersion + " to " + newVersion + ", which will destroy all old data";
            FileLogger.logInfo(context, LOG_TAG, message);
            db.execSQL("DROP TABLE IF EXISTS tbl_restqueue");
            db.execSQL(buildCreateTableSql(3));
            upgraded = true;
        }
        //if from version 3
        if( oldVersion < 4 )
        {
            RestQueueColumn iv = RestQueueColumn.IV;

            final String message = "Upgrading database from " + oldVersion + " to " + newVersion +
                    ". Adding column " + iv.getColumnName();
            FileLogger.logInfo(context, LOG_TAG, message);

            db.execSQL("ALTER TABLE tbl_restqueue ADD COLUMN " + iv.getColumnName() + " " + iv.getColumnType());

            upgraded = true;
        }
        if( oldVersion < 5 )
        {
            // priority is NOT NULL, so its DEFAULT 1000 is what lets SQLite add it to a table that
            // already holds rows; existing rows receive 1000.
            RestQueueColumn priority = RestQueueColumn.PRIORITY;

            final String message = "Upgrading database from " + oldVersion + " to " + newVersion +
                    ". Adding column " + priority.getColumnName();
            FileLogger.logInfo(context, LOG_TAG, message);

            db.execSQL("ALTER TABLE tbl_restqueue ADD COLUMN " + priority.getColumnName() + " " + priority.getColumnType());

            upgraded = true;
        }
        // Reached only when oldVersion is 5 or higher; it logs, and throws when the versions still
        // differ, so opening the database fails rather than continuing with an unknown schema.
        if(! upgraded ) {
            final String message = "No code to upgrade from " + oldVersion + " to " + newVersion +
                    ". Cannot upgrade database";
            FileLogger.logInfo(context, LOG_TAG, message );

            // fail fast if no upgrade code and the version has changed
            if (oldVersion != newVersion)
                throw new RuntimeException(message);
        }
    }
}
