/*
 * Dispatches clicks by kind to a target held as Object. Kind 0 confirms a CancelSubscriptionDialog
 * and kind 1 dismisses a MultiDeviceSupportDialog. Kinds 2 to 5 forward to auth, privacy-policy,
 * password-recovery and search fragments, and any other value selects friends on a
 * MapCategorySelectorView.
 */
package dialogs;

import android.view.View;

import find.my.device.presentation.ui.auth.AuthFragment;
import find.my.device.presentation.ui.intro.PrivacyPolicyStepFragment;
import find.my.device.presentation.ui.password_recovery.PasswordRecoveryFragment;
import find.my.device.presentation.ui.profile.ProfileFragment;
import find.my.device.presentation.ui.search_user.SearchUserFragment;
import find.my.device.presentation.views.map_category_selector.MapCategorySelectorView;

/**
 * Forwards a click to the dialog, fragment or view handler selected by {@code kind}.
 */
public final class ObjectClickListener2 implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ObjectClickListener2(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(final View v) {
        switch (kind) {
            case 0:
                final CancelSubscriptionDialog dialog = (CancelSubscriptionDialog) target;
                // Dismisses before calling onConfirmed, so the callback runs while the dialog is
                // already closing. If callback is null, a NullPointerException follows after the
                // dismiss.
                dialog.dismiss();
                dialog.callback.onConfirmed();
                break;
            case 1:
                ((MultiDeviceSupportDialog) target).dismiss();
                break;
            case 2:
                ((AuthFragment) target).resetToEmailInputFromClear(v);
                break;
            case 3:
                ((PrivacyPolicyStepFragment) target).onContinueClick(v);
                break;
            case 4:
                ((PasswordRecoveryFragment) target).finishPasswordRecovery();
                break;
            case 5:
                ((SearchUserFragment) target).onSearchClicked(v);
                break;
            // Catches kind 6 and every other unlisted value.
            default:
                ((MapCategorySelectorView) target).selectFriends(v);
                break;
        }
    }
}
