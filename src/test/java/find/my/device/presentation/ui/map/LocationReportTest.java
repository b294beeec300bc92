package find.my.device.presentation.ui.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import find.my.device.R;
import find.my.device.presentation.android.location_services.LocalLocationService;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

/** The location service started by the map reports the host's GPS fixes for the signed-in account. */
public class LocationReportTest extends MapFixture {

    /** Ann on the map, her location service running as the map started it. */
    private String onTheMap() {
        String me = me();
        grantLocation();
        launch();
        // Robolectric only records started services, so the service is created and started here
        // with the intent the map set.
        Robolectric.buildService(LocalLocationService.class, LocalLocationService.serviceIntent).create().startCommand(0, 1);
        return me;
    }

    /** The host's GPS gives this fix. */
    private void gpsFix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The wall-clock time is taken before the advance. Only the elapsed-realtime stamp moves
        // with it.
        location.setTime(System.currentTimeMillis());
        // A minute on, so that the service's update interval lets the fix through.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        settle();
    }

    @Test
    public void oneFixIsOneHistoryPoint() {
        onTheMap();
        gpsFix(55.75, 37.62);
        // One accepted fix becomes exactly one row in "locations".
        assertEquals(1, backend.table("locations").size());
    }

    @Test
    public void aLoggedOutPhoneMovesNothingUntilTheAccountSignsInAgain() {
        String me = onTheMap();
        gpsFix(55.75, 37.62);
        click(R.id.fragment_bottom_menu_profile);
        click(R.id.fragment_profile_log_out_card_view);
        clickIn("ld.m0", R.id.dialog_logout_confirm_button);

        gpsFix(48.85, 2.35);
        // After logout the second fix changes neither the account's position nor the history.
        assertEquals(55.75, backend.account(me).get("latitude").getAsDouble(), 0);
        assertEquals(1, backend.table("locations").size());

        // Signs back in through the email flow with the same account's credentials.
        click(R.id.fragment_login_method_standard_button);
        click(R.id.fragment_auth_email_title_text_view);
        type(R.id.fragment_auth_email_edit_text, "ann@example.com");
        click(R.id.fragment_auth_next_button);
        type(R.id.fragment_auth_password_edit_text, "secret1");
        click(R.id.fragment_auth_next_button);
        assertEquals(R.id.fragment_map, destination());
        gpsFix(40.42, -3.70);
        // Once signed in again, fixes reach the account again.
        assertEquals(40.42, backend.account(me).get("latitude").getAsDouble(), 0);
    }
}
