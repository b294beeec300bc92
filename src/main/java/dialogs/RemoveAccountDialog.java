package dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import find.my.device.R;

/**
 * Confirmation dialog for account removal; the remove button calls the listener once the dialog
 * is dismissed.
 */
public class RemoveAccountDialog extends DialogFragment {
    public static final int DEFAULT_INDEX = 0;
    public View view;
    public RemoveAccountListener listener;

    public interface RemoveAccountListener {
        void onRemoveConfirmed();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The style is set in onCreate, before the dialog is built.
        setStyle(STYLE_NO_FRAME, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.view = layoutInflater.inflate(R.layout.dialog_remove_account, viewGroup, false);
        this.view.findViewById(R.id.dialog_remove_account_cancel_button).setOnClickListener(new ChangeDeviceNoteButtonListener(this, 1));
        this.view.findViewById(R.id.dialog_remove_account_remove_button).setOnClickListener(new DialogClickListener(this, 1));
        return this.view;
    }
}
