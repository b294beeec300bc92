package app.eventstore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import metrics.LogEventDropped;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import priority.EventPriority;

import provider.ValueProvider;

import transport.EventRecord;
import transport.EventRecordImpl;
import transport.TransportContext;

/** The event store on Robolectric's SQLite: its schema, batches, clean-up and metrics. */
@RunWith(RobolectricTestRunner.class)
public class EventStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final TransportContext backend = new TransportContext("backend", null, EventPriority.DEFAULT);
    /**
     * The store's clock reads this field, so tests move time by changing it.
     */
    private long now = 1_000_000L;
    private SQLiteEventStore store;

    private SQLiteEventStore store(String dbName, long maxBytes, int batchSize) {
        // Each test passes its own database name, so stores never share events.
        store = new SQLiteEventStore(() -> now, new EventStoreConfig(maxBytes, batchSize, 10_000, 60_000L, 80_000),
                new SchemaManager(context, dbName, SchemaManager.SCHEMA_VERSION));
        return store;
    }

    @After
    public void closeStore() {
        // Closed after every test so the database file is released.
        if (store != null) {
            store.close();
        }
    }

    private static EventRecord event(String transport, long millis, String... metadata) {
        EventRecordImpl.Builder builder = EventRecord.builder().setTransportName(transport)
                .setPayload("proto", new byte[] {1, 2, 3}).setEventMillis(millis).setUptimeMillis(5).setCode(7);
        // Metadata comes as name, value pairs; an odd count throws on the last name.
        for (int i = 0; i < metadata.length; i += 2) {
            builder.addMetadata(metadata[i], metadata[i + 1]);
        }
        return builder.build();
    }

    private static <T> List<T> list(Iterable<T> events) {
        List<T> list = new ArrayList<>();
        events.forEach(list::add);
        return list;
    }

    private static Set<String> names(SQLiteDatabase db, String query, int column) {
        Set<String> names = new HashSet<>();
        try (Cursor cursor = db.rawQuery(query, null)) {
            while (cursor.moveToNext()) {
                // The column picks the field: 0 for sqlite_master names, 1 for table_info column
                // names.
                names.add(cursor.getString(column));
            }
        }
        return names;
    }

    @Test
    public void anOldDatabaseIsMigratedAndTheFactoryOpensTheCurrentOne() {
        // Created at version 1, then reopened at the current version so the upgrade runs.
        SchemaManager first = new SchemaManager(context, "migrated.db", 1);
        first.getWritableDatabase().execSQL(
                "INSERT INTO transport_contexts(backend_name, priority, next_request_ms) VALUES('backend', 0, 0)");
        first.close();

        // The provider's version must be the current one, which the next line checks as 4.
        SchemaManager current = new SchemaManager(context, "migrated.db", new SchemaVersionProvider().get());
        SQLiteDatabase db = current.getWritableDatabase();
        assertEquals(4, db.getVersion());
        try (Cursor cursor = db.rawQuery("SELECT extras FROM transport_contexts", null)) {
            assertTrue(cursor.moveToFirst());
            // The row written before the upgrade reads back with null extras.
            assertTrue(cursor.isNull(0));
        }
        Set<String> indexes = names(db, "SELECT name FROM sqlite_master WHERE type = 'index'", 0);
        // The index over backend and priority now also covers extras, and the old index is gone.
        assertTrue(indexes.contains("contexts_backend_priority_extras"));
        assertFalse(indexes.contains("contexts_backend_priority"));
        assertTrue(names(db, "PRAGMA table_info(events)", 1).contains("payload_encoding"));
        current.close();

        // The migrated database takes a context that differs from the old row only in its extras.
        store = new SQLiteEventStore(() -> now, new EventStoreConfig(10_000_000L, 10, 10_000, 60_000L, 80_000),
                new SchemaManager(context, "migrated.db", SchemaManager.SCHEMA_VERSION));
        TransportContext withExtras = new TransportContext("backend", new byte[] {9}, EventPriority.DEFAULT);
        store.persist(withExtras, event("t", now));
        // The migrated row, which holds no events, is not listed among active contexts.
        assertEquals(Collections.singletonList(withExtras), list(store.getActiveContexts()));

        // The cast holds only while the factory returns a SchemaManager.
        SchemaManager made = (SchemaManager) new ServiceCallbacks((ValueProvider<Context>) () -> context).get();
        assertEquals(DatabaseNameProvider.DB_NAME, made.getDatabaseName());
        assertEquals(SchemaManager.SCHEMA_VERSION, made.getWritableDatabase().getVersion());
        made.close();
    }

    @Test
    public void aBatchHoldsTheContextsEventsToppedUpFromOtherPriorities() {
        SQLiteEventStore store = store("batch.db", 10_000_000L, 3);
        store.persist(backend, event("default", now, "k", "v"));
        store.persist(backend.withPriority(EventPriority.HIGHEST), event("high", now));
        store.persist(backend.withPriority(EventPriority.HIGHEST), event("high2", now));
        store.persist(backend.withPriority(EventPriority.VERY_LOW), event("low", now, "a", "1"));

        // Batch size 3 with four events stored: the asked-for context's event comes first, then
        // events from other priorities of the same backend, and "high2" is left out.
        List<BasePersistedEvent> batch = list(store.loadBatch(backend));

        assertEquals(3, batch.size());
        BasePersistedEvent first = batch.get(0);
        assertEquals("default", first.getEvent().getTransportName());
        assertEquals(backend, first.getTransportContext());
        assertEquals(Collections.singletonMap("k", "v"), first.getEvent().getMetadata());
        assertArrayEquals(new byte[] {1, 2, 3}, first.getEvent().getPayload());
        // VERY_LOW comes before HIGHEST here, which matches their ordinal order.
        assertEquals("low", batch.get(1).getEvent().getTransportName());
        assertEquals(Collections.singletonMap("a", "1"), batch.get(1).getEvent().getMetadata());
        // Each event keeps the context it was stored under, not the one the batch was loaded for.
        assertEquals(backend.withPriority(EventPriority.VERY_LOW), batch.get(1).getTransportContext());
        assertEquals("high", batch.get(2).getEvent().getTransportName());
        // An event stored without metadata reads back with an empty map, not null.
        assertTrue(batch.get(2).getEvent().getMetadata().isEmpty());
    }

    @Test
    public void removedEventsAndOnesThatFailedTooOftenLeaveTheBatch() {
        SQLiteEventStore store = store("failures.db", 10_000_000L, 10);
        store.persist(backend, event("failing", now));
        store.persist(backend, event("sent", now));
        store.persist(backend, event("kept", now));
        List<BasePersistedEvent> all = list(store.loadBatch(backend));

        // Removes "sent", the second loaded event.
        store.removeEvents(Collections.singletonList(all.get(1)));
        // One failure short of MAX_ATTEMPTS, so "failing" still loads.
        for (int i = 1; i < SQLiteEventStore.MAX_ATTEMPTS; i++) {
            store.recordFailure(Collections.singletonList(all.get(0)));
        }
        assertEquals(2, list(store.loadBatch(backend)).size());
        // The failure that reaches MAX_ATTEMPTS takes it out of later batches.
        store.recordFailure(Collections.singletonList(all.get(0)));

        assertEquals(Collections.singletonList(all.get(2)), list(store.loadBatch(backend)));
        // "kept" is still stored at DEFAULT, and nothing was ever stored at HIGHEST.
        assertTrue(store.hasPendingEvents(backend));
        assertFalse(store.hasPendingEvents(backend.withPriority(EventPriority.HIGHEST)));
    }

    @Test
    public void aFullStoreCountsNewEventsAsDropped() {
        // A one-byte limit leaves no room, so persist returns null and nothing is stored.
        SQLiteEventStore store = store("full.db", 1L, 10);
        assertNull(store.persist(backend, event("t", now)));
        assertTrue(list(store.loadBatch(backend)).isEmpty());
        // Dropped events are counted per transport name, with one entry per reason.
        assertEquals(Collections.singletonList(new LogEventDropped(1, LogEventDropped.Reason.CACHE_FULL)),
                store.loadClientMetrics().droppedEvents.get("t"));
    }

    @Test
    public void cleanUpDropsOldEventsAndTheMetricsCountThemUntilReset() {
        SQLiteEventStore store = store("cleanup.db", 10_000_000L, 10);
        // 100 seconds old, against 1 second for "recent"; the same name is stored at two
        // priorities.
        store.persist(backend, event("old", now - 100_000));
        store.persist(backend.withPriority(EventPriority.HIGHEST), event("old", now - 100_000));
        store.persist(backend, event("recent", now - 1_000));

        // Both "old" events are removed, whatever their priority, and the count returned is 2.
        assertEquals(2, store.cleanUp());

        List<BasePersistedEvent> left = list(store.loadBatch(backend));
        assertEquals(1, left.size());
        assertEquals("recent", left.get(0).getEvent().getTransportName());
        Map<String, List<LogEventDropped>> dropped = store.loadClientMetrics().droppedEvents;
        assertEquals(Collections.singleton("old"), dropped.keySet());
        // Drops from one clean-up merge into a single count of 2.
        assertEquals(Collections.singletonList(new LogEventDropped(2, LogEventDropped.Reason.MESSAGE_TOO_OLD)),
                dropped.get("old"));

        // Further drops add to the existing count: 2 plus 3 gives 5.
        store.recordLogEventDropped(3, LogEventDropped.Reason.MESSAGE_TOO_OLD, "old");
        assertEquals(Collections.singletonList(new LogEventDropped(5, LogEventDropped.Reason.MESSAGE_TOO_OLD)),
                store.loadClientMetrics().droppedEvents.get("old"));

        // Moved on so the reset's window start differs from the first one.
        now += 5_000;
        store.resetClientMetrics();
        ClientMetrics metrics = store.loadClientMetrics();
        assertTrue(metrics.droppedEvents.isEmpty());
        // The new window starts at the clock's time when the reset happened.
        assertEquals(now, metrics.windowStartMs);
    }

    @Test
    public void configsAndPersistedEventsAreEqualByValue() {
        EventStoreConfig config = new EventStoreConfig(1, 2, 3, 4, 5);
        assertEquals(config, new EventStoreConfig(1, 2, 3, 4, 5));
        assertEquals(config.hashCode(), new EventStoreConfig(1, 2, 3, 4, 5).hashCode());
        assertNotEquals(config, new EventStoreConfig(1, 2, 3, 4, 6));
        // Swapping two values breaks equality, so the fields are compared by position.
        assertNotEquals(config, new EventStoreConfig(1, 3, 2, 4, 5));

        PersistedEvent persisted = new PersistedEvent(1, backend, event("t", 1, "k", "v"));
        assertEquals(persisted, new PersistedEvent(1, backend, event("t", 1, "k", "v")));
        assertEquals(persisted.hashCode(), new PersistedEvent(1, backend, event("t", 1, "k", "v")).hashCode());
        // A different id alone makes two persisted events unequal.
        assertNotEquals(persisted, new PersistedEvent(2, backend, event("t", 1, "k", "v")));
        // So does a changed metadata value.
        assertNotEquals(persisted, new PersistedEvent(1, backend, event("t", 1, "k", "w")));
    }
}
