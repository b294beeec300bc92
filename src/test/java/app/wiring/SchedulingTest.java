package app.wiring;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import app.eventstore.ClientMetrics;
import app.eventstore.EventStoreConfig;
import app.eventstore.SchemaManager;
import app.eventstore.SQLiteEventStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import metrics.LogEventDropped;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import priority.EventPriority;

import transport.EventRecord;
import transport.TransportContext;

/** The upload scheduling steps, run under the event store's guard as the uploader runs them. */
@RunWith(RobolectricTestRunner.class)
public class SchedulingTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final TransportContext backend = new TransportContext("backend", null, EventPriority.DEFAULT);
    /**
     * A fixed clock, so every recorded time below is this value plus an offset.
     */
    private final long now = 1_000_000L;
    private SQLiteEventStore store;
    private ShadowAlarmManager alarms;
    @Rule
    public final TestName test = new TestName();

    @Before
    public void openStore() {
        store = new SQLiteEventStore(() -> now, new EventStoreConfig(10_000_000L, 10, 10_000, 60_000L, 80_000),
                new SchemaManager(context, test.getMethodName() + ".db", SchemaManager.SCHEMA_VERSION));
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    @After
    public void closeStore() {
        store.close();
    }

    private void persist(TransportContext transportContext) {
        store.persist(transportContext, EventRecord.builder().setTransportName("t")
                .setPayload(null, new byte[] {1}).setEventMillis(now).build());
    }

    private AlarmSink sink() {
        return new AlarmSinkFactory(() -> context, () -> store, () -> () -> now).get();
    }

    private DeviceTrackingService service() {
        return new DeviceTrackingService(context, null, store, sink(), Runnable::run, store, () -> now, () -> 5L, store);
    }

    @Test
    public void theNextCallTimeIsRecordedAndEachActiveContextGetsAnAlarmThen() {
        TransportContext idle = backend.withPriority(EventPriority.VERY_LOW);
        TransportContext urgent = backend.withPriority(EventPriority.HIGHEST);
        DeviceTrackingService service = service();
        // Records now + 500 as the backend's next call time.
        store.runCriticalSection(new DelayedScheduleTask(service, backend, 500));
        assertEquals(now + 500, store.getNextCallTime(backend));
        // The very low priority context gets a call time but no stored events, so no alarm is
        // expected for it. Only backend and urgent are expected to have alarms.
        store.runCriticalSection(new DelayedScheduleTask(service, idle, 700));
        persist(backend);
        persist(urgent);

        store.runCriticalSection(new FragmentCallbackBridge(new ServiceComponents(Runnable::run, store, sink(), store), 0));

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        List<String> targets = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(AlarmManagerSink.ACTION, intent.getAction());
            // Every alarm is a first attempt.
            assertEquals(1, intent.getIntExtra(AlarmManagerSink.EXTRA_ATTEMPT, 0));
            String priority = intent.getData().getQueryParameter("priority");
            targets.add(intent.getData().getAuthority() + "/" + priority);
            // Due at the recorded call time, or at once when none was recorded.
            long due = priority.equals("0") ? 500 : 0;
            assertEquals(SystemClock.elapsedRealtime() + due, alarm.triggerAtTime);
        }
        // Sorted because the alarm order is not asserted.
        Collections.sort(targets);
        assertEquals(List.of("backend/0", "backend/2"), targets);
    }

    @Test
    public void aQueuedContextKeepsItsAlarmUnlessForced() {
        AlarmSink sink = sink();
        // No call time has been recorded yet, so this alarm is due at once.
        sink.enqueue(backend, 1);
        store.recordNextCallTime(now + 900, backend);
        // The context already has an alarm, so this enqueue leaves it as it is: the 900 ms call
        // time is not used.
        sink.enqueue(backend, 2);
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(SystemClock.elapsedRealtime(), alarms.peekNextScheduledAlarm().triggerAtTime);

        // Forcing replaces the alarm, which now uses the recorded call time and carries attempt 3.
        sink.enqueueForced(backend, 3, true);
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(SystemClock.elapsedRealtime() + 900, alarm.triggerAtTime);
        assertEquals(3, shadowOf(alarm.operation).getSavedIntent().getIntExtra(AlarmManagerSink.EXTRA_ATTEMPT, 0));
    }

    @Test
    public void droppedEventCountsAreRecordedAndLoadedUnderTheGuard() {
        // Records 4 dropped events for "source"; the loader below reads them back under the same
        // guard.
        store.runCriticalSection(new ConsumerDispatcher(0, service(), Map.of("source", 4)));
        ClientMetrics metrics = (ClientMetrics) store.runCriticalSection(new ConsentResultObserver(store, 0));
        assertEquals(List.of(new LogEventDropped(4, LogEventDropped.Reason.INVALID_PAYLOD)),
                metrics.droppedEvents.get("source"));
    }
}
