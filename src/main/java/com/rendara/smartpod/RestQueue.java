package com.rendara.smartpod;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * open() must run before count, clear, remove, peekNext or add, since database stays null until
 * then.
 */
public class RestQueue {

    // For logging
    private static final String logTag = "b0";

    private SQLiteDatabase database;
    private RestQueueDbHelper dbHelper;

    // Generate a columns array for CRUD on RESTQueue and use for int index gets in readMessage
    public static final Object lock = new Object();
    /**
     * Index order is what readMessage reads: 0 id, 1 method, 2 url, 3 authorization, 4 first
     * content chunk, 5 full content length, 6 iv, 7 priority. The "?" in substr is bound to the
     * chunk size by peekNext.
     */
    private String[] columns = new String[] {
            RestQueueDbHelper.RestQueueColumn.ID.getColumnName(), RestQueueDbHelper.RestQueueColumn.METHOD.getColumnName(),
            RestQueueDbHelper.RestQueueColumn.URL.getColumnName(), RestQueueDbHelper.RestQueueColumn.AUTHORIZATION.getColumnName(),
            "substr(" + RestQueueDbHelper.RestQueueColumn.CONTENT.getColumnName() + ", 1, ?)",
            "length(" + RestQueueDbHelper.RestQueueColumn.CONTENT.getColumnName() + ")",
            RestQueueDbHelper.RestQueueColumn.IV.getColumnName(),
            RestQueueDbHelper.RestQueueColumn.PRIORITY.getColumnName()
    };

    private Context context;

    /**
     * Class constructor.
     * @param context Application context.
     */
    public RestQueue(Context context)
    {
        // The application context is kept so the queue holds no activity.
        this.context = context.getApplicationContext();
        dbHelper = new RestQueueDbHelper(this.context);
    }

    /**
     * Create a value map of the message properties from a cursor.
     * @param cursor Cursor pointing to message entry.
     * @return {Message} Message data.
     */
    private Message readMessage(Cursor cursor)
    {
        Message message = new Message();

        message.setId(cursor.getLong(0));
        // Method is stored as the enum ordinal, so reordering HttpMethod changes the meaning of
        // stored rows.
        message.setMethod(Message.HttpMethod.values()[(int) cursor.getLong(1)]);
        message.setUrl(cursor.getString(2));
        message.setAuthorization(cursor.getString(3));
        // Sized to the full length from column 5. Only the first chunk is copied here; peekNext
        // fills the rest.
        message.setContent(new byte[cursor.getInt(5)]);
        System.arraycopy(cursor.getBlob(4), 0, message.getContent(), 0, cursor.getBlob(4).length);
        // A null iv in the row makes the message count as plaintext, so decrypt leaves it
        // unchanged.
        message.setIv(cursor.getBlob(6));
        message.setPriority(cursor.getInt(7));

        return message;
    };

    /**
     * Create a value map of the message properties for use in DB operations.
     * @param message Message data.
     * @return Content values message data.
     */
    private ContentValues toContentValues(Message message)
    {
        ContentValues contentValues = new ContentValues();

        contentValues.put(RestQueueDbHelper.RestQueueColumn.METHOD.getColumnName(), message.getMethod().ordinal());
        contentValues.put(RestQueueDbHelper.RestQueueColumn.URL.getColumnName(), message.getUrl());
        contentValues.put(
                RestQueueDbHelper.RestQueueColumn.AUTHORIZATION.getColumnName(), message.getAuthorization());
        contentValues.put(RestQueueDbHelper.RestQueueColumn.CONTENT.getColumnName(), message.getContent());
        contentValues.put(RestQueueDbHelper.RestQueueColumn.IV.getColumnName(), message.getIv());
        contentValues.put(RestQueueDbHelper.RestQueueColumn.PRIORITY.getColumnName(), message.getPriority());

        return contentValues;
    }

    /**
     * Close open message queue database.
     */
    public void close()
    {
        this.dbHelper.close();
    }

    /**
     * Count the number of messages stored on the message queue database.
     * @return {long} Number of items on the message queue.
     */
    public long count()
    {
        long count = 0;
        Cursor cursor = null;

        try
        {
            cursor = this.database.query("tbl_restqueue", new String[] {"COUNT(1)" }, null, null, null,
                    null, null);
            cursor.moveToFirst();
            count = cursor.getLong(0);
        }
        finally
        {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * Clear all stored history from the message queue database.
     * @return {int} Number of deleted rows.
     */
    public int clear()
    {
        // A where clause of "1" deletes every row and still returns the number removed.
        return this.database.delete("tbl_restqueue", "1", null);
    }

    /**
     * Delete an item from the message queue database.
     * @param message Message data.
     */
    public void remove(Message message)
    {
        final String whereClause =
                RestQueueDbHelper.RestQueueColumn.ID.getColumnName() + " = " + message.getId();

        this.database.delete("tbl_restqueue", whereClause, null);
    }

    /**
     * Remove all queue items with given priority or lower from the message queue database.
     */
    public int removeUpToPriority(int priority)
    {
        final String whereClause =
                RestQueueDbHelper.RestQueueColumn.PRIORITY.getColumnName() + " <= " + priority;

        return this.database.delete("tbl_restqueue", whereClause, null);
    }

    /**
     * Get the next unprocessed item from the message queue database.
     *
     * @return {Message} Message data, or {null} if the database has no entries.
     */
    public Message peekNext()
    {
        Message message = null;

        // Highest priority first; among equal priorities the lowest id, i.e. the oldest insert,
        // wins.
        final String orderBy =
                RestQueueDbHelper.RestQueueColumn.PRIORITY.getColumnName() + " DESC" + ", " +
                        RestQueueDbHelper.RestQueueColumn.ID.getColumnName() + " ASC";

        Cursor cursor = null;

        try
        {
            // Content is read in 1,000,000-byte chunks. For 2,500,000 bytes the first query gives
            // bytes 1..1,000,000, then the loop reads at offsets 1,000,001 and 2,000,001, the last
            // returning 500,000 bytes.
            final String blobLimit = "1000000"; // must be a string for query(...)
            final int blobLimitInt = Integer.parseInt(blobLimit);

            cursor = database.query("tbl_restqueue", columns, null, new String[]{blobLimit}, null, null, orderBy);

            if (cursor.moveToFirst()) {
                message = readMessage(cursor);
                cursor.close();
                cursor = null;

                if (message.getContent().length > blobLimitInt) {
                    for (int offset = blobLimitInt+1; offset <= message.getContent().length; offset += blobLimitInt) {
                        cursor = database.rawQuery("SELECT substr(content, ?, ?) FROM tbl_restqueue WHERE _id = ?",
                                new String[]{"" + offset, blobLimit, "" + message.getId()});

                        cursor.moveToFirst();
                        byte[] block = cursor.getBlob(0);
                        cursor.close();
                        cursor = null;
                        // SQL substr is 1-based, hence offset-1 as the array position.
                        System.arraycopy(block, 0, message.getContent(), offset-1, block.length);
                    }
                }

                // A decryption failure removes the row and returns the next message.
                try {
                    message = message.decrypt();
                }
                catch (Exception ex)
                {
                    FileLogger.logErrorWithThrowable(context, logTag, "Unable to decrypt message " + message, ex);
                    remove(message);
                    message = peekNext();
                }
            }
        }
        finally
        {
            if (cursor != null) {
                cursor.close();
            }
        }

        return message;
    }

    /**
     * Open message queue database.
     */
    public void open()
    {
        this.database = this.dbHelper.getWritableDatabase();
    }

    /**
     * Add a new message to the message queue database.
     * @param message Message data.
     */
    public void add(Message message) {
        try {
            message.encrypt();
        }
        catch (Exception ex) {
            // The message is still unencrypted here, so only its method is logged
            FileLogger.logErrorWithThrowable(context, logTag, "Unable to encrypt message " + message.getMethod(), ex);
            // Not stored: the content and authorization would stay in the database as plaintext.
            return;
        }

        ContentValues contentValues = toContentValues(message);
        this.database.insert("tbl_restqueue", null, contentValues);
    }

}
