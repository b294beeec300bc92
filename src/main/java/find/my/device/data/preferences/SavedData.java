package find.my.device.data.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import find.my.device.presentation.App;

/**
 * What the app keeps between starts: this installation's device id, the signed-in profile and
 * the last known position, in the app's SharedPreferences.
 */
public class SavedData {

    private static final String PREFERENCES = "saved_data";

    private static final String DEVICE_ID = "device_id";
    private static final String PROFILE_ID = "profile_id";
    private static final String PROFILE_NAME = "profile_name";
    private static final String SIGN = "sign";
    private static final String FCM_TOKEN = "fcm_token";
    private static final String LAST_LATITUDE = "last_latitude";
    private static final String LAST_LONGITUDE = "last_longitude";
    private static final String LAST_LOCATION_TIME = "last_location_time";
    private static final String WELCOME_DIALOG_SHOWN = "welcome_dialog_shown";
    private static final String APP_REVIEW_SHOWN = "app_review_shown";

    /**
     * Reads App.instance, which is null until App.onCreate has run; calling earlier throws a
     * NullPointerException.
     */
    private static SharedPreferences preferences() {
        return App.instance.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static String getString(String key) {
        // Null when the key was never set or was removed.
        return preferences().getString(key, null);
    }

    /**
     * apply() updates memory at once and writes to disk in the background, so a later read sees
     * the value even before it reaches disk.
     */
    private static void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static String getDeviceId() {
        return getString(DEVICE_ID);
    }

    public static void setDeviceId(String deviceId) {
        putString(DEVICE_ID, deviceId);
    }

    public static String getProfileId() {
        return getString(PROFILE_ID);
    }

    public static void setProfileId(String profileId) {
        putString(PROFILE_ID, profileId);
    }

    public static String getProfileName() {
        return getString(PROFILE_NAME);
    }

    public static void setProfileName(String profileName) {
        putString(PROFILE_NAME, profileName);
    }

    public static String getSign() {
        return getString(SIGN);
    }

    public static void setSign(String sign) {
        putString(SIGN, sign);
    }

    public static boolean isSignExist() {
        String sign = getSign();
        // An empty sign counts as no sign.
        return sign != null && !sign.isEmpty();
    }

    public static String getFCMToken() {
        return getString(FCM_TOKEN);
    }

    public static void setFCMToken(String token) {
        putString(FCM_TOKEN, token);
    }

    /**
     * The last known position, or null before the first one.
     */
    public static LatLng getLastPosition() {
        SharedPreferences preferences = preferences();
        // Both keys are required, so a missing coordinate means no position, and the 0 defaults
        // below are never used.
        if (!preferences.contains(LAST_LATITUDE) || !preferences.contains(LAST_LONGITUDE)) {
            return null;
        }
        // Doubles are stored as their long bits because SharedPreferences has no double type; the
        // value comes back bit for bit, e.g. 55.7512 stays 55.7512 instead of being rounded to a
        // float.
        return new LatLng(Double.longBitsToDouble(preferences.getLong(LAST_LATITUDE, 0)),
                Double.longBitsToDouble(preferences.getLong(LAST_LONGITUDE, 0)));
    }

    public static void setLastPosition(Location location) {
        // location must not be null.
        setLastPosition(location.getLatitude(), location.getLongitude());
    }

    public static void setLastPosition(double latitude, double longitude) {
        // One editor for both coordinates, so they are committed together and the pair is never
        // half written.
        preferences().edit()
                .putLong(LAST_LATITUDE, Double.doubleToRawLongBits(latitude))
                .putLong(LAST_LONGITUDE, Double.doubleToRawLongBits(longitude))
                .apply();
    }

    public static void setLastLocationTime(long time) {
        preferences().edit().putLong(LAST_LOCATION_TIME, time).apply();
    }

    public static boolean isWelcomeDialogWasShown() {
        return preferences().getBoolean(WELCOME_DIALOG_SHOWN, false);
    }

    public static void setWelcomeDialogWasShown(boolean shown) {
        preferences().edit().putBoolean(WELCOME_DIALOG_SHOWN, shown).apply();
    }

    public static boolean isAppReviewWasShown() {
        return preferences().getBoolean(APP_REVIEW_SHOWN, false);
    }

    public static void setAppReviewWasShown(boolean shown) {
        preferences().edit().putBoolean(APP_REVIEW_SHOWN, shown).apply();
    }

    /**
     * Forgets the signed-in profile and where it was. The device id stays: it belongs to this
     * installation, not to the profile.
     */
    public static void resetProfile() {
        // All removals share one editor and commit together. The messaging token and the welcome
        // and review flags are kept as well.
        preferences().edit()
                .remove(PROFILE_ID)
                .remove(PROFILE_NAME)
                .remove(SIGN)
                .remove(LAST_LATITUDE)
                .remove(LAST_LONGITUDE)
                .remove(LAST_LOCATION_TIME)
                .apply();
    }
}
