package find.my.device;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import backend.BackendServer;

import find.my.device.data.preferences.SavedData;
import find.my.device.presentation.ui.main.MainActivity;

import com.google.gson.JsonObject;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app as its host does, against the backend stand-in: helpers to start MainActivity,
 * let it and the backend settle, and look at the screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BackendServer backend;
    protected MainActivity activity;
    private ActivityController<MainActivity> controller;

    /** Background work the app has scheduled (its backend calls) and not finished yet. */
    private static final AtomicInteger pending = new AtomicInteger();

    @Before
    public void startBackend() {
        backend = BackendServer.start();
        backend.reset();
        RxJavaPlugins.setScheduleHandler(work -> {
            pending.incrementAndGet();
            return () -> {
                try {
                    work.run();
                } finally {
                    pending.decrementAndGet();
                }
            };
        });
    }

    /** An account the backend knows, signed in on this device. */
    protected String signedIn(String name, String email, String password) {
        String id = backend.createAccount(name, email, null, password);
        JsonObject account = backend.account(id);
        SavedData.setProfileId(id);
        SavedData.setSign(account.get("sign").getAsString());
        return id;
    }

    protected MainActivity launch() {
        return launch(null);
    }

    protected MainActivity launch(Intent intent) {
        controller = (intent == null ? Robolectric.buildActivity(MainActivity.class)
                : Robolectric.buildActivity(MainActivity.class, intent)).setup();
        activity = controller.get();
        settle();
        return activity;
    }

    /** Ends the activity, so that what it observes (static live data too) lets it go. */
    @After
    public void finishActivity() {
        if (controller != null && !activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Runs the main looper until the app and the backend have had nothing to do for a while (hops
     * between the backend's answers and the app's next call can take tens of milliseconds).
     */
    protected void settle() {
        long end = System.currentTimeMillis() + 15_000;
        int quiet = 0;
        while (quiet < 12 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = pending.get() == 0 && backend.isIdle() && shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected NavController navigation() {
        return Navigation.findNavController(activity, R.id.activity_main_nav_host_fragment);
    }

    protected int destination() {
        return navigation().getCurrentDestination().getId();
    }

    /** The screen now shown. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T screen() {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.activity_main_nav_host_fragment);
        return (T) host.getChildFragmentManager().findFragmentById(R.id.activity_main_nav_host_fragment);
    }

    protected void click(int viewId) {
        View view = activity.findViewById(viewId);
        if (view == null) {
            throw new AssertionError("No view " + activity.getResources().getResourceName(viewId));
        }
        view.performClick();
        settle();
    }

    /** Every text shown in the activity's window, one per line. */
    protected String texts() {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
