/*
 * Routes the app at startup. The view model first makes sure this device is registered; from its
 * answer, the saved profile id, the server's logged-out check and the stored sign, the user goes
 * to the privacy step, the login methods, or a session start. Starting a session requests an FCM
 * token update, sets analytics, starts the session, may seed the last position and register
 * geofences from the server user, and then looks for an invite in the launch intent or clipboard
 * before opening the map. Each server answer arrives as a Result in LiveData, and only its SUCCESS
 * and ERROR statuses lead anywhere.
 */
package find.my.device.presentation.ui.launch;

import analytics.Analytics;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.internal.ads.GeofencingRemoteCall;

import find.my.device.R;
import find.my.device.presentation.App;
import find.my.device.presentation.android.receivers.GeofenceReceiver;
import find.my.device.presentation.ui._base.BaseFragment;
import find.my.device.presentation.views.top_alert.TopAlert;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;

import com.google.android.gms.location.internal.ParcelableGeofence;
import com.google.android.gms.location.GeofencingClient;

import places.ChipItem;

import session.SessionStarter;

import app.device.sync.Result;

import users.User;

import checks.Checks;

// loading screen aplikasi
public class LaunchFragment extends BaseFragment {

    public static final String TAG = LaunchFragment.class.getName();

    private View mView;

    private LaunchViewModel mViewModel;
    private TextView mVersionTextView;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_launch, container, false);
        mVersionTextView = mView.findViewById(R.id.fragment_launch_app_version_text_view);
        mVersionTextView.setText("2.4.8 ");
        // Scoped to this fragment, so the view model outlives configuration changes but not the
        // fragment.
        mViewModel = new ViewModelProvider(this).get(LaunchViewModel.class);
        // Observed with the view's lifecycle, so answers that arrive after the view is destroyed
        // are not delivered.
        mViewModel.createDevice().observe(getViewLifecycleOwner(), this::onInitialResult);

        return mView;
    }

    // proses memulai session pada aplikasi (status 2 = sukses, 4 = error)
    private void onInitialResult(Result<Void> result) {
        // Any other status is ignored and the screen waits for the next posted value.
        switch (result.status) {
            case Result.SUCCESS:
                // A device registered just now means the app's first start, which begins with the
                // intro; later starts without a profile get the login methods.
                if (result.value != null && !mViewModel.isAuthorized()) {
                    getNavigation().navigate(R.id.action_fragment_launch_to_fragment_privacy_policy_step, null, null);
                } else {
                    onCreateDevice();
                }
                break;
            case Result.ERROR:
                TopAlert.showError(getActivity(), result.message);
                // A registration error does not stop launch; routing continues as if the device
                // already existed.
                onCreateDevice();
                break;
        }
    }
    
    // cek account user
    private void onCreateDevice() {
        // With a saved profile id, the server is asked whether this device was logged out; without
        // one, the login methods open.
        if (mViewModel.isAuthorized()) {
            mViewModel.isLoggedOut().observe(getViewLifecycleOwner(), this::onLoginStateResult);
        } else {
            // belum terdaftar, sir siarahkan ke halaman daftar
            getNavigation().navigate(R.id.action_fragment_launch_to_fragment_login_method, null, null);

        }
    }

    // hasil pengecekan status logout
    private void onLoginStateResult(Result<Boolean> result) {
        switch (result.status) {
            case Result.SUCCESS:
                Boolean isLoggedOut = result.value;

                if (isLoggedOut) {
                    getNavigation().navigate(R.id.action_fragment_launch_to_fragment_login_method, null, null);
                } else {
                    // A stored sign lets the session start at once; otherwise the user is
                    // transferred first, and only a successful transfer starts the session.
                    if (mViewModel.isSignExist()) {
                        onAuthorized();
                    } else {
                        mViewModel.transferUser().observe(getViewLifecycleOwner(), this::onAuthStateResult);
                    }
                }
                break;
            case Result.ERROR:
                String error = result.message;

                // A host-resolution failure is shown as the localized no-internet text. On any
                // error the screen stays on launch without navigating.
                if (error != null && error.contains("Unable to resolve host")) {
                    TopAlert.showError(getActivity(), getString(R.string.no_internet));
                } else {
                    TopAlert.showError(getActivity(), error);
                }
                break;
        }
    }

    // hasil transfer user
    private void onAuthStateResult(Result<Void> result) {
        switch (result.status) {
            case Result.SUCCESS:
                onAuthorized();
                break;
            case Result.ERROR:
                // A failed transfer sends the user to sign in again instead of showing an error.
                getNavigation().navigate(R.id.action_fragment_launch_to_fragment_login_method, null, null);
                break;
        }
    }

    // sir memulai session
    private void onAuthorized() {

        // An exception from the session start is only printed; steps after the one that threw,
        // including the invite check that navigates on, are skipped.
        try {
            initSession(this);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    // loading user logic
    public void initSession(LaunchFragment fragment)  {
        // The invite check runs last because each of its branches ends by navigating away from
        // this screen.
        mViewModel.updateFirebaseToken();
        // The analytics user id is the saved profile id.
        Analytics.setUserId(mViewModel.getCurrentUserId());
        Analytics.logEvent("launch_app_authorized");

        SessionStarter.start(getContext());

        // The last position is seeded from the server user only when none is saved locally, and
        // only if both coordinates are present. The answer comes after launch has moved on, so it
        // is observed for the activity's life.
        if (!mViewModel.isLastPositionExist()) {
            mViewModel.getCurrentUser().observe(requireActivity(), this::onLastPositionResult);
        }

        checkInvite();
    }

    public void onLastPositionResult(Result<User> result) {
        // Only a successful, non-null user is used; geofences are registered even when its
        // coordinates are missing.
        switch (result.status) {
            case Result.SUCCESS:
                if (result.value != null) {
                    User user = result.value;

                    Double latitude = user.latitude;
                    Double longitude = user.longitude;

                    if (latitude != null && longitude != null) {
                        // Both values were checked non-null just above, so unboxing them here
                        // cannot fail.
                        mViewModel.saveLastPosition(user.latitude, user.longitude);
                    }
                    updateGeofences(user);
                }

                break;
        }
    }

    private void checkInvite() {
        Intent intent = getActivity().getIntent();

        // The inviter id is everything after the last "/i/": for data ending in "/i/abc", the
        // index of "/i/" plus 3 points at "abc". An empty id here is still sent to addInviter.
        if (intent != null && intent.getDataString() != null && !intent.getDataString().isEmpty() && intent.getDataString().contains("/i/")) {
            String inviteString = intent.getDataString();
            String inviterId = inviteString.substring(inviteString.lastIndexOf("/i/") + 3);

            // Either outcome of this call then opens the map.
            mViewModel.addInviter(inviterId).observe(getViewLifecycleOwner(), this::onInviteFallbackResult);
        } else {
            // The clipboard is checked only when the launch intent holds no invite.
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

            // Guards a missing clip, zero items, a null item and null or empty text before
            // requiring "/i/".
            if (clipboard.getPrimaryClip() != null && clipboard.getPrimaryClip().getItemCount() > 0 && clipboard.getPrimaryClip().getItemAt(0) != null && clipboard.getPrimaryClip().getItemAt(0).getText() != null && !clipboard.getPrimaryClip().getItemAt(0).getText().toString().isEmpty() && clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("/i/")) {
                String inviteString = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
                String inviterId = inviteString.substring(inviteString.lastIndexOf("/i/") + 3);
                // The clipboard is cleared after reading so the same invite is not applied again
                // on the next launch; Android 9 (P) and later use clearPrimaryClip, older versions
                // set an empty clip and ignore failures.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

                    if (clipboard.hasPrimaryClip()) {
                        clipboard.clearPrimaryClip();
                    }

                } else {
                    try {
                        clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
                    } catch (Exception e) {
                    }
                }
                // Text ending in "/i/" gives an empty id, which skips the inviter call and goes
                // straight to the map.
                if (inviterId != null && inviterId.length() > 0) {
                    mViewModel.addInviter(inviterId).observe(getViewLifecycleOwner(), this::onInviteResult);
                } else {
                    getNavigation().navigate(R.id.action_fragment_launch_to_fragment_map, null, null);
                }
            } else {
                getNavigation().navigate(R.id.action_fragment_launch_to_fragment_map, null, null);
            }
        }
    }

    /**
     * Used for an invite from the launch intent; success and error both open the map, so a bad
     * invite does not block launch.
     */
    private void onInviteFallbackResult(Result<User> result) {
        switch (result.status) {
            case Result.SUCCESS:
            case Result.ERROR:
                getNavigation().navigate(R.id.action_fragment_launch_to_fragment_map, null, null);
                break;
        }
    }

    /**
     * Used for a clipboard invite; it handles results exactly as the intent path does.
     */
    private void onInviteResult(Result<User> result) {
        switch (result.status) {
            case Result.SUCCESS:
            case Result.ERROR:
                getNavigation().navigate(R.id.action_fragment_launch_to_fragment_map, null, null);
                break;
        }
    }

    // daftarkan geofence untuk setiap tempat milik user
    private void updateGeofences(User user) {
        // Builds one circular geofence per place of the server user, validating each, and submits
        // them in one request whose trigger is a broadcast to GeofenceReceiver.
        List<ChipItem> places = user.places;
        if (places != null && !places.isEmpty()) {
            // Launch has usually moved on when the user arrives, so the app's context registers them.
            Context context = App.instance;
            GoogleApi client = new GeofencingClient(context);
            ArrayList<Geofence> geofences = new ArrayList<>();
            for (ChipItem place : user.places) {
                String requestId = place.id;
                Checks.checkNotNull(requestId, "Request ID can't be set to null");
                double latitude = place.latitude;
                double longitude = place.longitude;
                // Any fractional part of the radius is dropped before widening to float, so 150.7
                // becomes 150.0.
                float radius = place.radius.intValue();
                // Inclusive ranges: 90.0 passes and 90.5 fails; a NaN latitude fails too, because
                // NaN <= 90.0 is false.
                boolean validLatitude = !(latitude < -90.0) && latitude <= 90.0;
                Checks.checkArgument("Invalid latitude: " + latitude, validLatitude);
                boolean validLongitude = !(longitude < -180.0) && longitude <= 180.0;
                Checks.checkArgument("Invalid longitude: " + longitude, validLongitude);
                Checks.checkArgument("Invalid radius: " + radius, radius > 0.0F);
                geofences.add(new ParcelableGeofence(requestId, 3, (short) 1, latitude, longitude, radius, -1L, 0, -1));
            }
            // Every element was built as a ParcelableGeofence, so this pass copies them all into
            // the list type the request takes.
            ArrayList<ParcelableGeofence> circleGeofences = new ArrayList<>();
            if (!geofences.isEmpty()) {
                for (Geofence geofence : geofences) {
                    if (geofence != null) {
                        Checks.checkArgument("Geofence must be created using Geofence.Builder.", geofence instanceof ParcelableGeofence);
                        circleGeofences.add((ParcelableGeofence) geofence);
                    }
                }
            }
            // Holds here, as places is non-empty and each place adds one geofence.
            Checks.checkArgument("No geofence has been added to this request.", !circleGeofences.isEmpty());
            GeofencingRequest request = new GeofencingRequest(circleGeofences, 1, "", null);
            Intent intent = new Intent(context, GeofenceReceiver.class);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent for the receiver
            // on every call, updating it in place.
            PendingIntent broadcast = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                // The request is rebuilt with the client's attribution tag before it is sent.
                GeofencingRequest taggedRequest = new GeofencingRequest(request.geofences, request.initialTrigger, request.tag, client.attributionTag);
                TaskApiCall.Builder builder = new TaskApiCall.Builder<>();
                builder.remoteCall = new GeofencingRemoteCall(5, taggedRequest, broadcast);
                builder.methodKey = 2424;
                // The outcome is only logged; nothing reports it to the user.
                client.doWrite(builder.build())
                        .addOnSuccessListener(v -> Log.d("GEO89", "added"))
                        .addOnFailureListener(e -> Log.d("GEO89", "fail"));
            } catch (SecurityException e) {
                e.printStackTrace();
                Log.d("GEO89", e.getLocalizedMessage());
            }
        }
    }
}
