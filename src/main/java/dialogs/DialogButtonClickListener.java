/*
 * Dispatches clicks by kind to a target held as Object. Kind 0 submits the note from a
 * ChangeDeviceNoteDialog. Kind 1 dismisses a NeedPermissionsDialog and reports its permissionType.
 * Kinds 2 to 5 forward to fragment handlers, and any other value fires a chip group's header
 * listener. The target and its kind must match, or the cast fails when the view is clicked.
 */
package dialogs;

import android.view.View;

import find.my.device.presentation.ui.browser.BrowserFragment;
import find.my.device.presentation.ui.intro.SamsungBatteryStepFragment;
import find.my.device.presentation.ui.map.MapFragment;
import find.my.device.presentation.ui.search_user.SearchUserFragment;
import find.my.device.presentation.views.model_chip_group.ModelChipGroup;

/**
 * Forwards a click to the dialog, fragment or chip holder handler selected by {@code kind}.
 */
public final class DialogButtonClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public DialogButtonClickListener(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(final View v) {
        switch (kind) {
            case 0:
                final ChangeDeviceNoteDialog noteDialog = (ChangeDeviceNoteDialog) target;
                // send note
                if (noteDialog.noteEditText.getText() != null) {
                    // An empty field gives the empty string through toString(). The callback
                    // receives null only when getText() itself returns null.
                    final String note = noteDialog.noteEditText.getText().toString();
                    noteDialog.callback.onNoteEntered(note);
                } else {
                    noteDialog.callback.onNoteEntered(null);
                }
                // Runs only after the callback returns, so if onNoteEntered throws, the dialog
                // stays open.
                noteDialog.dismiss();
                break;
            case 1:
                final NeedPermissionsDialog permissionsDialog = (NeedPermissionsDialog) target;
                // Here the order is reversed: the dialog closes first, and then the optional
                // listener gets the chosen permissionType.
                permissionsDialog.dismiss();
                if (permissionsDialog.listener != null) permissionsDialog.listener.onPermissionChosen(permissionsDialog.permissionType);
                break;
            case 2:
                ((BrowserFragment) target).onBackClick(v);
                break;
            case 3:
                ((SamsungBatteryStepFragment) target).onBackClick(v);
                break;
            case 4:
                ((MapFragment) target).onMapTypeClick(v);
                break;
            case 5:
                ((SearchUserFragment) target).switchToEmailInput(v);
                break;
            default:
                // The header holder only carries a reference to its group, and the group's header
                // listener may be unset.
                final ModelChipGroup group = ((ModelChipGroup.HeaderChipHolder) target).modelChipGroup;
                if (group.mOnHeaderListener != null)
                    group.mOnHeaderListener.click();
                break;
        }
    }
}
