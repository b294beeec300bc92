package find.my.device.presentation.android.location_services;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;

import androidx.lifecycle.MutableLiveData;

import app.device.sync.Result;

import find.my.device.data.preferences.SavedData;

import services.ServiceHolder;

/**
 * Follows the device's position while started: each fix is published to the screens through
 * currentLocation and reported to the backend for the signed-in user.
 */
public class LocalLocationService extends Service implements LocationListener {

    /**
     * Each provider delivers at most one fix per 60 s, and only after at least 10 m of movement.
     */
    private static final long MIN_TIME_MILLIS = 60_000;
    private static final float MIN_DISTANCE_METERS = 10;

    public static MutableLiveData<Result<Location>> currentLocation = new MutableLiveData<>();
    /** The intent a screen last started the service with. */
    public static Intent serviceIntent;
    /** The intent the running service was started with. */
    public static Intent startIntent;

    private LocationManager mLocationManager;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startIntent = intent;
        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Either permission is enough; the service stops only when neither is granted.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // onStartCommand runs on the main thread, so setValue is allowed here.
            currentLocation.setValue(Result.error("No location permission"));
            stopSelf();
            // NOT_STICKY, so the system does not restart a service that could get no fixes.
            return START_NOT_STICKY;
        }
        Location best = null;
        // Only enabled providers are listed; with none enabled, best stays null and nothing is
        // published until a fix arrives.
        for (String provider : mLocationManager.getProviders(true)) {
            // The passive provider hands back the other providers' fixes: each would be reported twice.
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                continue;
            }
            mLocationManager.requestLocationUpdates(provider, MIN_TIME_MILLIS, MIN_DISTANCE_METERS, this);
            Location last = mLocationManager.getLastKnownLocation(provider);
            // The newest cached fix wins, e.g. a GPS fix 30 s old beats a network fix 5 min old.
            if (last != null && (best == null || last.getTime() > best.getTime())) {
                best = last;
            }
        }
        if (best != null) {
            publishLocation(best);
        }
        // STICKY: after the process is killed the service is restarted with a null intent, so
        // startIntent may be null.
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        publishLocation(location);
    }

    @Override
    public void onDestroy() {
        if (mLocationManager != null) {
            // Unregisters this listener from every provider it was registered with above.
            mLocationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Static and uses postValue, so it can be called from any thread.
     */
    public static void publishLocation(Location location) {
        currentLocation.postValue(Result.success(location));
        // The screens get every fix; the backend gets one only while a profile is signed in.
        if (SavedData.getProfileId() != null) {
            ServiceHolder.getInstance().getUserRepository().reportLocation(location);
        }
    }
}
