package dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import find.my.device.R;

/**
 * Dialog that asks for a new password twice; listener must be a
 * ProfileAccountSettingsFragment.ChangePasswordCallback, as DialogClickListener casts it.
 */
public class ChangePasswordDialog extends DialogFragment {
    public static final int DEFAULT_INDEX = 0;
    public EditText newPasswordEdit;
    public PasswordListener listener;
    public EditText repeatPasswordEdit;
    public View view;

    public interface PasswordListener {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is applied in onCreate so it is set before the dialog is built.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.dialog_change_password, container, false);
        this.newPasswordEdit = this.view.findViewById(R.id.dialog_change_password_new_password_edit_text);
        this.repeatPasswordEdit = this.view.findViewById(R.id.dialog_change_password_new_password_repeat_edit_text);
        this.view.findViewById(R.id.dialog_change_password_confirm_button).setOnClickListener(new DialogClickListener(this, 0));
        this.view.findViewById(R.id.dialog_change_password_cancel_button).setOnClickListener(new DialogCancelListener(this, 0));
        return this.view;
    }
}
