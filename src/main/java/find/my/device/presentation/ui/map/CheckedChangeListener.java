/*
 * Sends a switch's checked-state change to a static sheet handler picked by the type code. The
 * layout must be the sheet class that code expects, or the cast throws ClassCastException.
 */
package find.my.device.presentation.ui.map;

import android.widget.CompoundButton;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final CoordinatorLayout layout;
    public final int type;

    public CheckedChangeListener(CoordinatorLayout coordinatorLayout, int type) {
        this.type = type;
        this.layout = coordinatorLayout;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Code 0 targets a DeviceBottomSheet. Every other code, including the 1 that
        // UserBottomSheet attaches, targets a UserBottomSheet.
        switch (type) {
            case 0:
                DeviceBottomSheet.onPrimaryCheckedChanged((DeviceBottomSheet) layout, compoundButton, isChecked);
                return;
            default:
                UserBottomSheet.dispatchTrackingStatusChanged((UserBottomSheet) layout, compoundButton, isChecked);
                return;
        }
    }
}
