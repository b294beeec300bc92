package find.my.device.data.api.models;

import find.my.device.data.api.responses.BaseResponse;

import java.util.List;

import users.FriendshipStatus;

/**
 * A user as the server describes them; getId() is the user's id.
 */
public class UserInfo extends BaseResponse {

    /**
     * Only getters, so the fields are filled only by deserialization.
     */
    private String name;
    private String email;
    private String phoneNumber;
    private String avatar;
    private String inviteCode;
    /**
     * Boxed: null means the position is unknown, which is not the same as 0.
     */
    private Double latitude;
    private Double longitude;
    // Where and how the user was last seen, as the map's friends carry it.
    private int battery;
    private Float accuracy;
    private Float speed;
    /**
     * 0 when absent, since it is a primitive.
     */
    private long lastTime;
    private boolean online;
    /**
     * Integer, so null means no mode was sent; an int would read 0 instead.
     */
    private Integer locationAccessMode;
    /** Whether this user may see the requesting user's location. */
    private boolean visible;
    /** Whether the requesting user is told when this user's battery runs low. */
    private boolean batteryNotifications;
    /** The requesting user's places this user follows. */
    private List<Place> places;
    /** Where the user stands with the asking user (search, contacts); null elsewhere. */
    private FriendshipStatus friendStatus;
    // The profile's own settings, as getUserNew2 gives them for the signed-in user.
    private String login;
    private String status;
    private boolean subscribed;
    /** On a history point: the server had no history and sent the last known point instead. */
    private boolean emptyHistory;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    /**
     * 0 both when the server sends 0 and when it sends nothing.
     */
    public int getBattery() {
        return battery;
    }

    public Float getAccuracy() {
        return accuracy;
    }

    public Float getSpeed() {
        return speed;
    }

    public long getLastTime() {
        return lastTime;
    }

    public boolean isOnline() {
        return online;
    }

    public Integer getLocationAccessMode() {
        return locationAccessMode;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean areBatteryNotificationsEnabled() {
        return batteryNotifications;
    }

    /**
     * Null when the server sends no places.
     */
    public List<Place> getPlaces() {
        return places;
    }

    public FriendshipStatus getFriendStatus() {
        return friendStatus;
    }

    public String getLogin() {
        return login;
    }

    public String getStatus() {
        return status;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    /**
     * False unless the server sets it, so an ordinary point counts as real history.
     */
    public boolean isEmptyHistory() {
        return emptyHistory;
    }
}
