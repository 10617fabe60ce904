/*
 * Keeps an encrypted key-value store in the dictionary table, with the text key as the primary
 * key. Values are encrypted with the current cipher settings on write and read back through the
 * shared chunked, decrypting reader. Keys can be listed by prefix and deleted one at a time.
 */
package app.database;

import crypto.CipherParams;
import crypto.CryptoConfig;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public class DictionaryTable extends BaseTable {

    private static final String tag = BlobTable.class.getSimpleName();

    DictionaryTable(final AppDatabase database) {
        super(database, "dictionary");
    }

    /**
     * Returns null when the key is absent.
     */
    public byte[] getValue(final String key) throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return readBlob("dictvalue", "dictkey = ?", new String[] { key });
    }

    public void createTable(final SQLiteDatabase db) {
        final String sql = "CREATE TABLE dictionary(dictkey text primary key, dictvalue blob not null);";
        db.execSQL(sql);
    }

    public void upgradeTable(final SQLiteDatabase db, final int oldVersion, final int newVersion) {

        // Databases before version 4 never had this table, so it is created on upgrade; from
        // version 4 on it is left as it is.
        if (oldVersion < 4) {
            createTable(db);
        }
    }

    public boolean deleteKey(final String key) {
        final int deleted = deleteWhere("dictionary", "dictkey", key);
        return deleted > 0;
    }

    public String[] findKeysWithPrefix(final String prefix) {
        final ArrayList<String> keys = new ArrayList<>();

        synchronized (database) {
            Cursor cursor = null;

            try {
                final SQLiteDatabase db = database.getReadableDatabase();
                final String[] cols = new String[]{"dictkey"};
                // The prefix is placed in a LIKE pattern, so any % or _ inside it also acts as a
                // wildcard, and SQLite's LIKE ignores ASCII case by default. Results come back
                // sorted by key.
                final String[] args = new String[]{prefix+"%"};
                cursor = db.query(tableName, cols, "dictkey like ?", args, null, null, "dictkey");

                while (cursor.moveToNext()) {
                    final String dictKey = cursor.getString(0);
                    keys.add(dictKey);
                }

            } finally {
                if (cursor != null) {
                    cursor.close();
                }

                database.close();
            }
        }

        // Returns an empty array, never null, when no key matches.
        return keys.toArray(new String[keys.size()]);
    }

    public long putValue(final String key, final byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        long rowId = 0;

        synchronized (database) {
            CipherParams encrypter = new CipherParams(CryptoConfig.getTransformation(),  CryptoConfig.getKey(), CryptoConfig.getIv());

            try {
                final byte[] rawData = encrypter.encrypt(data);
                final SQLiteDatabase db = database.getWritableDatabase();
                final ContentValues values = new ContentValues();
                values.put("dictkey", key);
                values.put("dictvalue", rawData);
                // replace deletes any row with the same key before inserting, so writing an
                // existing key overwrites its value and returns the new row id.
                rowId = db.replace("dictionary", null, values);

            } finally {
                database.close();
            }
        }

        return rowId;
    }

}
