/*
 * Stores encrypted byte arrays in the blobs table, each optionally tagged with a reference text.
 * Inserts encrypt with the current cipher settings, and reads go through the shared chunked
 * reader, which decrypts. Rows with no reference, or a blank one, count as temporary and can be
 * removed together; tagged rows are removed by reference or by id.
 */
package app.database;

import crypto.CipherParams;
import crypto.CryptoConfig;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rendara.smartpod.FileLogger;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public class BlobTable extends BaseTable {

    private static final String tag = "c";
    private final Context context;

    BlobTable(final Context context, final AppDatabase database) {
        super(database, "blobs");
        // Kept as the application context, and used only for log calls.
        this.context = context.getApplicationContext();
    }

    public byte[] getBlob(final long id) throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        return readBlob("blob", "_id = ?", new String[] { String.valueOf(id) });
    }

    /**
     * Returns true when a row with that id existed and was removed.
     */
    public boolean deleteById(final long id) {
        boolean rowDeleted = false;
        synchronized (database) {
            try {
                final String where = "_id = ?";
                final String[] args = new String[] { String.valueOf(id) };
                final SQLiteDatabase db = database.getWritableDatabase();
                rowDeleted = db.delete("blobs", where, args) > 0;

            } finally {
                database.close();
            }
        }

        return rowDeleted;
    }

    public boolean clearTemporaryBlobs() {
        int rowsDeleted = 0;

        synchronized (database) {
            try {
                // Both a NULL reference and a blank one match: TRIM turns '  ' into '', which
                // equals the bound empty string.
                final String where = "reference IS NULL OR TRIM(reference) = ?";
                final String[] args = new String[]{""};
                final SQLiteDatabase db = database.getWritableDatabase();
                rowsDeleted = db.delete("blobs", where, args);
                FileLogger.logInfo(context, tag,"clearTemporaryBlobs(); rowsDeleted: " + rowsDeleted);
            } finally {
                database.close();
            }
        }

        return rowsDeleted > 0;
    }

    public boolean clearByReference(final String reference) {
        // Matches the reference exactly; returns false when no row carried it.
        final int rowsDeleted = deleteWhere("blobs", "reference", reference);
        FileLogger.logInfo(context, tag,"clearByReference(): reference: " + reference + " rowsDeleted: " + rowsDeleted);
        return rowsDeleted > 0;
    }

    /**
     * Encrypts before opening the connection, so a cipher failure is thrown before anything is
     * written. Returns the new row id, or -1 when SQLite reports a failed insert.
     */
    public long insertBlob(final byte[] data, final String reference) throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        long rowId = 0;

        synchronized (database) {
            CipherParams encrypter = new CipherParams(CryptoConfig.getTransformation(),  CryptoConfig.getKey(), CryptoConfig.getIv());

            try {
                byte[] rawData = encrypter.encrypt(data);
                final SQLiteDatabase db = database.getWritableDatabase();
                final ContentValues values = new ContentValues();
                values.put("blob", rawData);
                // A null reference leaves the column NULL, which marks the blob as temporary for
                // clearTemporaryBlobs.
                if (reference != null) {
                    values.put("reference", reference);
                }

                rowId = db.insert("blobs", null, values);

            } finally {
                database.close();
            }
        }

        return rowId;
    }

    public void createTable(final SQLiteDatabase db) {
        // Declaring _id as INTEGER primary key makes it an alias of the SQLite rowid, so it equals
        // the value insert returns.
        final String sql = "CREATE TABLE blobs(_id INTEGER primary key, blob blob not null, reference text);";
        db.execSQL(sql);
    }

    /**
     * Steps are not exclusive: every step whose threshold is above oldVersion runs, in order. A
     * database at version 1 gets the table at the current schema, reference column included. A
     * database at version 2, 3 or 4 only gains the reference column, and its existing rows get
     * NULL there, so clearTemporaryBlobs treats them as temporary.
     */
    public void upgradeTable(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        if (oldVersion < 2) {
            createTable(db);
        }
        if (oldVersion < 3) {
            // For a version 2 database this empties the existing table before the column is added.
            // For version 1 the table was just created and is already empty.
            db.execSQL("DELETE FROM blobs");
        }
        if (oldVersion >= 2 && oldVersion < 5) {
            db.execSQL("ALTER TABLE blobs ADD COLUMN reference text");
        }
    }
}
