package app.review.config;

/**
 * Who sends a review and from what: the user, the app and its version, the device and its OS.
 * Each review request carries these values.
 */
public final class AppConfig {

    /**
     * Identifies the sender on every review request; like the other fields, it is fixed once
     * built.
     */
    private final String userId;
    private final String appName;
    private final String appVersion;
    private final String deviceName;
    private final String osVersion;

    /**
     * Values are stored as given; none is checked, so any of them may be null.
     */
    public AppConfig(String userId, String appName, String appVersion, String deviceName, String osVersion) {
        this.userId = userId;
        this.appName = appName;
        this.appVersion = appVersion;
        this.deviceName = deviceName;
        this.osVersion = osVersion;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getOsVersion() {
        return osVersion;
    }
}
