// Stand-in for Play services' GeofencingClient (not served here): there is no location service
// here, so adding geofences just records them in this client (added) with their PendingIntent.
package com.google.android.gms.location;

import android.app.Activity;
import android.app.PendingIntent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

import java.util.ArrayList;
import java.util.List;

public class GeofencingClient extends GoogleApi<Api.ApiOptions.NoOptions> {

    public final List<GeofencingRequest> added = new ArrayList<>();
    public final List<PendingIntent> addedIntents = new ArrayList<>();

    public GeofencingClient(Activity activity) {
        super(activity, new Api.ApiOptions.NoOptions());
    }

    public void addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        added.add(request);
        addedIntents.add(pendingIntent);
    }
}
