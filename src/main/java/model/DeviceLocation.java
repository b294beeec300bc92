package model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;

/**
 * One point of a device's location history, shown as a marker on the history map.
 */
public class DeviceLocation implements Serializable, ClusterItem {

    public double latitude;
    public double longitude;
    /** When the point was recorded, in milliseconds. */
    public long time;

    public Date getDate() {
        // A new Date on each call, so changing it leaves time untouched.
        return new Date(time);
    }

    /** The point's time of day, e.g. "14:05". */
    public String getTimeText() {
        // Formatted in the device's default locale and time zone, e.g. "14:05" or "2:05 PM".
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(getDate());
    }

    @Override
    public LatLng getPosition() {
        return new LatLng(latitude, longitude);
    }
}
