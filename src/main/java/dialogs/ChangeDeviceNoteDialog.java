/*
 * Shows a title-less dialog for editing a device's note. It loads the device photo as a
 * circle-cropped bitmap with Glide, puts the device name in the title and pre-fills the edit text
 * with any existing note. deviceInfo must be set before onCreateView, which reads photoUrl, name
 * and note from it. Confirm goes to DialogButtonClickListener kind 0, which passes the text to
 * callback and dismisses. Cancel goes to ChangeDeviceNoteButtonListener kind 0, which only
 * dismisses.
 */
package dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import devices.Device;
import find.my.device.R;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

@SuppressWarnings("unused")
public class ChangeDeviceNoteDialog extends DialogFragment
{
	public static final int DEFAULT_STATE = 0;

	// device info
	public Device deviceInfo;
	/**
	 * Needed by the confirm path, which calls onNoteEntered on it without a null check.
	 */
	public DialogCallback callback;

	public View rootView;
	public ImageView titleImage;
	/**
	 * Public so that the confirm listener can read the typed note after the view exists.
	 */
	public TextInputEditText noteEditText;

	public interface DialogCallback
	{
		void onNoteEntered(String note);
	}

	@Nullable
	@Override
	public final View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.dialog_change_device_note, container, false);

		// title image
		titleImage = rootView.findViewById(R.id.dialog_change_device_note_title_image_view);
		// Glide.with(this) binds the request to this fragment's lifecycle, so the load is
		// cancelled when the dialog is destroyed.
		final RequestBuilder builder = Glide.with(this).asBitmap();
		builder.load(deviceInfo.photoUrl);
		((RequestBuilder) builder.e())
				.apply(new RequestOptions().placeholder(R.drawable.ic_profile)
						.transform(new CircleCrop(), true))
				.into(titleImage);

		// title
		TextView titleTextView = rootView.findViewById(R.id.dialog_change_device_note_title_text_view);
		// The device name fills the placeholder of the title string.
		titleTextView.setText(getString(R.string.dialog_change_device_note_title, deviceInfo.name));

		// note layout
		TextInputLayout noteLayout = rootView.findViewById(R.id.dialog_change_device_note_layout);

		// note edit text
		noteEditText = rootView.findViewById(R.id.dialog_change_device_note_edit_text);
		// A stored note is copied in only when it exists. Otherwise the field keeps its layout
		// default.
		if (deviceInfo.note != null)
		{
			noteEditText.setText(deviceInfo.note);
		}

		// confirm button
		Button confirmButton = rootView.findViewById(R.id.dialog_change_device_note_confirm_button);
		// The confirm and cancel buttons share kind 0 but use different listener classes, so the
		// same number leads to different actions.
		confirmButton.setOnClickListener(new DialogButtonClickListener(this, 0));

		// cancel button
		Button cancelButton = rootView.findViewById(R.id.dialog_change_device_note_cancel_button);
		cancelButton.setOnClickListener(new ChangeDeviceNoteButtonListener(this, 0));

		return rootView;
	}

	@Override
	public final void onCreate(@Nullable final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// STYLE_NO_TITLE like CancelSubscriptionDialog, unlike the dialogs that use STYLE_NO_FRAME.
		setStyle(STYLE_NO_TITLE, 0);
	}
}
