package app.wiring;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Base64;

import app.eventstore.Clock;
import app.eventstore.EventStore;

import transport.TransportContext;

/**
 * Queues a transport context's upload as an alarm, due at the context's next call time in the
 * event store (at once when that has passed). The alarm's broadcast (ACTION, to this package)
 * names the context in its data and the attempt in EXTRA_ATTEMPT. A context that already has an
 * alarm keeps it unless the enqueue is forced.
 */
public final class AlarmManagerSink implements AlarmSink {
    public static final String ACTION = "find.my.device.action.UPLOAD_EVENTS";
    public static final String EXTRA_ATTEMPT = "attemptNumber";

    private final Context context;
    private final EventStore eventStore;
    private final Clock clock;

    public AlarmManagerSink(Context context, EventStore eventStore, Clock clock) {
        this.context = context;
        this.eventStore = eventStore;
        this.clock = clock;
    }

    @Override
    public void enqueue(TransportContext transportContext, int attempt) {
        enqueueForced(transportContext, attempt, false);
    }

    @Override
    public void enqueueForced(TransportContext transportContext, int attempt, boolean force) {
        // The data URI tells contexts apart through backend, priority ordinal and extras, since
        // PendingIntent matching ignores intent extras.
        Uri.Builder data = new Uri.Builder().scheme("transport").authority(transportContext.getBackendName())
                .appendQueryParameter("priority", String.valueOf(transportContext.getPriority().ordinal()));
        byte[] extras = transportContext.getExtras();
        if (extras != null) {
            data.appendQueryParameter("extras", Base64.encodeToString(extras, Base64.NO_WRAP | Base64.URL_SAFE));
        }
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName()).setData(data.build());
        // FLAG_NO_CREATE only looks up; a match means this context is already queued, so nothing
        // changes unless forced.
        if (!force && PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null) {
            return;
        }
        intent.putExtra(EXTRA_ATTEMPT, attempt);
        // Wall-clock difference, floored at 0: next 5000 and now 7000 give 0, firing at once.
        long delay = Math.max(0L, eventStore.getNextCallTime(transportContext) - clock.getTime());
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake the device; FLAG_UPDATE_CURRENT puts the new attempt into
        // an existing match.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + delay,
                PendingIntent.getBroadcast(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }
}
