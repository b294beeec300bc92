/*
 * Shows a frameless dialog that asks whether to cancel an outgoing friend request, putting
 * userName into the description text. onCreateView reads userName once, so the caller must set it
 * before the dialog is shown. Each button gets a shared listener object built from this dialog and
 * a kind number, and that number picks the branch the listener runs.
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
import listeners.ConfirmButtonClickListener;

@SuppressWarnings("unused")
public class CancelFriendRequestDialog extends DialogFragment
{
	public static final int DEFAULT_STATE = 0;

	// user name
	public String userName = "";
	/**
	 * Set by the caller. The DialogCallback methods do nothing by default, so an unset override
	 * simply has no effect.
	 */
	public DialogCallback callback;
	/**
	 * Public so that code outside onCreateView can reach the inflated views. It is null until
	 * onCreateView runs.
	 */
	public View rootView;

	@Override
	public final void onCreate(@Nullable final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Called in onCreate because DialogFragment ignores setStyle once its Dialog exists. Theme
		// 0 keeps the default theme for the chosen style.
		setStyle(STYLE_NO_FRAME, 0);
	}

	@Nullable
	@Override
	public final View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
	{
		// attachToRoot is false because DialogFragment adds the returned view to its dialog
		// itself.
		rootView = inflater.inflate(R.layout.dialog_cancel_outgoing_friend_request, container, false);

		// title
		TextView titleTextView = rootView.findViewById(R.id.dialog_cancel_outgoing_friend_request_title_text_view);

		// description
		TextView descriptionTextView = rootView.findViewById(R.id.dialog_cancel_outgoing_friend_request_description_text_view);
		// userName is formatted into the resource's placeholder at this point. A value assigned
		// after the view is built is not shown.
		descriptionTextView.setText(getString(R.string.dialog_cancel_outgoing_friend_request_description, userName));

		// not now button
		Button notNowButton = rootView.findViewById(R.id.dialog_cancel_outgoing_friend_request_not_now_button);
		// The kind numbers differ per button (0 here, 1 on confirm), so each click runs a
		// different branch of its listener.
		notNowButton.setOnClickListener(new ContactsClickListener(this, 0));

		// confirm button
		Button confirmButton = rootView.findViewById(R.id.dialog_cancel_outgoing_friend_request_confirm_button);
		confirmButton.setOnClickListener(new ConfirmButtonClickListener(this, 1));

		return rootView;
	}

	/**
	 * A class with empty methods rather than an interface, so an anonymous subclass can override
	 * just one of the two.
	 */
	public static class DialogCallback
	{
		/** The user kept the request. */
		public void onNoClicked()
		{
		}

		/** The user confirmed cancelling the request. */
		public void onYesClicked()
		{
		}
	}
}
