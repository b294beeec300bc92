package location;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * A place where a user spends time (a centroid of their history): x is the longitude, y the
 * latitude, percentage the share of the time spent there (0 to 1).
 */
public class FavoriteLocation implements ClusterItem {

    public double x;
    public double y;
    public double percentage;

    /** The share as a whole percentage, e.g. "37%": the text on the location's map marker. */
    public String getPercentageText() {
        // Rounded to the nearest whole percent: 0.374 gives "37%" and 0.375 gives "38%".
        return Math.round(percentage * 100) + "%";
    }

    @Override
    public LatLng getPosition() {
        // LatLng takes latitude first, so y goes before x.
        return new LatLng(y, x);
    }
}
