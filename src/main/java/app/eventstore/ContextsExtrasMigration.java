/*
 * Schema migration that lets a transport context row carry an optional extras blob and keeps rows
 * unique by backend, priority and extras.
 */
package app.eventstore;

import android.database.sqlite.SQLiteDatabase;

public final class ContextsExtrasMigration implements SchemaManager.Migration {
    @Override
    public final void applyMigration(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE transport_contexts ADD COLUMN extras BLOB");
        db.execSQL("CREATE UNIQUE INDEX contexts_backend_priority_extras on transport_contexts(backend_name, priority, extras)");
        // The old index is dropped only after the replacement unique index exists.
        db.execSQL("DROP INDEX contexts_backend_priority");
    }
}
