package dialogs;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import find.my.device.R;

/**
 * Shared show listener for NeedPermissionsDialog.
 */
public final class NeedPermissionsShowListener implements DialogInterface.OnShowListener {
    // Expands the bottom sheet as soon as the dialog is shown
    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // The cast assumes the dialog is a BottomSheetDialog.
        BottomSheetBehavior.from((FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
