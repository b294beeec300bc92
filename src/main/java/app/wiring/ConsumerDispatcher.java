/*
 * Runs one of several callbacks on a stored target and argument. As a critical section it records
 * dropped log-event counts into the tracking service's metrics store. As an observer it uses
 * `type` to route the observed value to one of three places: a place-editing fragment together
 * with a user, a map fragment's permission dialog, or a user-search fragment together with its
 * query. target and arg are untyped and cast separately on each path, so the constructor caller
 * must pass a pair that matches both the type and the callback it is registered for.
 */
package app.wiring;

import app.device.sync.Result;
import androidx.lifecycle.Observer;
import find.my.device.R;
import find.my.device.presentation.ui.add_edit_place.AddEditPlaceFragment;
import find.my.device.presentation.ui.map.MapFragment;
import find.my.device.presentation.ui.search_user.SearchUserFragment;
import users.User;
import dialogs.LocationPermissionsDialog;
import app.eventstore.SynchronizationGuard;
import metrics.LogEventDropped;

import java.util.List;
import java.util.Map;

public final class ConsumerDispatcher implements SynchronizationGuard.CriticalSection, Observer {

    /**
     * 1 selects place creation with a user, 2 selects the permission dialog, and any other value
     * selects user search.
     */
    public final int type;

    public final Object target;
    /**
     * Holds a dropped-count map, a User, a LocationPermissionsDialog or a query string, depending
     * on the path.
     */
    public final Object arg;

    // Reports every counted key as dropped with an invalid payload.
    @Override
    public final Object execute() {

        // execute() ignores `type` and always treats target as a DeviceTrackingService and arg as a map
        // of counts.
        DeviceTrackingService service = (DeviceTrackingService) this.target;
        Map<String, Integer> droppedCounts = (Map<String, Integer>) this.arg;
        for (Map.Entry<String, Integer> failure : droppedCounts.entrySet()) {
            // Each entry's value is passed as the count and its key as the last argument, so one
            // record is made per key. An empty map records nothing.
            service.metricsStore.recordLogEventDropped(failure.getValue(), LogEventDropped.Reason.INVALID_PAYLOD, failure.getKey());
        }
        return null;
    }

    @Override
    public void onChanged(Object value) {
        switch (type) {
            case 1: {
                AddEditPlaceFragment addEditPlaceFragment = (AddEditPlaceFragment) this.target;
                User user = (User) this.arg;
                addEditPlaceFragment.onCreateWithUserResult(user, (Result) value);
                break;
            }
            case 2: {
                MapFragment mapFragment = (MapFragment) this.target;
                LocationPermissionsDialog locationPermissionsDialog = (LocationPermissionsDialog) this.arg;
                // The meaning of the list is decided by MapFragment.isPermissionsGranted. This
                // class acts only on the boolean it returns.
                boolean isPermissionsGranted = mapFragment.isPermissionsGranted((List) value);

                // Both branches set the enabled state and the label, so the button follows the
                // latest permission list. dismiss() runs only after a grant.
                if (isPermissionsGranted) {
                    locationPermissionsDialog.allowButton.setEnabled(false);
                    locationPermissionsDialog.allowButton.setText(locationPermissionsDialog.getString(R.string.dialog_location_permissions_granted));
                    locationPermissionsDialog.dismiss();
                } else {
                    locationPermissionsDialog.allowButton.setEnabled(true);
                    locationPermissionsDialog.allowButton.setText(locationPermissionsDialog.getString(R.string.dialog_location_permissions_allow));
                }
                break;
            }
            default: {
                SearchUserFragment searchUserFragment = (SearchUserFragment) this.target;
                String query = (String) this.arg;
                // The query comes from construction time, not from the observed value, so the
                // fragment pairs each result with the query this observer was built for.
                searchUserFragment.onSearchUser((Result) value, query);
                break;
            }
        }
    }

    /**
     * The argument order here is (type, target, arg), while the sibling bridges take (target,
     * type).
     */
    public ConsumerDispatcher(int type, Object target, Object arg) {
        this.type = type;
        this.target = target;
        this.arg = arg;
    }
}
