package find.my.device.presentation.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Hears of the user entering or leaving one of their places.
 */
public class GeofenceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only logs the event's extras; nothing else is changed.
        Log.d("GEO89", "geofence event " + intent.getExtras());
    }
}
