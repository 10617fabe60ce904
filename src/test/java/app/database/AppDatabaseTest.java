/*
 * Robolectric tests for the app database that bypass its tables to inspect the stored file
 * directly. Each test first clears the AppDatabase singleton, so getInstance opens the current
 * file afresh. The tests check four things: dictionary values are stored encrypted; a DES value
 * written behind the table's back still reads; databases built with each older schema upgrade to
 * usable tables; and coordinates survive a comma-decimal locale.
 */
package app.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendara.smartpod.TrackingJourneyActualsManager.LocationFix;

import crypto.CipherParams;
import crypto.CryptoConfig;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The encrypted store: what reaches the file, the DES fallback, and the upgrade from each older version. */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        resetInstance();
    }

    /**
     * Clears the private static singleton by reflection; without this, getInstance would return a
     * database opened before the file was deleted or rewritten.
     */
    static void resetInstance() throws Exception {
        Field instance = AppDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Opens the file read-only with plain SQLite, so the test sees the stored bytes rather than
     * the table's decrypted view.
     */
    private byte[] rawDictValue(String key) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("app_db.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery("SELECT dictvalue FROM dictionary WHERE dictkey = ?", new String[]{key})) {
            return c.moveToFirst() ? c.getBlob(0) : null;
        } finally {
            db.close();
        }
    }

    @Test
    public void dictionaryValuesAreEncryptedOnDiskAndReadBackPlain() throws Exception {
        DictionaryTable table = AppDatabase.getInstance(context).getDictionaryTable();
        byte[] plain = "driver 42 secret".getBytes(StandardCharsets.UTF_8);
        table.putValue("token", plain);

        byte[] raw = rawDictValue("token");
        // ISO-8859-1 maps each byte to one character, so contains searches the raw bytes for the
        // plain text.
        assertFalse(new String(raw, StandardCharsets.ISO_8859_1).contains("driver 42"));
        assertArrayEquals(plain, table.getValue("token"));
        // A key that was never written reads as null, not as an empty array.
        assertNull(table.getValue("absent"));
    }

    @Test
    public void valueWrittenWithDesIsReadThroughTheFallback() throws Exception {
        DictionaryTable table = AppDatabase.getInstance(context).getDictionaryTable();
        // Writing through the table first creates the row, so the raw update below has a row to
        // overwrite.
        table.putValue("old", "x".getBytes(StandardCharsets.UTF_8));
        // A value of an older release: DES ciphertext of 8..15 bytes of text is 16 bytes long, so
        // the AES attempt ends in a padding failure and the DES retry reads it.
        byte[] desValue = new CipherParams(CryptoConfig.transformationFor(CryptoConfig.CipherAlgorithm.DES),
                CryptoConfig.CipherAlgorithm.DES.getKey(), CryptoConfig.CipherAlgorithm.DES.getIv())
                .encrypt("legacy-v1".getBytes(StandardCharsets.UTF_8));
        // Writing the DES bytes with plain SQLite bypasses the table's own encryption.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("app_db.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        ContentValues values = new ContentValues();
        values.put("dictvalue", desValue);
        db.update("dictionary", values, "dictkey = ?", new String[]{"old"});
        db.close();

        assertEquals("legacy-v1", new String(table.getValue("old"), StandardCharsets.UTF_8));
    }

    @Test
    public void upgradeFromEachOlderVersionKeepsEveryTableUsable() throws Exception {
        // Each pass rebuilds the schema of one older version: every version has tracking_actuals,
        // version 2 and up add blobs with one row, and version 4 adds dictionary.
        for (int oldVersion = 1; oldVersion <= 4; oldVersion++) {
            resetInstance();
            File file = context.getDatabasePath("app_db.db");
            SQLiteDatabase.deleteDatabase(file);
            file.getParentFile().mkdirs();
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
            db.execSQL("CREATE TABLE tracking_actuals(_id INTEGER primary key autoincrement, journey_id INTEGER not null, lat REAL not null, lon REAL not null, timestamp INTEGER not null, accuracy INTEGER not null, bearing INTEGER not null, speed REAL not null, is_fix INTEGER not null);");
            if (oldVersion >= 2) {
                db.execSQL("CREATE TABLE blobs(_id INTEGER primary key, blob blob not null);");
                db.execSQL("INSERT INTO blobs(blob) VALUES (x'00')");
            }
            if (oldVersion >= 4) {
                db.execSQL("CREATE TABLE dictionary(dictkey text primary key, dictvalue blob not null);");
            }
            // Stamping the old version number makes the next open run the upgrade from that
            // version.
            db.setVersion(oldVersion);
            db.close();

            AppDatabase database = AppDatabase.getInstance(context);
            database.getDictionaryTable().putValue("k", "v".getBytes(StandardCharsets.UTF_8));
            assertEquals("from v" + oldVersion, "v", new String(database.getDictionaryTable().getValue("k"), StandardCharsets.UTF_8));

            BlobTable blobs = database.getBlobTable();
            // The row with a reference must survive the temporary clear, while the row with a null
            // reference is among those removed.
            long kept = blobs.insertBlob("kept".getBytes(StandardCharsets.UTF_8), "ref");
            blobs.insertBlob("temp".getBytes(StandardCharsets.UTF_8), null);
            // The v2-v4 rows (reset at v3) and the new unreferenced row are temporary.
            assertTrue("from v" + oldVersion, blobs.clearTemporaryBlobs());
            assertEquals("from v" + oldVersion, "kept", new String(blobs.getBlob(kept), StandardCharsets.UTF_8));

            // A positive row id shows that the tracking table accepts inserts after the upgrade.
            assertTrue(database.getTrackingTable().insertActual(7, 51.5, -0.1, 1000L, 3.5f, 90, 5, true) > 0);
            // Closing releases the file, so the next pass can delete it.
            database.close();
        }
    }

    @Test
    public void fixStoredUnderACommaDecimalLocaleReadsBackItsCoordinates() throws Exception {
        // The default locale is restored in finally, so later tests run under their usual locale.
        Locale saved = Locale.getDefault();
        try {
            // The table's formatter is made with the database, so the locale is set before that.
            Locale.setDefault(Locale.GERMANY);
            TrackingActualsTable table = AppDatabase.getInstance(context).getTrackingTable();
            table.insertActual(7, 51.12345, -0.1, 1000L, 3.5f, 90, 5, true);
            List<LocationFix> fixes = new ArrayList<>();
            table.loadJourney(fixes, 7);
            // Under the German locale, decimals print with a comma; reading back 51.12345 within
            // 1e-9 shows that the stored value kept every digit.
            assertEquals(51.12345, fixes.get(0).position.getLatitude(), 1e-9);
        } finally {
            Locale.setDefault(saved);
        }
    }
}
