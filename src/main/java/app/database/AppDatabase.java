/*
 * Opens one SQLite database that the whole process shares, and hands out three table helpers. Each
 * helper keeps this same object as its lock and as the source of its connection. Schema creation
 * and upgrades are passed to each table in turn, and each table decides from the old version what
 * to do.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppDatabase extends SQLiteOpenHelper {

	// v2	blobs table
	// v3	blobs table reset
	// v4	add dictionary table
	// v5	add the reference column to the blobs table

	private static final int version = 5;
	private static final String dbName = "app_db.db";

	private final BlobTable blobTable;
	private final DictionaryTable dictionaryTable;
	private final TrackingActualsTable trackingActualsTable;
	/**
	 * Created lazily under the class lock in getInstance, so two threads calling it for the first
	 * time at once still get a single helper.
	 */
	private static AppDatabase instance;

	private AppDatabase(final Context context) {
		super(context, dbName, null, version);
		blobTable = new BlobTable(context, this);
		dictionaryTable = new DictionaryTable(this);
		trackingActualsTable = new TrackingActualsTable(this);
	}

	public static synchronized AppDatabase getInstance(final Context context) {

		if (instance == null) {
			// The application context is kept so that the singleton does not hold an activity
			// alive.
			instance = new AppDatabase(context.getApplicationContext());
		}

		return instance;
	}

	public BlobTable getBlobTable() {
		return blobTable;
	}
	public DictionaryTable getDictionaryTable() {
		return dictionaryTable;
	}
	public TrackingActualsTable getTrackingTable() { return trackingActualsTable; }

	@Override
	public void onCreate(final SQLiteDatabase db) {
		trackingActualsTable.createTable(db);
		blobTable.createTable(db);
		dictionaryTable.createTable(db);
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		trackingActualsTable.upgradeTable(db, oldVersion, newVersion);
		blobTable.upgradeTable(db, oldVersion, newVersion);
		dictionaryTable.upgradeTable(db, oldVersion, newVersion);
	}
}
