package listeners;

import android.view.View;

import app.device.sync.Result;

import dialogs.CancelFriendRequestDialog;
import dialogs.LogoutDialog;

import find.my.device.R;
import find.my.device.presentation.ui.profile.ProfileFragment;
import find.my.device.presentation.views.top_alert.TopAlert;

/**
 * Routes a click by kind; the target must be the type that kind casts to.
 */
public final class ConfirmButtonClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ConfirmButtonClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Kinds without a case do nothing.
        switch (kind) {
            // The confirm button of CancelFriendRequestDialog: dismiss, then the contacts screen
            // withdraws the outgoing request (its callback removes the friendship and reloads).
            case 1: {
                CancelFriendRequestDialog cancelDialog = (CancelFriendRequestDialog) target;
                // Dismissed before the callback runs, so the dialog is gone whatever the callback
                // does.
                cancelDialog.dismiss();
                cancelDialog.callback.onYesClicked();
                break;
            }
            // The confirm button of LogoutDialog: dismiss, then log this device out of the account
            // (exit); once the server agrees, back to the launch screen with nothing to go back to.
            case 2: {
                LogoutDialog logoutDialog = (LogoutDialog) target;
                logoutDialog.dismiss();
                ProfileFragment fragment = ((ProfileFragment.LogoutCallback) logoutDialog.callback).fragment;
                // Observed on the view lifecycle, so a result arriving after the view is destroyed
                // is not delivered.
                fragment.mViewModel.logout().observe(fragment.getViewLifecycleOwner(), result -> {
                    if (result.status == Result.SUCCESS) {
                        // The back stack is cleared, so Back can't return to signed-in screens.
                        // Statuses other than SUCCESS and ERROR are ignored.
                        fragment.getNavigation().navigateClearingBackStack(R.id.fragment_launch, false);
                    } else if (result.status == Result.ERROR) {
                        TopAlert.showError(fragment.getActivity(), result.message);
                    }
                });
                break;
            }
        }
    }
}
