package app.eventstore;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import metrics.LogEventDropped;
import priority.EventPriority;
import transport.EventRecord;
import transport.EventRecordImpl;
import transport.TransportContext;

/**
 * The event store on the SQLite database its SchemaManager opens: events per transport
 * context with their metadata, each context's next call time, and the counts of dropped events.
 * Every operation runs in one transaction.
 */
public final class SQLiteEventStore implements EventStore, ClientHealthMetricsStore, SynchronizationGuard {

    /** A step run on a database or a cursor (the store hands it one or the other). */
    public interface Function {
        /**
         * The input is a SQLiteDatabase under inTransaction and a Cursor under tryWithCursor; each
         * function casts it itself.
         */
        Object apply(Object input);
    }

    /** One metadata entry of an event, as read back from event_metadata. */
    public static final class Metadata {
        public final String key;
        public final String value;

        public Metadata(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /** Events that failed to upload this many times are no longer loaded. */
    public static final int MAX_ATTEMPTS = 16;

    public final BaseEventStoreConfig config;
    public final Clock clock;
    private final SchemaManager schemaManager;

    public SQLiteEventStore(Clock clock, BaseEventStoreConfig config, SchemaManager schemaManager) {
        this.clock = clock;
        this.config = config;
        this.schemaManager = schemaManager;
    }

    /** Runs function on the cursor and closes the cursor, whatever happens. */
    public static Object tryWithCursor(Cursor cursor, Function function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    /**
     * Commits only when function returns normally; an exception rolls back everything it wrote and
     * is passed on.
     */
    private Object inTransaction(Function function) {
        SQLiteDatabase db = schemaManager.getWritableDatabase();
        db.beginTransaction();
        try {
            Object result = function.apply(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public <T> T runCriticalSection(CriticalSection<T> section) {
        // The section is not given the database but runs inside its transaction, and commits only
        // if execute returns.
        SQLiteDatabase db = schemaManager.getWritableDatabase();
        db.beginTransaction();
        try {
            T result = section.execute();
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public PersistedEvent persist(TransportContext transportContext, EventRecord event) {
        return (PersistedEvent) inTransaction(input -> {
            SQLiteDatabase db = (SQLiteDatabase) input;
            // Space used is page count times page size, e.g. 1000 pages of 4096 bytes is 4,096,000
            // bytes. Pages left free by deletions still count.
            long used = DatabaseUtils.longForQuery(db, "PRAGMA page_count", null)
                    * DatabaseUtils.longForQuery(db, "PRAGMA page_size", null);
            // A full store takes no more events; the drop is counted instead.
            if (used >= config.getMaxStorageSizeInBytes()) {
                // The count runs in a nested transaction and commits with this one, which still
                // succeeds; persist then returns null.
                recordLogEventDropped(1, LogEventDropped.Reason.CACHE_FULL, event.getTransportName());
                return null;
            }
            ContentValues values = new ContentValues();
            // Creates the context's row on first use, in the same transaction as the event.
            values.put("context_id", ensureTransportContextId(db, transportContext));
            values.put("transport_name", event.getTransportName());
            values.put("timestamp_ms", event.getEventMillis());
            values.put("uptime_ms", event.getUptimeMillis());
            values.put("payload_encoding", event.getPayloadEncoding());
            values.put("payload", event.getPayload());
            values.put("code", event.getCode());
            // A new event starts with no failed attempts.
            values.put("num_attempts", 0);
            // A failed insert throws and rolls back the whole persist, including a context row
            // just created.
            long id = db.insertOrThrow("events", null, values);
            // Metadata rows need the new event's id, so they are inserted after it.
            for (Map.Entry<String, String> entry : event.getMetadata().entrySet()) {
                ContentValues metadata = new ContentValues();
                metadata.put("event_id", id);
                metadata.put("name", entry.getKey());
                metadata.put("value", entry.getValue());
                db.insertOrThrow("event_metadata", null, metadata);
            }
            return new PersistedEvent(id, transportContext, event);
        });
    }

    /**
     * Up to loadBatchSize events of the context, topped up from the context's other priorities,
     * each with its metadata.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Iterable<BasePersistedEvent> loadBatch(TransportContext transportContext) {
        return (Iterable<BasePersistedEvent>) inTransaction(new FriendLookupCallback(this, transportContext));
    }

    /** The context's events (without metadata), oldest first, at most limit of them. */
    public ArrayList<BasePersistedEvent> loadEvents(SQLiteDatabase db, TransportContext transportContext, int limit) {
        ArrayList<BasePersistedEvent> events = new ArrayList<>();
        // A context that has no row has no events; nothing is created here.
        Long contextId = getTransportContextId(db, transportContext);
        if (contextId == null) {
            return events;
        }
        // Events that have failed MAX_ATTEMPTS times or more stay stored but are skipped. Ordering
        // by _id returns the oldest inserted first.
        Cursor cursor = db.query("events",
                new String[] {"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload", "code"},
                "context_id = ? AND num_attempts < ?",
                new String[] {contextId.toString(), String.valueOf(MAX_ATTEMPTS)},
                null, null, "_id", String.valueOf(limit));
        tryWithCursor(cursor, input -> {
            Cursor rows = (Cursor) input;
            while (rows.moveToNext()) {
                // Column indexes follow the projection above; a NULL payload_encoding or code is
                // passed on as null.
                EventRecordImpl.Builder builder = EventRecord.builder()
                        .setTransportName(rows.getString(1))
                        .setEventMillis(rows.getLong(2))
                        .setUptimeMillis(rows.getLong(3))
                        .setPayload(rows.isNull(4) ? null : rows.getString(4), rows.getBlob(5))
                        .setCode(rows.isNull(6) ? null : rows.getInt(6));
                events.add(new PersistedEvent(rows.getLong(0), transportContext, builder.build()));
            }
            return null;
        });
        return events;
    }

    @Override
    public void recordFailure(Iterable<BasePersistedEvent> events) {
        // The ids are written into the SQL text, e.g. (3,7,9). With no events there is nothing to
        // run.
        String ids = idList(events);
        if (ids == null) {
            return;
        }
        inTransaction(input -> {
            ((SQLiteDatabase) input).execSQL("UPDATE events SET num_attempts = num_attempts + 1 WHERE _id IN " + ids);
            return null;
        });
    }

    @Override
    public void removeEvents(Iterable<BasePersistedEvent> events) {
        String ids = idList(events);
        if (ids == null) {
            return;
        }
        inTransaction(input -> {
            ((SQLiteDatabase) input).execSQL("DELETE FROM events WHERE _id IN " + ids);
            return null;
        });
    }

    @Override
    public boolean hasPendingEvents(TransportContext transportContext) {
        return (Boolean) inTransaction(input -> {
            SQLiteDatabase db = (SQLiteDatabase) input;
            Long contextId = getTransportContextId(db, transportContext);
            if (contextId == null) {
                return false;
            }
            // Only whether one event exists matters, hence LIMIT 1. As in loadEvents, events past
            // MAX_ATTEMPTS do not count.
            return tryWithCursor(db.rawQuery("SELECT 1 FROM events WHERE context_id = ? AND num_attempts < ? LIMIT 1",
                    new String[] {contextId.toString(), String.valueOf(MAX_ATTEMPTS)}), new RowExistsChecker());
        });
    }

    /** The contexts that have events. */
    @Override
    @SuppressWarnings("unchecked")
    public Iterable<TransportContext> getActiveContexts() {
        return (Iterable<TransportContext>) inTransaction(input -> {
            // The join keeps only contexts with at least one event, including events past
            // MAX_ATTEMPTS, and DISTINCT returns each once.
            Cursor cursor = ((SQLiteDatabase) input).rawQuery(
                    "SELECT DISTINCT t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e"
                            + " WHERE e.context_id = t._id", null);
            return tryWithCursor(cursor, rowsInput -> {
                Cursor rows = (Cursor) rowsInput;
                List<TransportContext> contexts = new ArrayList<>();
                while (rows.moveToNext()) {
                    // Extras are stored as Base64 text and decoded back. Priority is stored as the
                    // ordinal of EventPriority, so reordering that enum changes what stored rows
                    // mean.
                    contexts.add(new TransportContext(rows.getString(0),
                            rows.isNull(2) ? null : Base64.decode(rows.getString(2), Base64.DEFAULT),
                            EventPriority.values()[rows.getInt(1)]));
                }
                return contexts;
            });
        });
    }

    /**
     * Drops the events older than the clean-up age, counting them per transport as dropped for
     * MESSAGE_TOO_OLD, and returns how many were dropped.
     */
    @Override
    public int cleanUp() {
        // The cutoff is now minus the clean-up age: at 1,000,000 with an age of 600,000, events
        // stamped before 400,000 go.
        String[] cutoff = {String.valueOf(clock.getTime() - config.getEventCleanUpAge())};
        return (Integer) inTransaction(input -> {
            SQLiteDatabase db = (SQLiteDatabase) input;
            // Counted before the delete, in the same transaction and with the same cutoff, so the
            // counts match exactly the rows removed.
            tryWithCursor(db.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ?"
                    + " GROUP BY transport_name", cutoff), new MessageCleanupHandler(this, 0));
            // The number of rows deleted is what cleanUp returns.
            return db.delete("events", "timestamp_ms < ?", cutoff);
        });
    }

    @Override
    public void recordNextCallTime(long nextCallTimeMs, TransportContext transportContext) {
        inTransaction(input -> {
            SQLiteDatabase db = (SQLiteDatabase) input;
            ContentValues values = new ContentValues();
            values.put("next_request_ms", nextCallTimeMs);
            // Creates the context's row if needed, so the time is kept even for a context with no
            // events yet.
            db.update("transport_contexts", values, "_id = ?",
                    new String[] {String.valueOf(ensureTransportContextId(db, transportContext))});
            return null;
        });
    }

    /** 0 when no call time was recorded for the context. */
    @Override
    public long getNextCallTime(TransportContext transportContext) {
        return (Long) inTransaction(input -> {
            SQLiteDatabase db = (SQLiteDatabase) input;
            Long contextId = getTransportContextId(db, transportContext);
            if (contextId == null) {
                return 0L;
            }
            // longForQuery throws when no row comes back; the row was just found in this same
            // transaction.
            return DatabaseUtils.longForQuery(db, "SELECT next_request_ms FROM transport_contexts WHERE _id = ?",
                    new String[] {contextId.toString()});
        });
    }

    @Override
    public void recordLogEventDropped(long count, LogEventDropped.Reason reason, String logSource) {
        inTransaction(input -> {
            SQLiteDatabase db = (SQLiteDatabase) input;
            // The reason is stored and matched by its number.
            String[] key = {logSource, String.valueOf(reason.number)};
            // The primary key allows one row per log source and reason, so an existing row is
            // added to rather than inserted again.
            boolean exists = (Boolean) tryWithCursor(db.rawQuery(
                    "SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", key), new RowExistsChecker());
            if (exists) {
                // Adds to the stored count, e.g. 5 stored plus a count of 2 gives 7.
                db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + " + count
                        + " WHERE log_source = ? AND reason = ?", key);
            } else {
                ContentValues values = new ContentValues();
                values.put("log_source", logSource);
                values.put("reason", reason.number);
                values.put("events_dropped_count", count);
                db.insertOrThrow("log_event_dropped", null, values);
            }
            return null;
        });
    }

    /** The dropped-event counts and the window since the last reset, ending now. */
    @Override
    public ClientMetrics loadClientMetrics() {
        return (ClientMetrics) inTransaction(input -> {
            SQLiteDatabase db = (SQLiteDatabase) input;
            // Keeps the query's order: by log source, then by reason number within each source.
            Map<String, List<LogEventDropped>> dropped = new LinkedHashMap<>();
            tryWithCursor(db.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped"
                    + " ORDER BY log_source, reason", null), rowsInput -> {
                Cursor rows = (Cursor) rowsInput;
                while (rows.moveToNext()) {
                    dropped.computeIfAbsent(rows.getString(0), source -> new ArrayList<>())
                            .add(new LogEventDropped(rows.getLong(2), LogEventDropped.Reason.forNumber(rows.getInt(1))));
                }
                return null;
            });
            // The metrics migration makes this single row; it holds when the counts were last
            // reset.
            long windowStart = DatabaseUtils.longForQuery(db,
                    "SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", null);
            // The window ends when the metrics are loaded.
            return new ClientMetrics(windowStart, clock.getTime(), dropped);
        });
    }

    /** Clears the dropped-event counts and starts a new window now. */
    public void resetClientMetrics() {
        inTransaction(new ResultDispatcher(this, 0));
    }

    @Override
    public void close() {
        schemaManager.close();
    }

    /**
     * Builds an SQL list such as (3,7,9) from the event ids; null when there are no events, so
     * that callers run no statement.
     */
    private static String idList(Iterable<BasePersistedEvent> events) {
        StringBuilder ids = new StringBuilder("(");
        for (BasePersistedEvent event : events) {
            // A comma goes before every id but the first.
            if (ids.length() > 1) {
                ids.append(',');
            }
            ids.append(event.getId());
        }
        return ids.length() == 1 ? null : ids.append(')').toString();
    }

    /**
     * The lookup key is the backend name and the priority ordinal, plus extras as Base64 without
     * line breaks when there are extras. The array length, 2 or 3, tells the two cases apart.
     */
    private static String[] contextKey(TransportContext transportContext) {
        byte[] extras = transportContext.getExtras();
        return extras == null
                ? new String[] {transportContext.getBackendName(), String.valueOf(transportContext.getPriority().ordinal())}
                : new String[] {transportContext.getBackendName(), String.valueOf(transportContext.getPriority().ordinal()),
                        Base64.encodeToString(extras, Base64.NO_WRAP)};
    }

    private static Long getTransportContextId(SQLiteDatabase db, TransportContext transportContext) {
        String[] key = contextKey(transportContext);
        // Null extras need IS NULL, since extras = NULL matches no row in SQL.
        Cursor cursor = db.query("transport_contexts", new String[] {"_id"},
                "backend_name = ? AND priority = ? AND " + (key.length == 2 ? "extras IS NULL" : "extras = ?"),
                key, null, null, null);
        return (Long) tryWithCursor(cursor, input -> {
            Cursor rows = (Cursor) input;
            return rows.moveToNext() ? rows.getLong(0) : null;
        });
    }

    /**
     * Finds the context's row or inserts one with a next call time of 0.
     */
    private static long ensureTransportContextId(SQLiteDatabase db, TransportContext transportContext) {
        Long id = getTransportContextId(db, transportContext);
        if (id != null) {
            return id;
        }
        String[] key = contextKey(transportContext);
        ContentValues values = new ContentValues();
        values.put("backend_name", key[0]);
        values.put("priority", transportContext.getPriority().ordinal());
        values.put("next_request_ms", 0);
        if (key.length == 3) {
            // Extras are stored in the same Base64 form the lookup compares against, so the row is
            // found again.
            values.put("extras", key[2]);
        }
        return db.insertOrThrow("transport_contexts", null, values);
    }
}
