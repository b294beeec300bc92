// Stand-in for AndroidX LocalBroadcastManager (not served here): in-process broadcasts. a(context)
// is getInstance; b maps each receiver to its records, c each action to its records; c_2 is a
// receiver record (receiver, filter). sendBroadcast(intent) delivers, on the main looper, to every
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

    public static final class c_2 {
        public final BroadcastReceiver receiver;
        public final IntentFilter filter;
        boolean dead;

        public c_2(BroadcastReceiver receiver, IntentFilter filter) {
            this.receiver = receiver;
            this.filter = filter;
        }
    }

    private static LocalBroadcastManager sInstance;

    public final HashMap<BroadcastReceiver, ArrayList<c_2>> b = new HashMap<>();
    public final HashMap<String, ArrayList<c_2>> c = new HashMap<>();
    private final Context mAppContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private LocalBroadcastManager(Context context) {
        mAppContext = context;
    }

    public static LocalBroadcastManager a(Context context) {
        synchronized (LocalBroadcastManager.class) {
            if (sInstance == null) {
                sInstance = new LocalBroadcastManager(context.getApplicationContext());
            }
            return sInstance;
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (b) {
            ArrayList<c_2> records = b.remove(receiver);
            if (records == null) {
                return;
            }
            for (c_2 record : records) {
                record.dead = true;
                for (int i = 0; i < record.filter.countActions(); i++) {
                    String action = record.filter.getAction(i);
                    ArrayList<c_2> actionRecords = c.get(action);
                    if (actionRecords != null) {
                        actionRecords.removeIf(r -> r.receiver == receiver);
                        if (actionRecords.isEmpty()) {
                            c.remove(action);
                        }
                    }
                }
            }
        }
    }

    /** Returns whether any receiver matched; they get the intent on the main looper. */
    public boolean sendBroadcast(Intent intent) {
        List<c_2> matched = new ArrayList<>();
        synchronized (b) {
            ArrayList<c_2> records = c.get(intent.getAction());
            if (records == null) {
                return false;
            }
            String type = intent.resolveTypeIfNeeded(mAppContext.getContentResolver());
            for (c_2 record : records) {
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
            for (c_2 record : matched) {
                if (!record.dead) {
                    record.receiver.onReceive(mAppContext, intent);
                }
            }
        });
        return true;
    }
}
