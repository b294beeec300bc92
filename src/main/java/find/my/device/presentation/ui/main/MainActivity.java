/*
 * Hosts the app's navigation graph and bottom navigation bar, and handles back presses, keyboard
 * hiding and in-app push alerts. onCreate wires everything in order: a fragment-resume callback
 * hands each resumed fragment to the BottomNav, then the layout and NavController are set up, and
 * a fragment-detach callback plus the destination listener both hide the soft keyboard. Back
 * presses use mBackPressTime to require a second press within two seconds before the map or
 * privacy-policy screen closes the activity. Push items from FirebaseService are routed through
 * showPushAlert, which reads the NavController's current destination.
 */
package find.my.device.presentation.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;

import find.my.device.R;
import find.my.device.presentation.android.firebase.FirebaseService;
import find.my.device.presentation.views.bottom_navigation.BottomNav;
import find.my.device.presentation.views.top_alert.TopAlert;

import push.PushNotification;
import push.PushType;

public class MainActivity extends AppCompatActivity implements NavController.OnDestinationChangedListener {

    public static final String TAG = MainActivity.class.getName();

    /**
     * Time in milliseconds of the last back press on an exit screen; it starts at 0, so the first
     * press always shows the alert rather than finishing.
     */
    private long mBackPressTime;

    private BottomNav mBottomNav;

    private MainViewModel mMainViewModel;

    private NavController mNavController;

    /**
     * Three cases: on an exit screen a double press closes the activity, over a map the map is
     * brought back by navigation, and otherwise the back stack is popped.
     */
    @Override
    public void onBackPressed() {
        if (mNavController.getCurrentDestination() != null && (
                mNavController.getCurrentDestination().getId() == R.id.fragment_map ||
                        mNavController.getCurrentDestination().getId() == R.id.fragment_privacy_policy_step
        )) {
            // Example: a press at 10000 ms stores 10000, and a second press at 11500 ms passes
            // because 10000 + 2000 > 11500, so finish() runs; a second press at 12500 ms only
            // shows the alert again.
            if (mBackPressTime + 2000 > System.currentTimeMillis()) {
                finish();
            } else {
                TopAlert.showAlert(this, getString(R.string.press_again_to_exit));
            }
            // Updated on both branches, so each press restarts the two-second window.
            mBackPressTime = System.currentTimeMillis();
        } else if (
                mNavController.getPreviousBackStackEntry() != null &&
                        mNavController.getPreviousBackStackEntry().getDestination().getId() == R.id.fragment_map) {

            // When the screen below is the map, back navigates to the map with fade animations for
            // both enter/exit and pop enter/exit, in place of the map below, as the screens' own
            // actions to the map do.
            NavOptions navOptions = new NavOptions(
                    false, false, R.id.fragment_map, true, false,
                    R.anim.fade_in,
                    R.anim.fade_out,
                    R.anim.fade_in,
                    R.anim.fade_out
            );

            mNavController.navigate(R.id.fragment_map, null, navOptions);
        } else {
            mNavController.popBackStack();
        }
    }

    /**
     * The resume callback is registered before super.onCreate, but it only reads mBottomNav when a
     * fragment resumes, which happens after setContentView has assigned it; passing true also
     * reports fragments nested inside other fragments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                        super.onFragmentResumed(fm, f);
                        MainActivity.this.mBottomNav.attachToFragment(f);
                    }

                }, true
        );

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mBottomNav = findViewById(R.id.activity_main_bottom_nav_view);

        mNavController = Navigation.findNavController(this, R.id.activity_main_nav_host_fragment);
        mNavController.addOnDestinationChangedListener(this);

        // Also recursive, so closing a nested fragment hides the keyboard too; a failure while
        // hiding is printed and otherwise ignored.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                new FragmentManager.FragmentLifecycleCallbacks() {
                    @Override
                    public void onFragmentDetached(@NonNull FragmentManager fm, @NonNull Fragment f) {
                        InputMethodManager inputManager = (InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);

                        View currentFocusedView = MainActivity.this.getCurrentFocus();
                        if (currentFocusedView != null) {
                            try {
                                inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, true
        );


        // Each push item delivered for this activity is passed to showPushAlert.
        FirebaseService.Companion.observe(this, item -> showPushAlert(this, item));
    }

    public BottomNav getBottomNav() {
        return mBottomNav;
    }


    /**
     * A new-message push shows the sender's name and text; a location-updated push shows only the
     * name, and only when the user is off the map screen.
     */
    public static void showPushAlert(MainActivity activity, PushNotification item) {
        // The shown flag stops the same item from being alerted twice.
        if (!item.shown) {
            String pushText = "";
            if (item.type == PushType.NEW_MESSAGE) {
                pushText = activity.getString(R.string.push_incoming_message_text, item.name, item.text);
            } else if (item.type == PushType.LOCATION_UPDATED) {
                // While the map is showing, the item is left unshown, so a later delivery of it
                // while off the map can still raise the alert.
                if (activity.mNavController.getCurrentDestination().getId() != R.id.fragment_map) {
                    pushText = activity.getString(R.string.push_location_updated_title, item.name);
                } else {
                    return;
                }
            } else {
                // Any other push type returns here without an alert and without setting shown.
                return;
            }

            TopAlert.showAlert(activity, pushText);
            item.shown = true;
        }
    }

    //region Navigation
    @Override
    public void onDestinationChanged(@NonNull NavController controller, @NonNull NavDestination destination, @Nullable Bundle arguments) {
        // Hides the soft keyboard on every navigation change, using the focused view's window
        // token; with no focused view nothing is hidden.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        View currentFocusedView = getCurrentFocus();
        if (currentFocusedView != null) {
            try {
                inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //endregion

    @Override
    public void onResume() {
        super.onResume();

    }
}
