package find.my.device.presentation.views.top_alert;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import find.my.device.R;

/**
 * A banner across the top of the screen that tells the user something (an alert, an error or a
 * success) and goes away after a few seconds; and a loading spinner at the top of the screen.
 */
public final class TopAlert {

    /**
     * How long a banner stays before it hides, in milliseconds.
     */
    private static final long SHOW_MILLIS = 3000;

    private TopAlert() {
    }

    public static void showAlert(Activity activity, String message) {
        show(activity, message, R.color.top_alert_alert);
    }

    public static void showError(Activity activity, String message) {
        show(activity, message, R.color.top_alert_error);
    }

    public static void showSuccess(Activity activity, String message) {
        show(activity, message, R.color.top_alert_success);
    }

    public static void showLoading(Activity activity, boolean show) {
        // A null activity, as a detached fragment gives, is ignored.
        if (activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        View loading = content.findViewById(R.id.top_alert_loading);
        // The spinner is created only when first shown and is found again by id afterwards. Hiding
        // it before it exists does nothing.
        if (loading == null && show) {
            ProgressBar progress = new ProgressBar(activity);
            progress.setId(R.id.top_alert_loading);
            content.addView(progress, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        } else if (loading != null) {
            // Hidden with GONE and never removed, so later calls reuse the same view.
            loading.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private static void show(Activity activity, String message, int colorResId) {
        if (activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView banner = content.findViewById(R.id.top_alert_text_view);
        // One banner per content view, found again by id and reused for every message.
        if (banner == null) {
            banner = new TextView(activity);
            banner.setId(R.id.top_alert_text_view);
            banner.setTextColor(activity.getColor(R.color.top_alert_text));
            banner.setGravity(Gravity.CENTER);
            int padding = activity.getResources().getDimensionPixelSize(R.dimen.top_alert_padding);
            banner.setPadding(padding, padding, padding, padding);
            content.addView(banner, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        // Raised above any views added to the content since the banner was created.
        banner.bringToFront();
        banner.setText(message);
        banner.setBackgroundResource(colorResId);
        banner.setVisibility(View.VISIBLE);
        // Each show stamps a fresh token, and a pending hide acts only if no later show replaced
        // it. For example, shows at 0 s and 2 s: the 3 s hide sees another token and skips, so the
        // banner hides at 5 s.
        Object token = new Object();
        banner.setTag(token);
        TextView shown = banner;
        banner.postDelayed(() -> {
            if (shown.getTag() == token) {
                shown.setVisibility(View.GONE);
            }
        }, SHOW_MILLIS);
    }
}
