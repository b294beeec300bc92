package callbacks;

import androidx.lifecycle.Observer;

import app.device.sync.Result;

import find.my.device.presentation.ui.map.MapFragment;
import find.my.device.presentation.views.top_alert.TopAlert;

/**
 * Watches the answer to a switch of the map's friend sheet, whose callback is the target: kind 3
 * the friend's low-battery notifications (set-battery-notifications-between-users), kind 4 their
 * tracking (UpdateVisibility). A refusal is shown as an error.
 */
public final class FriendSwitchResultObserver implements Observer {
    public final Object target;
    public final int kind;

    public FriendSwitchResultObserver(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object value) {
        // target must be a MapFragment.UserCallback, or the cast throws. kind is not read here, so
        // both switch kinds are handled the same way.
        MapFragment fragment = ((MapFragment.UserCallback) target).fragment;
        Result result = (Result) value;
        // Only an error is shown; any other status is ignored.
        if (result.status == Result.ERROR) {
            TopAlert.showError(fragment.getActivity(), result.message);
        }
    }
}
