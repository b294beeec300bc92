package find.my.device.presentation.ui.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import find.my.device.AppTest;
import find.my.device.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The intro: privacy policy, the location steps, battery optimisation, Samsung's battery list. */
public class IntroTest extends AppTest {

    /** The intro as the app's first start begins with it. */
    private void openIntro() {
        launch();
    }

    private boolean logged(String event) {
        return ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.startsWith(event));
    }

    private void acceptPolicy() {
        click(R.id.fragment_privacy_policy_step_check_box);
        click(R.id.fragment_privacy_policy_step_continue_button);
    }

    @Test
    public void wholeIntroLeadsToAuth() {
        // Location is granted up front, so the allow click below moves on without a permission
        // result being fed in, unlike the pre-Android 10 test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        PowerManager power = (PowerManager) RuntimeEnvironment.getApplication().getSystemService(Context.POWER_SERVICE);
        // The app is not yet exempt, so the battery step asks and its request can be checked.
        shadowOf(power).setIgnoringBatteryOptimizations(RuntimeEnvironment.getApplication().getPackageName(), false);
        openIntro();
        // This is logged before any step, since the app starts with no profile.
        assertTrue(logged("launch_app_unauthorized"));
        click(R.id.fragment_privacy_policy_step_check_box);
        // Frames come only as the test moves the clock on, to catch the accent label mid-pulse.
        ShadowChoreographer.setPaused(true);
        activity.findViewById(R.id.fragment_privacy_policy_step_continue_button).performClick();
        // Eight frames of 40 ms each, 320 ms in all, land within the pulse.
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        }
        assertEquals(R.id.fragment_location_foreground_step, destination());

        View preview = screen().getView().findViewById(R.id.fragment_location_foreground_step_permission_preview);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.view_permission_preview_root).getVisibility());
        assertNotNull(((ImageView) preview.findViewById(R.id.view_permission_preview_title_image_view)).getDrawable());
        assertEquals(activity.getString(R.string.fragment_location_foreground_step_permission_title),
                ((TextView) preview.findViewById(R.id.view_permission_preview_title_text_view)).getText().toString());
        assertEquals(activity.getString(R.string.fragment_location_foreground_step_permission_secondary),
                ((TextView) preview.findViewById(R.id.view_permission_preview_secondary_button_text_view)).getText().toString());
        TextView accent = preview.findViewById(R.id.view_permission_preview_accent_button_text_view);
        assertEquals(activity.getString(R.string.fragment_location_foreground_step_permission_accent), accent.getText().toString());
        // Mid-pulse, the label is scaled slightly above 1 but below 1.05.
        assertTrue(accent.getScaleX() > 1 && accent.getScaleX() < 1.05f);
        // Frames run again, and a second passes so the pulse doesn't carry into the steps below.
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        click(R.id.fragment_location_foreground_step_permissions_allow_button);
        assertEquals(R.id.fragment_location_background_step, destination());
        // "Later" skips the background permission.
        click(R.id.fragment_location_background_step_later_button);
        assertEquals(R.id.fragment_battery_optimization_step, destination());

        click(R.id.fragment_battery_optimization_step_allow_button);
        // The exemption request is started for a result, and the step stays until that result
        // comes.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.getAction());
        assertEquals(R.id.fragment_battery_optimization_step, destination());
        // An OK result from the system finishes the intro.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
        settle();

        assertEquals(R.id.fragment_auth, destination());
        // intro_completed is logged only after the last step.
        assertTrue(logged("intro_completed"));
    }

    @Test
    public void continueFollowsTheCheckbox() {
        openIntro();
        assertFalse(activity.findViewById(R.id.fragment_privacy_policy_step_continue_button).isEnabled());
        click(R.id.fragment_privacy_policy_step_check_box);
        assertTrue(activity.findViewById(R.id.fragment_privacy_policy_step_continue_button).isEnabled());
        click(R.id.fragment_privacy_policy_step_check_box);
        assertFalse(activity.findViewById(R.id.fragment_privacy_policy_step_continue_button).isEnabled());
    }

    @Test
    public void beforeAndroid10OneLocationStepLeadsToTheBatteryStep() {
        openIntro();
        int sdk = Build.VERSION.SDK_INT;
        // At SDK 28 the policy step leads to the single location step. The real value is restored
        // in finally so later tests see it.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            acceptPolicy();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(R.id.fragment_location_step, destination());

        click(R.id.fragment_location_step_permissions_allow_button);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Both permissions denied still leads on to the battery step.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        settle();
        assertEquals(R.id.fragment_battery_optimization_step, destination());

        // Back from the battery step returns to the single location step.
        click(R.id.fragment_battery_optimization_step_back_image_view);
        assertEquals(R.id.fragment_location_step, destination());
    }

    @Test
    public void samsungDevicesGetTheSamsungBatteryStep() {
        // The manufacturer string alone decides on the extra battery step.
        ShadowBuild.setManufacturer("samsung");
        launch();
        navigation().navigate(R.id.fragment_battery_optimization_step);
        settle();
        // "Later" leads to the manufacturer's step rather than to auth, and the intro is not
        // complete yet.
        click(R.id.fragment_battery_optimization_step_later_button);
        assertEquals(R.id.fragment_samsung_battery_step, destination());
        assertFalse(logged("intro_completed"));

        click(R.id.fragment_samsung_battery_step_add_button);
        Intent settings = startedActivity();
        // The add button opens the manufacturer's battery settings by component and finishes the
        // intro.
        assertEquals("com.samsung.android.lool", settings.getComponent().getPackageName());
        assertEquals("com.samsung.android.sm.ui.battery.BatteryActivity", settings.getComponent().getClassName());
        assertEquals(R.id.fragment_auth, destination());
        assertTrue(logged("intro_completed"));
    }
}
