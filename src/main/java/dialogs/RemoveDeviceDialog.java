/*
 * Frameless confirmation dialog for removing a device from the account, titled with deviceName.
 * Cancel only dismisses it, through DialogCancelListener kind 1. Remove goes to
 * BottomSheetClickListener kind 1, which dismisses the dialog and starts the device logout, so
 * listener must be a RemoveDeviceHandler.
 */
package dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import find.my.device.R;

public class RemoveDeviceDialog extends DialogFragment {
    public static final int DEFAULT_INDEX = 0;
    public String deviceName;
    public RemoveDeviceListener listener;
    public View view;

    public interface RemoveDeviceListener {
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setStyle(STYLE_NO_FRAME, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.view = layoutInflater.inflate(R.layout.dialog_remove_device_from_account, viewGroup, false);
        ((TextView) this.view.findViewById(R.id.dialog_remove_device_from_account_title_text_view)).setText(getString(R.string.dialog_remove_device_from_account_title, this.deviceName));
        this.view.findViewById(R.id.dialog_remove_device_from_account_cancel_button).setOnClickListener(new DialogCancelListener(this, 1));
        this.view.findViewById(R.id.dialog_remove_device_from_account_remove_button).setOnClickListener(new BottomSheetClickListener(this, 1));
        return this.view;
    }
}
