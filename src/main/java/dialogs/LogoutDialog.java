/*
 * Shows a frameless logout confirmation. The cancel button goes to ContactsClickListener kind 1
 * and the logout button to ConfirmButtonClickListener kind 2, and each listener is given this
 * dialog.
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
import listeners.ConfirmButtonClickListener;

@SuppressWarnings("unused")
public class LogoutDialog extends DialogFragment
{

	public static final int DEFAULT_STATE = 0;
	/**
	 * DialogCallback declares no methods, so any behaviour comes from a subclass the caller
	 * assigns.
	 */
	public DialogCallback callback;

	public View rootView;

	public static class DialogCallback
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
		rootView = inflater.inflate(R.layout.dialog_logout, container, false);

		// cancel button
		final Button cancelButton = rootView.findViewById(R.id.dialog_logout_cancel_button);
		// The kind number must match the listener branch that handles this dialog's type. Changing
		// it runs a different branch.
		cancelButton.setOnClickListener(new ContactsClickListener(this, 1));

		// logout button
		final Button logoutButton = rootView.findViewById(R.id.dialog_logout_confirm_button);
		logoutButton.setOnClickListener(new ConfirmButtonClickListener(this, 2));

		return rootView;
	}
}
