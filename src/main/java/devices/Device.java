package devices;

import android.text.format.DateUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;

/**
 * One device of the account, as the screens show it: in the map's list, as a marker and in its
 * sheet. DeviceListCallback fills it from the backend's device.
 */
public class Device implements Serializable, ClusterItem {

    public String id;
    /** The name the device reported (its model). */
    public String name;
    /** The user's own label for the device; null when none. */
    public String note;
    /**
     * Boxed, so a missing coordinate can be null.
     */
    public Double latitude;
    public Double longitude;
    /** Metres; null when unknown. */
    public Float accuracy;
    /** Percent. */
    public int battery;
    public String photoUrl;
    public boolean primary;
    /** True while a fresh position is being asked for. */
    public boolean locationUpdating;
    /** When the device last reported, in milliseconds; 0 when it never did. */
    public long lastActivityTime;

    /** The user's note when there is one, else the device's own name. */
    public String getName() {
        // An empty note counts as none, so the device's own name is shown.
        return note != null && !note.isEmpty() ? note : name;
    }

    /** The marker's snippet: when the device was last heard from. */
    public String getDescription() {
        return getLocationTime();
    }

    /** When the device last reported, as a date and time ("" when never). */
    public String getLastTime() {
        // Zero or a negative time counts as never reported.
        return lastActivityTime > 0
                ? DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(lastActivityTime))
                : "";
    }

    /** When the device last reported, relative to now, e.g. "5 minutes ago" ("" when never). */
    public String getLocationTime() {
        // Spans shorter than a minute are still given in minutes. Zero or a negative time gives
        // "".
        return lastActivityTime > 0
                ? DateUtils.getRelativeTimeSpanString(lastActivityTime, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()
                : "";
    }

    /** Where the device was last seen, or null when it never reported a position. */
    @Override
    public LatLng getPosition() {
        // A missing coordinate, or both exactly 0, means no position. A point where only one
        // coordinate is 0 is kept.
        return latitude != null && longitude != null && (latitude != 0 || longitude != 0)
                ? new LatLng(latitude, longitude) : null;
    }
}
