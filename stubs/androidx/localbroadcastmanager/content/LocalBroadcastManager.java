// Stand-in for AndroidX LocalBroadcastManager (not served here): in-process broadcasts. mReceivers
// maps each receiver to its records, mActions each action to its records; a ReceiverRecord is a
// receiver with its filter. sendBroadcast(intent) delivers, on the main looper, to every
// registered receiver whose filter matches the intent.
package androidx.localbroadcastmanager.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class LocalBroadcastManager {

    /**
     * Public here; in AndroidX ReceiverRecord is a private class.
     */
    public static final class ReceiverRecord {
        public final BroadcastReceiver receiver;
        public final IntentFilter filter;
        boolean dead;

        public ReceiverRecord(BroadcastReceiver receiver, IntentFilter filter) {
            this.receiver = receiver;
            this.filter = filter;
        }
    }

    private static LocalBroadcastManager sInstance;

    /**
     * Both maps are public here; in AndroidX they are private.
     */
    public final HashMap<BroadcastReceiver, ArrayList<ReceiverRecord>> mReceivers = new HashMap<>();
    public final HashMap<String, ArrayList<ReceiverRecord>> mActions = new HashMap<>();
    private final Context mAppContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private LocalBroadcastManager(Context context) {
        mAppContext = context;
    }

    public static LocalBroadcastManager getInstance(Context context) {
        synchronized (LocalBroadcastManager.class) {
            if (sInstance == null) {
                sInstance = new LocalBroadcastManager(context.getApplicationContext());
            }
            return sInstance;
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (mReceivers) {
            ArrayList<ReceiverRecord> records = mReceivers.remove(receiver);
            if (records == null) {
                return;
            }
            for (ReceiverRecord record : records) {
                record.dead = true;
                for (int i = 0; i < record.filter.countActions(); i++) {
                    String action = record.filter.getAction(i);
                    ArrayList<ReceiverRecord> actionRecords = mActions.get(action);
                    if (actionRecords != null) {
                        actionRecords.removeIf(r -> r.receiver == receiver);
                        if (actionRecords.isEmpty()) {
                            mActions.remove(action);
                        }
                    }
                }
            }
        }
    }

    /** Returns whether any receiver matched; they get the intent on the main looper. */
    public boolean sendBroadcast(Intent intent) {
        List<ReceiverRecord> matched = new ArrayList<>();
        synchronized (mReceivers) {
            ArrayList<ReceiverRecord> records = mActions.get(intent.getAction());
            if (records == null) {
                return false;
            }
            String type = intent.resolveTypeIfNeeded(mAppContext.getContentResolver());
            for (ReceiverRecord record : records) {
                int match = record.filter.match(intent.getAction(), type, intent.getScheme(),
                        intent.getData(), intent.getCategories(), "LocalBroadcastManager");
                if (match >= 0) {
                    matched.add(record);
                }
            }
        }
        if (matched.isEmpty()) {
            return false;
        }
        mHandler.post(() -> {
            for (ReceiverRecord record : matched) {
                if (!record.dead) {
                    record.receiver.onReceive(mAppContext, intent);
                }
            }
        });
        return true;
    }
}
