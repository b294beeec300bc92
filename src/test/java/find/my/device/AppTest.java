package find.my.device;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import backend.BackendServer;

import find.my.device.data.preferences.SavedData;
import find.my.device.presentation.android.firebase.FirebaseService;
import find.my.device.presentation.ui.main.MainActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import push.PushNotification;
import push.PushType;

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
        // Clears accounts, devices and tables left by an earlier test.
        backend.reset();
        // Wraps every task RxJava schedules, so that settle can tell when the app's background
        // work is done.
        RxJavaPlugins.setScheduleHandler(work -> {
            pending.incrementAndGet();
            return () -> {
                try {
                    work.run();
                } finally {
                    // In finally, so a task that throws still lowers the count. Otherwise settle
                    // would wait its full 15 s.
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
        // The app uses the backend's own sign value for this account.
        SavedData.setSign(account.get("sign").getAsString());
        return id;
    }

    /** Ann, signed in on her phone (device-1, which the backend knows), past the welcome dialog. */
    protected String me() {
        String id = signedIn("Ann", "ann@example.com", "secret1");
        SavedData.setDeviceId("device-1");
        SavedData.setWelcomeDialogWasShown(true);
        // Marks the device as logged in on the backend.
        device(id, "device-1", "Ann's phone").addProperty("loggedOut", false);
        return id;
    }

    /** A device bound to the account. */
    protected JsonObject device(String owner, String id, String name) {
        JsonObject device = new JsonObject();
        device.addProperty("deviceId", id);
        device.addProperty("deviceName", name);
        device.addProperty("userId", owner);
        backend.devices.put(id, device);
        return device;
    }

    /** A friend of {@code of}, a new account of that name. */
    protected String friend(String of, String name) {
        String id = backend.createAccount(name, name.toLowerCase() + "@example.com", null, "secret2");
        backend.friendships.add(BackendServer.pair(of, id));
        return id;
    }

    /** A place of the owner's, with an 800 m radius, and the users who follow it. */
    protected void place(String owner, String name, double latitude, double longitude, String... followers) {
        JsonObject place = new JsonObject();
        place.addProperty("id", "place-" + name);
        place.addProperty("userId", owner);
        place.addProperty("name", name);
        place.addProperty("icon", "");
        place.addProperty("latitude", latitude);
        place.addProperty("longitude", longitude);
        place.addProperty("radius", 800);
        JsonArray ids = new JsonArray();
        for (String follower : followers) {
            ids.add(follower);
        }
        place.add("followers", ids);
        // Keyed by "place-" plus the name, so a second place with the same name replaces the
        // first.
        backend.table("places").put("place-" + name, place);
    }

    /** The app is sent a push (userId, name and text as that type has them, else null). */
    protected PushNotification push(PushType type, String userId, String name, String text) {
        PushNotification push = new PushNotification();
        push.type = type;
        push.userId = userId;
        push.name = name;
        push.text = text;
        FirebaseService.pushNotifications.setValue(push);
        // Lets the app react to the push before the caller looks at the screen.
        settle();
        return push;
    }

    /** Starts the app as after an earlier start: the installation has its device id already. */
    protected MainActivity launchAgain() {
        // The device id is saved before launch, so the app finds it at start.
        SavedData.setDeviceId("device-0");
        device(null, "device-0", "Phone").addProperty("loggedOut", false);
        return launch();
    }

    protected MainActivity launch() {
        return launch(null);
    }

    protected MainActivity launch(Intent intent) {
        // setup() takes the activity through create, start and resume, so it is shown.
        controller = (intent == null ? Robolectric.buildActivity(MainActivity.class)
                : Robolectric.buildActivity(MainActivity.class, intent)).setup();
        activity = controller.get();
        settle();
        return activity;
    }

    /** Ends the activity, so that what it observes (static live data too) lets it go. */
    @After
    public void finishActivity() {
        // Skipped when no activity was launched or a test has already destroyed it.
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
        // Stops after 12 quiet rounds in a row (about 300 ms at 25 ms each); any busy round starts
        // the count again. After 15 s it gives up without failing.
        while (quiet < 12 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Quiet means no unfinished Rx work, an idle backend and an empty main looper, all in
            // the same round.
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
        // The shown screen lives in the nav host's child fragment manager, under the host's
        // container id.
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

    protected void type(int viewId, String text) {
        ((EditText) activity.findViewById(viewId)).setText(text);
    }

    /** Types a code into the first slot of that code input view. */
    protected void typeCode(int codeViewId, String code) {
        ((EditText) ((ViewGroup) activity.findViewById(codeViewId)).getChildAt(0)).setText(code);
        settle();
    }

    protected String text(int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    /** The message of the alert shown at the top. */
    protected String alert() {
        return text(R.id.top_alert_text_view);
    }

    protected RecyclerView list(int id) {
        return activity.findViewById(id);
    }

    /** Clicks the list's cell at that adapter position. */
    protected void clickCell(int listId, int position) {
        // The row must be laid out; otherwise no view holder is found and this throws.
        list(listId).findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    /** Swipes the list's row at that adapter position away, as its swipe helper does. */
    protected void swipe(int listId, int position) {
        RecyclerView list = list(listId);
        ((ItemTouchHelper) list.getItemDecorationAt(list.getItemDecorationCount() - 1)).startSwipe(list.findViewHolderForAdapterPosition(position));
        settle();
    }

    /** The dialog shown under that tag, or null. */
    @SuppressWarnings("unchecked")
    protected <T extends DialogFragment> T dialog(String tag) {
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    protected View inDialog(String tag, int viewId) {
        // Throws when no dialog is shown under that tag.
        return dialog(tag).getView().findViewById(viewId);
    }

    protected void clickIn(String dialogTag, int viewId) {
        inDialog(dialogTag, viewId).performClick();
        settle();
    }

    /** Clicks that view of the dialog shown last (a plain Dialog, not a fragment). */
    protected void clickInDialog(int viewId) {
        ShadowDialog.getLatestDialog().findViewById(viewId).performClick();
        settle();
    }

    protected Intent startedActivity() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The map the screen shows in that container. */
    protected GoogleMap googleMap(int containerId) {
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((SupportMapFragment) screen().getChildFragmentManager().findFragmentById(containerId)).getMapAsync(map::set);
        settle();
        return map.get();
    }

    /** Every text shown in the activity's window, one per line. */
    protected String texts() {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // An empty text still adds a line.
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
