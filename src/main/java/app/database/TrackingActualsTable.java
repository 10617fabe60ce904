/*
 * Records location samples per journey in the tracking_actuals table, reads a journey back in
 * insertion order and can undo the most recent insert. Coordinates and speed are rounded into
 * US-formatted text before they are stored. The id of the last insert is kept so
 * deleteLastInserted can remove it, and clearAll resets it.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendara.smartpod.TrackingJourneyActualsManager.LocationFix;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class TrackingActualsTable extends BaseTable {

    /**
     * A value of 0 means there is nothing to undo. After a failed insert it holds -1, which
     * deleteLastInserted also ignores.
     */
    private long lastInsertId = 0;
    private final NumberFormat numberFormat;

    TrackingActualsTable(final AppDatabase database) {
        super(database, "tracking_actuals");
        // The US locale with grouping off gives '.' as the decimal mark and no separators, so
        // 12345.6 formats as 12345.6 rather than 12,345.6 or 12.345,6.
        numberFormat = NumberFormat.getInstance(Locale.US);
        numberFormat.setGroupingUsed(false);
    }

    @Override
    public void clearAll() {
        super.clearAll();
        lastInsertId = 0;
    }

    public void loadJourney(final List<LocationFix> collection, final int journeyId) {

        synchronized (database) {
            Cursor cursor = null;

            try {
                final SQLiteDatabase db = database.getReadableDatabase();
                cursor = db.query("tracking_actuals",
                        null, "journey_id=" + journeyId, null,
                        null, null, "_id ASC"
                );

                // Rows come sorted by _id ascending, which with autoincrement is the order in
                // which they were inserted.
                LocationFix.appendFromCursor(collection, journeyId, cursor);

            } finally {
                if (cursor != null) {
                    cursor.close();
                }

                database.close();
            }
        }
    }

    /**
     * Returns the new row id, which is also stored as lastInsertId.
     */
    public long insertActual(final int journeyId, final double lat, final double lon, final long timeStamp, final float speed, final int bearing, final int accuracy, final boolean isFix)
    {
        synchronized (database) {
            try {
                final SQLiteDatabase db = database.getWritableDatabase();
                final ContentValues values = new ContentValues();
                values.put("journey_id", journeyId);
                // The same formatter serves two precisions, so its limit is set before each use. A
                // latitude of 51.5073512 becomes "51.50735", and further down a speed of 3.14159
                // becomes "3.14". The REAL columns convert this numeric text into numbers.
                numberFormat.setMaximumFractionDigits(5);
                values.put("lat", numberFormat.format(lat));
                values.put("lon", numberFormat.format(lon));
                values.put("timestamp", timeStamp);
                values.put("accuracy", accuracy);
                values.put("bearing", bearing);
                numberFormat.setMaximumFractionDigits(2);
                values.put("speed", numberFormat.format(speed));
                values.put("is_fix", isFix);

                lastInsertId = db.insert("tracking_actuals", null, values);
            }
            finally {
                database.close();
            }
        }

        return lastInsertId;
    }

    public long insertActualRecord(final int journeyId, final LocationFix rec) {
        return insertActual(journeyId, rec.position.getLatitude(), rec.position.getLongitude(), rec.timestamp, rec.speed, rec.bearing, rec.accuracy, rec.isFix);
    }

    public boolean deleteLastInserted() {
        if (lastInsertId > 0) {
            final boolean deleted = deleteById(lastInsertId);
            // Reset so that a second call in a row returns false instead of deleting again.
            lastInsertId = 0;
            return deleted;
        }
        return false;
    }

    public boolean deleteById(final long id) {
        boolean rowDeleted = false;

        synchronized (database) {
            try {
                final String where = "_id=" + id;
                final SQLiteDatabase db = database.getWritableDatabase();
                rowDeleted = db.delete("tracking_actuals", where, null) > 0;

            } finally {
                database.close();
            }
        }

        return rowDeleted;
    }

    public void createTable(final SQLiteDatabase db) {
        final String sql = "CREATE TABLE tracking_actuals(_id INTEGER primary key autoincrement, journey_id INTEGER not null, lat REAL not null, lon REAL not null, timestamp INTEGER not null, accuracy INTEGER not null, bearing INTEGER not null, speed REAL not null, is_fix INTEGER not null);";
        db.execSQL(sql);
    }

    /**
     * The table is created only in onCreate; upgrades leave it untouched.
     */
    public void upgradeTable(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }

}
