/*
 * Shows a frameless informational dialog whose only control is a close image wired to
 * ObjectClickListener2 kind 1, which just dismisses it. It has no callback and no caller-set
 * fields, so it can be shown straight after construction.
 */
package dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import find.my.device.R;

@SuppressWarnings("unused")
public class MultiDeviceSupportDialog extends DialogFragment
{
	public static final int DEFAULT_STATE = 0;

	public View rootView;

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
		rootView = inflater.inflate(R.layout.dialog_multi_device_support, container, false);

		// close image view
		ImageView closeImageView = rootView.findViewById(R.id.dialog_multi_device_support_close_image_view);
		// An ImageView serves as the close control, since any View accepts a click listener.
		closeImageView.setOnClickListener(new ObjectClickListener2(this, 1));

		return rootView;
	}
}
