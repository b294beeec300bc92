package find.my.device.presentation.ui.location_statistics;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;

import find.my.device.R;
import find.my.device.presentation.ui.profile.ProfileFixture;

import org.junit.Test;

/** Where a friend spends time, by period, opened from the friend's sheet on the map. */
public class LocationStatisticsTest extends ProfileFixture {

    /**
     * Milliseconds in a day: 24 × 3,600,000 = 86,400,000. The long literal keeps the product in
     * long arithmetic.
     */
    private static final long DAY = 24 * 3_600_000L;

    private String bob;

    private void bobsStatistics() {
        launch();
        // Cell 0 of the friends list is the add cell, so Bob is cell 1.
        clickCell(R.id.fragment_map_friends_recycler_view, 1);
        click(R.id.bottom_sheet_user_statistics_card_view);
        assertEquals(R.id.fragment_location_statistics, destination());
    }

    /**
     * Stamps the count points one minute apart, going back from `ago`, so no two share a time.
     */
    private void pointsOfBob(int count, long ago, double latitude, double longitude) {
        for (int i = 0; i < count; i++) {
            location(bob, System.currentTimeMillis() - ago - i * 60_000L, latitude, longitude);
        }
    }

    @Test
    public void eachPeriodDrawsItsPlacesSizedByTheirShare() {
        me();
        bob = friend(me, "Bob");
        pointsOfBob(2, 3_600_000L, 55.75, 37.62);
        pointsOfBob(1, 7_200_000L, 55.80, 37.70);
        // Sixty days back lies outside the first period, so only the third tab counts these three
        // points.
        pointsOfBob(3, 60 * DAY, 48.85, 2.35);
        bobsStatistics();
        GoogleMap map = googleMap(R.id.fragment_location_statistics_map_container);
        assertEquals(2, map.getCircles().size());
        // The first period holds three points, two at one place, so the larger circle is 5000 ×
        // 2/3 ≈ 3333 metres, within 1.
        assertEquals(5000 * 2 / 3.0, map.getCircles().get(0).getRadius(), 1);
        assertEquals(activity.getColor(R.color.centroid_medium), map.getCircles().get(0).getFillColor());
        assertEquals(activity.getColor(R.color.centroid_mini), map.getCircles().get(1).getFillColor());

        ((ViewGroup) activity.findViewById(R.id.fragment_location_statistics_period_tab_layout)).getChildAt(2).performClick();
        settle();
        assertEquals(3, map.getCircles().size());
        // With all six points, Paris holds 3 of 6, so its circle is 5000 × 3/6 = 2500.
        assertEquals(2500, map.getCircles().get(0).getRadius(), 1);
    }

    @Test
    public void openedWithoutAUserItGoesBack() {
        me();
        launch();
        navigation().navigate(R.id.fragment_location_statistics);
        settle();
        assertEquals(R.id.fragment_map, destination());
    }

    @Test
    public void fewerThanTwoPointsShowTheEmptyState() {
        me();
        bob = friend(me, "Bob");
        // A single point is below the two that statistics need.
        pointsOfBob(1, 3_600_000L, 55.75, 37.62);
        bobsStatistics();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_location_statistics_empty_list_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fragment_location_statistics_layout).getVisibility());
    }
}
