/*
 * Sends a click to one of six actions chosen by the kind code. Code 0 closes the rating dialog and
 * opens its alert url through the map fragment. Code 1 checks the background location permission
 * and observes the result with a LocationPermissionCallback. Codes 2 to 4 pass the view to the
 * foreground step, Google sign-in and tracking friend holder. Any other code calls a bottom
 * navigation action on its fragment by reflection.
 */
package dialogs;

import android.Manifest;
import android.view.View;

import find.my.device.presentation.ui.intro.LocationForegroundStepFragment;
import find.my.device.presentation.ui.login_method.LoginMethodFragment;
import find.my.device.presentation.ui.map.MapFragment;
import find.my.device.presentation.ui.profile_tracking_settings.TrackingFriendAdapter;
import find.my.device.presentation.views.bottom_navigation.BottomNav;
import app.device.sync.LocationPermissionCallback;

public final class ObjectClickListener implements View.OnClickListener {

    public final int kind;

    public final Object target;

    public ObjectClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch(kind){
            case 0: {
                RatingDialog ratingDialog = (RatingDialog) target;
                ratingDialog.dismiss();
                // listener and alertData are plain fields of the dialog object, so they can still
                // be read after dismiss.
                RatingDialog.Callback listener = ratingDialog.listener;
                String url = ratingDialog.alertData.url;
                ((MapFragment.AlertDialogCallback) listener).outer.openUrlInBrowser(url);
                break;
            }
            case 1: {
                LocationPermissionsDialog permissionsDialog = (LocationPermissionsDialog) target;
                MapFragment.LocationPermissionsCallback callback = (MapFragment.LocationPermissionsCallback) permissionsDialog.callback;
                // Only background location is checked here; the coarse and fine pair is checked by
                // FragmentClickListener code 1.
                String[] permissions = new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION};
                callback.outer.checkPermissions(permissions).observe(callback.outer.getViewLifecycleOwner(), new LocationPermissionCallback(callback, callback.dialog));
                break;
            }
            case 2: {
                LocationForegroundStepFragment stepFragment = (LocationForegroundStepFragment) target;
                stepFragment.handleAllowClick(view);
                break;
            }
            case 3: {
                LoginMethodFragment loginMethodFragment = (LoginMethodFragment) target;
                loginMethodFragment.startGoogleSignIn(view);
                break;
            }
            case 4: {
                TrackingFriendAdapter.ViewHolder viewHolder = (TrackingFriendAdapter.ViewHolder) target;
                viewHolder.onSelectClick(view);
                break;
            }
            default: {
                BottomNav.ActionInvoker invoker = (BottomNav.ActionInvoker) target;
                try {
                    // Invoked with no extra arguments, so the method must take none; access errors
                    // and exceptions thrown by the method are printed and the click is otherwise
                    // ignored.
                    invoker.method.invoke(invoker.fragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
