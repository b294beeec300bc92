package callbacks;

import android.view.View;

import androidx.lifecycle.Observer;

import dialogs.LocationPermissionsDialog;

import find.my.device.R;
import find.my.device.presentation.ui._base.PermissionRequestResult;
import find.my.device.presentation.ui.map.MapFragment;

import java.util.List;

/**
 * The answer to the first step of LocationPermissionsDialog from Android 10 on (coarse and fine
 * location). Once granted, the first button stays disabled as allowed and the second card, which
 * asks for background location, is shown; otherwise the button stays enabled to ask again.
 */
public final class ForegroundLocationPermissionCallback implements Observer<List<PermissionRequestResult>> {

    public final MapFragment.LocationPermissionsCallback callback;
    public final LocationPermissionsDialog dialog;

    public ForegroundLocationPermissionCallback(MapFragment.LocationPermissionsCallback callback, LocationPermissionsDialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onChanged(List<PermissionRequestResult> results) {
        // Runs for every new answer, so a later refusal enables the button again and puts back its
        // ask text.
        if (callback.outer.isPermissionsGranted(results)) {
            dialog.qFirstAllowButton.setEnabled(false);
            dialog.qFirstAllowButton.setText(dialog.getString(R.string.dialog_location_permissions_granted));
            // Background location is offered only once foreground location is granted. The refusal
            // branch never hides this card, so once it is shown it stays shown.
            dialog.qSecondCard.setVisibility(View.VISIBLE);
        } else {
            dialog.qFirstAllowButton.setEnabled(true);
            dialog.qFirstAllowButton.setText(dialog.getString(R.string.dialog_location_permissions_q_first_allow));
        }
    }
}
