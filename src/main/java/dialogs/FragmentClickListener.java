/*
 * Routes a click by the kind code, casting the held fragment to the type each branch expects. Code
 * 0 closes the rating dialog. Code 1 asks the map fragment to check coarse and fine location and
 * observes the result with a ForegroundLocationPermissionCallback. Code 2 is the foreground step's
 * back click, and any other code starts the Apple login.
 */
package dialogs;

import android.Manifest;
import android.view.View;

import androidx.fragment.app.Fragment;

import callbacks.ForegroundLocationPermissionCallback;
import find.my.device.presentation.ui.intro.LocationForegroundStepFragment;
import find.my.device.presentation.ui.login_method.LoginMethodFragment;
import find.my.device.presentation.ui.map.MapFragment;

public final class FragmentClickListener implements View.OnClickListener {

    public final int kind;

    public final Fragment fragment;

    public FragmentClickListener(Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch(kind){
            case 0: {
                RatingDialog ratingDialog = (RatingDialog) fragment;
                ratingDialog.dismiss();
                break;
            }
            case 1: {
                LocationPermissionsDialog permissionsDialog = (LocationPermissionsDialog) fragment;
                // The dialog's callback must be a MapFragment.LocationPermissionsCallback; its
                // outer fragment runs the check and supplies the lifecycle owner, and its dialog
                // reference goes to the observer.
                MapFragment.LocationPermissionsCallback callback = (MapFragment.LocationPermissionsCallback) permissionsDialog.callback;
                String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                callback.outer.checkPermissions(permissions).observe(callback.outer.getViewLifecycleOwner(), new ForegroundLocationPermissionCallback(callback, callback.dialog));
                break;
            }
            case 2: {
                LocationForegroundStepFragment stepFragment = (LocationForegroundStepFragment) fragment;
                stepFragment.handleBackClick(view);
                break;
            }
            default: {
                LoginMethodFragment loginMethodFragment = (LoginMethodFragment) fragment;
                loginMethodFragment.onAppleLoginClick(view);
                break;
            }
        }
    }
}
