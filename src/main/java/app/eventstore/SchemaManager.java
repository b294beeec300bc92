package app.eventstore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Arrays;
import java.util.List;

/**
 * The event store's database and its schema. Schema version n is what migrations 1 to n make of
 * an empty database: a new database gets all of them, an older one the ones it lacks, and a newer
 * one is dropped and made again.
 */
public final class SchemaManager extends SQLiteOpenHelper {

    /** One step of the schema; migration n turns version n - 1 into version n. */
    public interface Migration {
        void applyMigration(SQLiteDatabase db);
    }

    /** Version 1: events, their metadata, and the transport contexts they belong to. */
    static final Migration CREATE_TABLES = db -> {
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY,"
                + " backend_name TEXT NOT NULL, priority INTEGER NOT NULL,"
                + " next_request_ms INTEGER NOT NULL)");
        db.execSQL("CREATE UNIQUE INDEX contexts_backend_priority on transport_contexts(backend_name, priority)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL,"
                + " transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL,"
                + " uptime_ms INTEGER NOT NULL, payload BLOB NOT NULL, code INTEGER,"
                + " num_attempts INTEGER NOT NULL,"
                + " FOREIGN KEY (context_id) REFERENCES transport_contexts(_id) ON DELETE CASCADE)");
        db.execSQL("CREATE INDEX events_backend_id on events(context_id)");
        db.execSQL("CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL,"
                + " name TEXT NOT NULL, value TEXT NOT NULL,"
                + " FOREIGN KEY (event_id) REFERENCES events(_id) ON DELETE CASCADE)");
    };

    /**
     * Version 4: counts of dropped events per log source and reason, and when those counts were
     * last reset (the time the table is made, at first).
     */
    static final Migration CREATE_METRICS_TABLES = db -> {
        db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT NOT NULL,"
                + " reason INTEGER NOT NULL, events_dropped_count INTEGER NOT NULL,"
                + " PRIMARY KEY(log_source, reason))");
        db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER NOT NULL)");
        // The first metrics window starts when this migration runs, by the wall clock.
        db.execSQL("INSERT INTO global_log_event_state VALUES (" + System.currentTimeMillis() + ")");
    };

    /**
     * Position is the version: entry n - 1 makes version n. New steps go at the end, and existing
     * ones must not be reordered or edited, since databases that already have them are not
     * migrated again.
     */
    static final List<Migration> MIGRATIONS = Arrays.asList(
            CREATE_TABLES,
            new ContextsExtrasMigration(),
            new PayloadEncodingMigration(),
            CREATE_METRICS_TABLES);

    /**
     * Must not exceed MIGRATIONS.size(); the constructor rejects any version that has no
     * migration.
     */
    public static final int SCHEMA_VERSION = 4;

    private final int schemaVersion;

    public SchemaManager(Context context, String dbName, int schemaVersion) {
        super(context, dbName, null, schemaVersion);
        // The check follows super because super must come first in Java; the helper opens nothing
        // until a database is requested.
        if (schemaVersion < 1 || schemaVersion > MIGRATIONS.size()) {
            throw new IllegalArgumentException("No schema version " + schemaVersion);
        }
        this.schemaVersion = schemaVersion;
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        // Removing an event removes its metadata, and removing a context its events.
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A new database runs every migration up to the requested version.
        migrate(db, 0, schemaVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        migrate(db, oldVersion, newVersion);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The tables are dropped children first, so no foreign key points at a table already gone.
        // Then everything is rebuilt from nothing, and all stored events and counts are lost.
        db.execSQL("DROP TABLE IF EXISTS event_metadata");
        db.execSQL("DROP TABLE IF EXISTS events");
        db.execSQL("DROP TABLE IF EXISTS transport_contexts");
        db.execSQL("DROP TABLE IF EXISTS log_event_dropped");
        db.execSQL("DROP TABLE IF EXISTS global_log_event_state");
        migrate(db, 0, newVersion);
    }

    private static void migrate(SQLiteDatabase db, int fromVersion, int toVersion) {
        // Going from 2 to 4 runs migrations 3 and 4, which are MIGRATIONS entries 2 and 3.
        for (int version = fromVersion + 1; version <= toVersion; version++) {
            MIGRATIONS.get(version - 1).applyMigration(db);
        }
    }
}
