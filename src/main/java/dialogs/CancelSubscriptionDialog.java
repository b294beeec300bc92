/*
 * Shows a title-less dialog that confirms a subscription cancellation. The confirm button uses
 * ObjectClickListener2 kind 0, which dismisses the dialog and then calls callback.onConfirmed().
 * The not-now button uses CancelSubscriptionClickListener kind 0, which only dismisses it.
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
public class CancelSubscriptionDialog extends DialogFragment
{
	public static final int DEFAULT_STATE = 0;
	/**
	 * Must be set before confirm is pressed, because ObjectClickListener2 calls onConfirmed on it
	 * without a null check.
	 */
	public DialogCallback callback;

	public View rootView;

	public interface DialogCallback
	{
		void onConfirmed();
	}

	@Override
	public final void onCreate(@Nullable final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// STYLE_NO_TITLE where most sibling dialogs use STYLE_NO_FRAME; keep it if the look should stay the same.
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Nullable
	@Override
	public final View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.dialog_cancel_subscription, container, false);

		// confirm button
		Button confirmButton = rootView.findViewById(R.id.dialog_cancel_subscription_confirm_button);
		// Confirm and not-now use different listener classes that share kind 0. Each one casts
		// this dialog in its kind-0 branch.
		confirmButton.setOnClickListener(new ObjectClickListener2(this, 0));

		// not now button
		Button notNowButton = rootView.findViewById(R.id.dialog_cancel_subscription_not_now_button);
		notNowButton.setOnClickListener(new CancelSubscriptionClickListener(this, 0));

		return rootView;
	}
}
