package utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.net.Uri;
import android.os.Build;
import android.util.Patterns;

import find.my.device.presentation.App;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Facts about this device and client, and the hash that signs requests.
 */
public final class ClientInfo {

    private ClientInfo() {
    }

    /** Lower-case hex SHA-256 of the text. */
    public static String hash(String text) {
        try {
            // UTF-8 fixes the bytes, so the same text hashes the same on every device.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Two hex digits per byte, so 32 bytes give 64 characters; negative bytes print
                // unsigned, -1 as "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String generateId() {
        return UUID.randomUUID().toString();
    }

    /** An e-mail address of the usual form, name@domain.tld. */
    public static boolean isValidEmail(String email) {
        // Null is reported as invalid instead of throwing.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A phone number in international form: "+" and 7 to 15 digits, which may be grouped with
     * spaces, dashes or parentheses.
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        // The whole string must match: a leading "+", then only digits, spaces, parentheses and
        // dashes.
        if (phoneNumber == null || !phoneNumber.matches("\\+[0-9 ()\\-]+")) {
            return false;
        }
        // Counts digits only: "+1 (555) 123-4567" has 11.
        int digits = phoneNumber.replaceAll("\\D", "").length();
        return digits >= 7 && digits <= 15;
    }

    /** Battery charge in percent, or -1 when unknown. */
    public static int getBatteryLevel() {
        // A null receiver reads the sticky battery broadcast without registering anything.
        Intent battery = App.instance.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Scales to percent with integer division: level 50 of scale 200 gives 25, and fractions
        // round down.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    /** Opens the user's mail app with a new message to that address, subject and text. */
    public static void sendEmail(Context context, String to, String subject, String text) {
        // The mailto: scheme limits the choice to apps that handle mail.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Starting an activity from a context that is not an activity requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
