package session;

import android.content.Context;
import android.content.Intent;

import find.my.device.presentation.App;
import find.my.device.presentation.android.location_services.LocalLocationService;

/**
 * Starts what a signed-in session runs in the background: the location service.
 */
public class SessionStarter {

    /**
     * Starting the service again while it runs delivers another start to it.
     */
    public static void start(Context context) {
        context.startService(new Intent(context, LocalLocationService.class));
    }

    public void start() {
        // Uses App.instance as the context.
        start(App.instance);
    }
}
