package find.my.device.data.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * The locations kept on the device, in the "locations" table of the database it is given (the
 * table is made if missing).
 */
public final class LocationDao {
    private final SQLiteDatabase db;

    public LocationDao(SQLiteDatabase db) {
        this.db = db;
        // Runs on every construction; IF NOT EXISTS leaves an existing table and its rows as they
        // are.
        db.execSQL("CREATE TABLE IF NOT EXISTS locations (_id INTEGER PRIMARY KEY,"
                + " latitude REAL NOT NULL, longitude REAL NOT NULL, time_ms INTEGER NOT NULL)");
    }

    /** Removes every stored location. */
    public void deleteAllLocationsQuery() {
        // Clears the rows but keeps the table, so new rows can be added without creating it again.
        db.execSQL("DELETE FROM locations");
    }
}
