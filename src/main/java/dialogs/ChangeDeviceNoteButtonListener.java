/*
 * Dispatches clicks by kind to a target held as Object. Kinds 0 and 1 dismiss a
 * ChangeDeviceNoteDialog or a RemoveAccountDialog, and kinds 2 to 5 call handlers on a view holder
 * or fragments. Every other value toggles a ModelChipGroup chip holder. The chip branch keeps the
 * holder's checked flag, the chip's checked state and its background colour in step, then notifies
 * the group.
 */
package dialogs;

import android.view.View;

import find.my.device.R;
import find.my.device.presentation.ui.contacts.AppFriendAdapter;
import find.my.device.presentation.ui.intro.SamsungBatteryStepFragment;
import find.my.device.presentation.ui.map.MapFragment;
import find.my.device.presentation.ui.sign_up_verification.SignUpVerificationFragment;
import find.my.device.presentation.views.model_chip_group.ModelChipGroup;

/**
 * Forwards a click to the dialog, fragment, view holder or chip holder handler selected by {@code kind}.
 */
public final class ChangeDeviceNoteButtonListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ChangeDeviceNoteButtonListener(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(final View v) {
        switch (kind) {
            case 0:
                final ChangeDeviceNoteDialog noteDialog = (ChangeDeviceNoteDialog) target;
                noteDialog.dismiss();
                break;
            case 1:
                final RemoveAccountDialog removeAccountDialog = (RemoveAccountDialog) target;
                removeAccountDialog.dismiss();
                break;
            case 2:
                ((AppFriendAdapter.EmptyListViewHolder) target).onActionClick(v);
                break;
            case 3:
                ((SamsungBatteryStepFragment) target).onAddClick(v);
                break;
            case 4:
                ((MapFragment) target).onZoomInClick(v);
                break;
            case 5:
                ((SignUpVerificationFragment) target).onSendCodeClicked(v);
                break;
            // Catches kind 6 and any value above 5 or below 0, so a target that is not a
            // ModelChipHolder throws ClassCastException here.
            default: /* case 6 */
                // toggle chip
                final ModelChipGroup.ModelChipHolder holder = (ModelChipGroup.ModelChipHolder) target;
                // The holder's flag is flipped first and the chip is set from it. For example,
                // false becomes true, the chip is checked and gets the accent background; a second
                // click returns it to inactive.
                holder.checked = !holder.checked;
                holder.chip.setChecked(holder.checked);
                holder.chip.setChipBackgroundColorResource(holder.checked
                        ? R.color.accent : R.color.inactive);
                // The group listener is optional. When it is set, it receives the model and the
                // new state after the chip has been updated.
                if (holder.modelChipGroup.mOnClickListener != null)
                    holder.modelChipGroup.mOnClickListener.click(holder.model, holder.checked);
                break;
        }
    }
}
