package listeners;

import android.view.View;

import dialogs.LoginNotExistDialog;

/**
 * Routes a click by kind; the target must be the type that kind casts to.
 */
public final class DialogLaterClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public DialogLaterClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Only kind 2 is handled.
        switch (kind) {
            // The "later" button of LoginNotExistDialog: dismiss, then let the screen take another
            // login of the same kind (phone first, as the register button does).
            case 2: {
                LoginNotExistDialog loginDialog = (LoginNotExistDialog) target;
                loginDialog.dismiss();
                // Phone wins when both are set, and both empty calls nothing. Both fields must be
                // non-null, or isEmpty throws.
                if (!loginDialog.phone.isEmpty()) {
                    loginDialog.callback.onPhoneChange();
                } else if (!loginDialog.email.isEmpty()) {
                    loginDialog.callback.onEmailChange();
                }
                break;
            }
        }
    }
}
