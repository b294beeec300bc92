/*
 * Bottom-sheet dialog that explains one permission or system setting, with a single action button
 * wired to DialogButtonClickListener of kind 1. The permissionType field is LOCATION unless
 * changed, and it must be set before onCreateView, which picks the description and button label
 * for that type. When the dialog is shown, NeedPermissionsShowListener expands the sheet fully,
 * and after the view is created the background of the view's parent is cleared.
 */
package dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import find.my.device.R;

public class NeedPermissionsDialog extends BottomSheetDialogFragment {
    public static final int DEFAULT_INDEX = 0;
    public TextView descriptionView;
    public Button actionButton;
    public PermissionListener listener;
    public PermissionType permissionType;
    public View view;

    public enum PermissionType {
        LOCATION,
        BACKGROUND_LOCATION,
        BATTERY_OPTIMIZATION,
        SAMSUNG_SMART_MANAGER
    }

    public interface PermissionListener {
        void onPermissionChosen(PermissionType permissionType);
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // The show listener is attached to the BottomSheetDialog the superclass builds.
        Dialog dialog = super.onCreateDialog(bundle);
        dialog.setOnShowListener(new NeedPermissionsShowListener());
        return dialog;
    }

    @Override
    public final void onViewCreated(View createdView, Bundle bundle) {
        // Relies on onCreateView having stored this.view; createdView is that same view.
        super.onViewCreated(createdView, bundle);
        // Make the sheet container transparent
        ((View) this.view.getParent()).setBackgroundColor(Color.TRANSPARENT);
    }

    public NeedPermissionsDialog() {
        // With this default, a dialog shown without setting permissionType explains location
        // access.
        this.permissionType = PermissionType.LOCATION;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.view = layoutInflater.inflate(R.layout.dialog_need_permissions, viewGroup, false);
        this.descriptionView = this.view.findViewById(R.id.dialog_need_permissions_description_text_view);
        this.actionButton = this.view.findViewById(R.id.dialog_need_permissions_accept_button);
        this.actionButton.setOnClickListener(new DialogButtonClickListener(this, 1));
        // Each of the four enum values has a case, so there is no default; a null permissionType
        // would make this switch throw NullPointerException.
        switch (this.permissionType) {
            case LOCATION:
                this.descriptionView.setText(R.string.dialog_need_permissions_location_description);
                // LOCATION and BACKGROUND_LOCATION use the same button label and differ only in
                // their description.
                this.actionButton.setText(R.string.dialog_need_permissions_understand);
                break;
            case BACKGROUND_LOCATION:
                this.descriptionView.setText(R.string.dialog_need_permissions_background_location_description);
                this.actionButton.setText(R.string.dialog_need_permissions_understand);
                break;
            case BATTERY_OPTIMIZATION:
                this.descriptionView.setText(R.string.dialog_need_permissions_battery_optimization_description);
                this.actionButton.setText(R.string.dialog_need_permissions_excellent);
                break;
            case SAMSUNG_SMART_MANAGER:
                this.descriptionView.setText(R.string.dialog_need_permissions_samsung_smart_manager_description);
                this.actionButton.setText(R.string.dialog_need_permissions_add_to_the_exclusion_list);
                break;
        }
        return this.view;
    }
}
