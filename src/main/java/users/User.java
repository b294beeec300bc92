package users;

import android.text.format.DateUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import app.devices.LocationAccessMode;
import find.my.device.presentation.views.model_chip_group.IChipModel;
import places.ChipItem;

/**
 * A user as the screens show them: the signed-in user, a friend or someone found.
 */
public class User extends IChipModel implements ClusterItem {

    public String email;
    public String phone;
    /** The invite code the user was invited with, if any. */
    public String inviteCode;
    /**
     * Null when unknown; getPosition needs both this and longitude.
     */
    public Double latitude;
    public Double longitude;
    public List<ChipItem> places;
    /** The name the user signs in with, if the server gives one. */
    public String login;
    /** Where the user stands with the signed-in user (contacts, search); null when not told. */
    public FriendshipStatus friendStatus;

    // Where and how the user was last seen (the map's friends).
    /** Battery charge in percent. */
    public int battery;
    /** Metres; null when unknown. */
    public Float accuracy;
    /** Metres per second; null when unknown. */
    public Float speed;
    /** When the user's phone last reported, in milliseconds; 0 when never. */
    public long lastTime;
    public boolean isOnline;
    /** How far the user's phone lets the app read its location; null when unknown. */
    public LocationAccessMode locationAccess;
    /** True while a fresh position is being asked for. */
    public boolean isLocationUpdating;
    /** Whether this user may see the signed-in user's location. */
    public boolean trackingStatus;
    /** Whether the signed-in user is told when this user's battery runs low. */
    public boolean lowBatteryNotification;

    // The profile's own settings (profile, account settings).
    /** The user's status line. */
    public String status;
    /** Whether the user has a paid subscription. */
    public boolean subscribed;
    // A point of the user's location history (lastTime is when it was recorded).
    /** True when the server had no history and sent the user's last known point instead. */
    public boolean emptyHistory;

    public boolean isSubscribed() {
        return subscribed;
    }

    /** When the point was recorded. */
    public Date getDate() {
        // A lastTime of 0 gives the epoch date, not an absent value.
        return new Date(lastTime);
    }

    /** The point's time of day, e.g. "14:05". */
    public String getFormattedTime() {
        // Short time style in the default locale, so the pattern differs between locales.
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(getDate());
    }

    /** The name to show: the user's name, else their login, e-mail or phone number. */
    public String getDisplayName() {
        // Null and empty both fall through to the next candidate; name is the field inherited from
        // IChipModel.
        for (String candidate : new String[] {name, login, email, phone}) {
            if (candidate != null && !candidate.isEmpty()) {
                return candidate;
            }
        }
        // Empty when none of the four is set, never null.
        return "";
    }

    public boolean isInvited() {
        return inviteCode != null && !inviteCode.isEmpty();
    }

    /**
     * Asking the user's phone for a fresh position can't work when it gives the app no access to
     * its location.
     */
    public boolean isUpdateUnavailable() {
        // A null access mode counts as available, so only an explicit NO_ACCESS blocks updating.
        return locationAccess == LocationAccessMode.NO_ACCESS;
    }

    /** The marker's snippet: when the user was last seen. */
    public String getDescription() {
        return getLocationTime();
    }

    /** When the user's phone last reported, as a date and time ("" when never). */
    public String getLastTime() {
        // Negative times are treated like 0 and count as never.
        return lastTime > 0
                ? DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(lastTime))
                : "";
    }

    /** When the user's phone last reported, relative to now, e.g. "5 minutes ago" ("" when never). */
    public String getLocationTime() {
        // Minute resolution, so times less than a minute apart read the same.
        return lastTime > 0
                ? DateUtils.getRelativeTimeSpanString(lastTime, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()
                : "";
    }

    /** Where the user was last seen, or null when unknown. */
    @Override
    public LatLng getPosition() {
        // Both coordinates are needed; with only one set, the position counts as unknown.
        return latitude != null && longitude != null ? new LatLng(latitude, longitude) : null;
    }
}
