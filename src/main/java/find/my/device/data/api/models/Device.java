package find.my.device.data.api.models;

/**
 * One device of the account, as the server last heard from it. lastActivityTime is in
 * milliseconds.
 */
public class Device {

    private String deviceId;
    private String deviceName;
    private String note;
    /**
     * Primitives can't be null, so a missing position reads as 0, 0.
     */
    private double latitude;
    private double longitude;
    /**
     * 0 when the accuracy is absent.
     */
    private float locationAccuracy;
    private boolean notificationsEnabled;
    private int locationAccessMode;
    /**
     * 0 when the device never reported.
     */
    private long lastActivityTime;
    /**
     * Percent.
     */
    private int batteryCharge;
    private String picUrl;
    private boolean primary;
    private boolean loggedOut;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getNote() {
        return note;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getLocationAccuracy() {
        return locationAccuracy;
    }

    public boolean areNotificationsEnabled() {
        return notificationsEnabled;
    }

    public int getLocationAccessMode() {
        return locationAccessMode;
    }

    public long getLastActivityTime() {
        return lastActivityTime;
    }

    public int getBatteryCharge() {
        return batteryCharge;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public boolean isPrimary() {
        return primary;
    }

    public boolean isLoggedOut() {
        return loggedOut;
    }
}
