/*
 * Schema migration adding a nullable payload_encoding TEXT column to events; existing rows get
 * NULL.
 */
package app.eventstore;

import android.database.sqlite.SQLiteDatabase;

public final class PayloadEncodingMigration implements SchemaManager.Migration {
    @Override
    public final void applyMigration(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE events ADD COLUMN payload_encoding TEXT");
    }
}
