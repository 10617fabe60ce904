/*
 * Reads the device call log through the content resolver, newest first, and turns the rows into
 * JSON. getCalls builds a date filter, queries the five columns in LOG_COLUMNS and copies a window
 * of the cursor into a CallLogCollection of CallLogEntry objects, closing the cursor afterwards.
 * getCallsSummary pairs that list with the missed calls newer than a second timestamp, both as
 * JSON arrays. The inner classes are non-static, so entries and collections are created through a
 * CallLogApi instance.
 */
package com.rendara.smartpod;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.telephony.PhoneNumberUtils;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallLogApi extends Object
{
    public class CallLogEntry extends Object
    {
        public String name;
        public String number;
        public long duration;
        public long date;
        public int type;

        public CallLogEntry(String name, String number, long duration, long date, int type)
        {
            super();
            // The number is formatted once; a null or blank cached name falls back to that
            // formatted number, so name and number then hold the same text.
            String formatted = PhoneNumberUtils.formatNumber(number);
            if (name == null || name.trim().equals("")) {
                name = formatted;
            }
            this.name = name;
            this.number = formatted;
            this.duration = duration;
            this.date = date;
            this.type = type;
        }

        public JSONObject toJson()
        {
            JSONObject obj = new JSONObject();
            // A failing put is only logged, and the object is returned with whatever keys were
            // added before it.
            try {
                obj.put("name", name);
                obj.put("number", number);
                obj.put("duration", duration);
                obj.put("date", date);
                obj.put("type", type);
            } catch (JSONException e) {
                Log.e("CallLogAPI", e.getMessage());
            }
            return obj;
        }

        @Override
        public String toString()
        {
            return "{name: " + name + ", number: " + number + ", duration: " + duration + ", date: " + date + ", type: " + type + "}";
        }
    }

    @SuppressWarnings("serial")
    public class CallLogCollection extends ArrayList<CallLogEntry>
    {
        public CallLogCollection()
        {
            super();
        }

        public CallLogCollection(Cursor cursor, int limit, int start)
        {
            super();
            fillFromCursor(cursor, limit, start);
        }

        /**
         * Positions the cursor at start and copies rows until limit rows are taken or the cursor
         * runs out; column indexes 0 to 4 follow the LOG_COLUMNS order. If start is past the last
         * row, moveToPosition fails and the collection stays empty. The limit test follows the
         * add, so a limit of 0 still copies one row. With ten rows, start 2 and limit 3, rows 2, 3
         * and 4 are taken.
         */
        private void fillFromCursor(Cursor cursor, int limit, int start)
        {
            FileLogger.printLog( Log.DEBUG, "CallLogCollection", "initiate" );

            if ( cursor.moveToPosition( start ) )
            {
                int i = 0;
                do
                {
                    CallLogEntry call = new CallLogEntry(cursor.getString(0), cursor.getString(1), cursor.getLong(2), cursor.getLong(3), cursor.getInt(4));
                    this.add(call);
                    i++;
                }
                while( cursor.moveToNext() && i < limit );
            }
        }

        public JSONArray toJsonArray()
        {
            JSONArray logArray = new JSONArray();
            for (CallLogEntry entry : this) {
                logArray.put(entry.toJson());
            }
            return logArray;
        }

        /**
         * Keeps the leading entries whose date is after filterDate and stops at the first one that
         * is not, so it depends on the newest-first order from queryCalls. Dates 900, 700, 500
         * with filterDate 700 yield only the 900 entry.
         */
        public CallLogCollection filterAfter(long filterDate)
        {
            CallLogCollection collection = new CallLogCollection();
            for (CallLogEntry entry : this)
            {
                if (entry.date <= filterDate) {
                    break;
                }
                collection.add(entry);
            }

            return collection;
        }

        public CallLogCollection filterByType(int type)
        {
            CallLogCollection collection = new CallLogCollection();
            for (CallLogEntry entry : this)
            {
                if (entry.type == type) {
                    collection.add(entry);
                }
            }

            return collection;
        }
    }


    public static final String[] LOG_COLUMNS = { CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.DURATION, CallLog.Calls.DATE, CallLog.Calls.TYPE };

    /**
     * Always constrains the date; the type test is prepended only when a type is given. Type 3
     * with dateCheck 1000 gives "type = 3 AND date > 1000"; a null type gives "date > 1000".
     * Values are concatenated into the SQL, so the selection arguments stay null.
     */
    private String buildWhereClause(Integer type, long dateCheck)
    {
        String where = "";

        if (type != null) {
            where += CallLog.Calls.TYPE + " = " + type;
        }
        if (!where.equals("")) {
            where += " AND ";
        }
        where += CallLog.Calls.DATE + " > " + dateCheck;

        FileLogger.printLog( Log.DEBUG, "CallLogAPI", "getWhereString(); where: " + where );

        return where;
    }

    private Cursor queryCalls(Context context, String clause, String[] selectionArgs)
    {
        return queryCallLog(context, LOG_COLUMNS, clause, selectionArgs, CallLog.Calls.DATE + " DESC");
    }

    /**
     * A SecurityException, such as the one thrown when the call-log permission is not granted, is
     * logged and yields null instead of propagating.
     */
    private Cursor queryCallLog(Context context, String [] projection, String clause, String[] selectionArgs, String sortOrder)
    {
        Cursor cursor = null;
        try
        {
            ContentResolver resolver = context.getContentResolver();
            cursor = resolver.query(CallLog.Calls.CONTENT_URI, projection, clause, selectionArgs, sortOrder);
        }
        catch (SecurityException e)
        {
            Log.w("CallLogAPI", "query()", e);
        }

        return cursor;
    }

    /**
     * A null cursor gives an empty collection; otherwise the cursor is closed in finally even if
     * copying rows throws.
     */
    public CallLogCollection getCalls(Context context, long dateCheck, int limit, int start)
    {
        String clause = buildWhereClause(null, dateCheck);
        Cursor cursor = queryCalls(context, clause, null);
        if (cursor != null)
        {
            try { return new CallLogCollection(cursor, limit, start); }
            finally { cursor.close(); }
        }

        return new CallLogCollection();
    }

    /**
     * Both arrays come from the same first limit rows after dateCheck, so a missed call outside
     * that window is not reported as unchecked.
     */
    public JSONObject getCallsSummary(Context context, long dateCheck, long missedCallCheckTimestamp, int limit) {
        CallLogApi.CallLogCollection newEntries = getCalls(context, dateCheck, limit, 0);

        // Remove entries that have already been checked
        CallLogCollection uncheckedMissedCalls = newEntries
                .filterAfter(missedCallCheckTimestamp)
                .filterByType(CallLog.Calls.MISSED_TYPE);

        JSONObject callLogSummary = new JSONObject();
        try {
            callLogSummary.put("log", newEntries.toJsonArray());
            callLogSummary.put("uncheckedMissedCalls", uncheckedMissedCalls.toJsonArray());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return callLogSummary;
    }

}
