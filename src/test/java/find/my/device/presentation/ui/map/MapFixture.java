package find.my.device.presentation.ui.map;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;

import com.google.android.gms.maps.GoogleMap;
import com.google.gson.JsonObject;

import find.my.device.AppTest;
import find.my.device.R;
import find.my.device.presentation.android.location_services.LocalLocationService;

import org.robolectric.RuntimeEnvironment;

/**
 * What the map's tests share: friends who reported their position, the location service's fixes,
 * and the map screen's parts.
 */
abstract class MapFixture extends AppTest {

    /** A friend of {@code me} who last reported from that position, with 80 % battery. */
    String friend(String me, String name, double latitude, double longitude) {
        // Builds on the plain friend with no position, adding where the friend last reported from.
        String id = friend(me, name);
        JsonObject account = backend.account(id);
        account.addProperty("latitude", latitude);
        account.addProperty("longitude", longitude);
        account.addProperty("battery", 80);
        account.addProperty("lastTime", System.currentTimeMillis());
        // Mode 2 lets the sheet update the friend. FriendSheetTest sets 0 to get a refusal.
        account.addProperty("locationAccessMode", 2);
        return id;
    }

    void grantLocation() {
        // Grants all three permissions before launch, so the map shows no permission dialog
        // ("ld.p0").
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    }

    /** The location service reports this fix. */
    void locatedAt(double latitude, double longitude) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Publishes through the service directly, with no LocationManager or clock advance, unlike
        // LocationReportTest's GPS fixes.
        LocalLocationService.publishLocation(location);
        settle();
    }

    GoogleMap googleMap() {
        // The main map's container. The statistics screen has its own.
        return googleMap(R.id.fragment_map_container);
    }
}
