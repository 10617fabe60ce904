/*
 * Shared base for the table helpers. It holds the database helper, which is also the lock that
 * every read and write synchronizes on. It provides keyed deletes, a full clear and chunked blob
 * reads that are decrypted before returning. Each operation opens the connection, does its work
 * and closes the helper in a finally block, so the next call reopens it.
 */
package app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import crypto.CryptoConfig;
import crypto.Decryptor;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public abstract class BaseTable {

    /**
     * Also the monitor object; subclasses lock on it, so operations on different tables never
     * overlap.
     */
    final AppDatabase database;
    final String tableName;

    BaseTable(final AppDatabase database, final String tableName)
    {
        this.database = database;
        this.tableName = tableName;
    }

    /**
     * Tries the currently configured cipher first. A parameter or padding failure is taken to mean
     * the data was written with the DES settings, so the same bytes are decrypted again with
     * those. Any exception from that second attempt propagates.
     */
    private byte[] decrypt(final byte[] raw) throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        Decryptor decrypter = new Decryptor(CryptoConfig.getTransformation(), CryptoConfig.getKey(), CryptoConfig.getIv());
        byte[] data = null;
        boolean retryWithDES = false;

        try {
            data = decrypter.decrypt(raw);
        }
        catch(Exception ex) {
            if (ex instanceof InvalidAlgorithmParameterException || ex instanceof BadPaddingException) {
                retryWithDES = true;
            }
            else {
                // Any other failure, such as an invalid key, is rethrown without trying DES.
                throw ex;
            }
        }

        if (retryWithDES) {
            decrypter = new Decryptor(CryptoConfig.transformationFor(CryptoConfig.CipherAlgorithm.DES), CryptoConfig.CipherAlgorithm.DES.getKey(), CryptoConfig.CipherAlgorithm.DES.getIv());
            data = decrypter.decrypt(raw);
        }

        return data;
    }

    /**
     * Deletes every row whose key column equals the key, which is bound as an argument. Returns
     * the number of rows removed, or 0 when nothing matched.
     */
    public int deleteWhere(final String table, final String keyColumn, final String key) {
        int deletedRows = 0;

        synchronized (database) {
            try {
                final String where = keyColumn + " = ?";
                final String[] args = new String[]{key};
                final SQLiteDatabase db = database.getWritableDatabase();
                deletedRows = db.delete(table, where, args);

            } finally {
                database.close();
            }
        }

        return deletedRows;
    }

    /**
     * Returns the decrypted blob of the first matching row, or null when no row matches.
     */
    public byte[] readBlob(final String blobColumn, final String where, final String[] args) throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        synchronized (database) {
            // The blob is read in chunks of 1000000 bytes and joined before it is decrypted
            Cursor cursor = null;

            try {
                final SQLiteDatabase db = database.getReadableDatabase();
                final String blobColSelect = "substr(" + blobColumn + ", 1, 1000000)";
                final String blobColLen = "length(" + blobColumn + ")";
                final String[] cols = new String[]{blobColSelect, blobColLen};
                cursor = db.query(tableName, cols, where, args, null, null, null);

                if (cursor != null && cursor.moveToFirst()) {
                    final int length = cursor.getInt(1);
                    byte[] data = cursor.getBlob(0);

                    if (length > 1000000) {
                        byte[] aggregation = new byte[length];
                        System.arraycopy(data, 0, aggregation, 0, data.length);
                        cursor.close();

                        // Example with a 2,500,000-byte blob: the first query returned bytes 1 to
                        // 1,000,000. The loop then reads 1,000,000 bytes from position 1,000,001
                        // and the last 500,000 from position 2,000,001, and stops at 3,000,001.
                        for (int start = 1000001; start <= length; start += 1000000) {
                            final String blobColumnPart = "substr(" + blobColumn + ", " + Integer.toString(start) + ", " + Integer.toString(1000000) + ")";
                            cursor = db.query(tableName, new String[]{blobColumnPart}, where, args, null, null, null);
                            cursor.moveToFirst();
                            final byte[] dataPart = cursor.getBlob(0);
                            cursor.close();
                            // SQL substr positions start at 1, so a chunk starting at position
                            // start lands at array index start - 1.
                            System.arraycopy(dataPart, 0, aggregation, start - 1, dataPart.length);
                        }

                        return decrypt(aggregation);

                    } else {
                        cursor.close();
                        return decrypt(data);
                    }


                } else {
                    if (cursor != null) {
                        cursor.close();
                    }
                    return null;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

                database.close();
            }
        }
    }

    public void clearAll() {
        synchronized (database) {
            try {
                final SQLiteDatabase db = database.getWritableDatabase();
                db.delete(tableName, null, null);
            }
            finally {
                database.close();
            }
        }
    }
}
