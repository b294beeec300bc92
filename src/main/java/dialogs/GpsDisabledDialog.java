/*
 * Shows a frameless dialog saying GPS is off, with cancel and enable buttons. Both buttons are
 * handled by kind-0 listeners: GpsDialogCancelClickListener only dismisses, and
 * GpsDialogClickListener dismisses and then opens location settings through callback.
 */
package dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import find.my.device.R;

@SuppressWarnings("unused")
public class GpsDisabledDialog extends DialogFragment
{
	public static final int DEFAULT_STATE = 0;
	/**
	 * DialogCallback declares no methods. The enable path casts this field to GpsDisabledCallback
	 * to reach its MapFragment owner, so it must hold one before enable is pressed.
	 */
	public DialogCallback callback;

	public View rootView;

	public interface DialogCallback
	{
	}

	@Override
	public final void onCreate(@Nullable final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_FRAME, 0);
	}

	@Nullable
	@Override
	public final View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.dialog_gps_disabled, container, false);

		// cancel button
		Button cancelButton = rootView.findViewById(R.id.dialog_gps_disabled_cancel_button);
		// Cancel and enable use two listener classes that share kind 0, and each one casts this
		// dialog in that branch.
		cancelButton.setOnClickListener(new GpsDialogCancelClickListener(this, 0));

		// enable button
		Button enableButton = rootView.findViewById(R.id.dialog_gps_disabled_enable_button);
		enableButton.setOnClickListener(new GpsDialogClickListener(this, 0));

		return rootView;
	}
}
