/*
 * Shows a frameless dialog saying a login was not found, for either a phone number or an email.
 * phone wins: when it is non-empty it becomes the title and the phone description is used;
 * otherwise email is shown with the email description. Both fields start as empty strings and must
 * be set before onCreateView reads them, and assigning null to phone makes isEmpty() throw.
 */
package dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import find.my.device.R;
import listeners.DialogLaterClickListener;

public class LoginNotExistDialog extends DialogFragment
{
	public static final int DEFAULT_STATE = 0;
	public DialogCallback callback;

	// phone or email
	public String phone = "";
	public String email = "";

	public View rootView;

	/**
	 * Its methods are empty, so an anonymous subclass can override only the phone pair or the
	 * email pair.
	 */
	public static class DialogCallback
	{
		public void onPhoneChange()
		{
			// override if needed
		}

		public void onPhoneRegister()
		{
			// override if needed
		}

		public void onEmailChange()
		{

		}

		public void onEmailRegister()
		{

		}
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
		rootView = inflater.inflate(R.layout.dialog_login_not_exist, container, false);

		// title
		final String title = phone.isEmpty() ? email : phone;
		final TextView titleTextView = rootView.findViewById(R.id.dialog_login_not_exist_title_text_view);
		titleTextView.setText(getString(R.string.dialog_login_not_exist_title, title));

		// description
		TextView descriptionTextView = rootView.findViewById(R.id.dialog_login_not_exist_description_text_view);
		// Uses the same test as the title, so the title and the description always describe the
		// same kind of login.
		descriptionTextView.setText(getString(phone.isEmpty() ? R.string.dialog_login_email_not_exist_description : R.string.dialog_login_phone_number_not_exist_description));

		// later button
		final Button laterButton = rootView.findViewById(R.id.dialog_login_not_exist_later_button);
		// Later and sign-up are handled by two different listener classes, with kinds 2 and 1.
		laterButton.setOnClickListener(new DialogLaterClickListener(this, 2));

		// sign up button
		final Button signUpButton = rootView.findViewById(R.id.dialog_login_not_exist_register_button);
		signUpButton.setOnClickListener(new AlertDialogClickListener(this, 1));

		return rootView;

	}
}
