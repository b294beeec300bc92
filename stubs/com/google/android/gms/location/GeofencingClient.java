// Stand-in for Play services' GeofencingClient (not served here): there is no location service
// here, so adding geofences just records them with their PendingIntent (added, addedIntents), for
// the app whichever client added them, as the device's location service keeps them.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

import java.util.ArrayList;
import java.util.List;

public class GeofencingClient extends GoogleApi<Api.ApiOptions.NoOptions> {

    public static final List<GeofencingRequest> added = new ArrayList<>();
    public static final List<PendingIntent> addedIntents = new ArrayList<>();

    public GeofencingClient(Context context) {
        super(context, new Api.ApiOptions.NoOptions());
    }

    /**
     * Returns nothing here; the real method returns a Task<Void>.
     */
    public void addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        added.add(request);
        addedIntents.add(pendingIntent);
    }
}
