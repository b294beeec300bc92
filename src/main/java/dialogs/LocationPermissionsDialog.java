/*
 * Shows a frameless dialog asking for location permission, with a layout chosen by Android
 * version. Android 10 (Q) and later get the Q layout with only its first card visible; earlier
 * versions get the single permissions layout. Every layout and button is looked up and wired
 * before updatePermissionsLayout runs, because that method sets visibility on those fields. The
 * allow path casts callback to MapFragment.LocationPermissionsCallback, so callback must be that
 * subclass.
 */
package dialogs;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import find.my.device.R;

@SuppressWarnings("unused")
public class LocationPermissionsDialog extends DialogFragment
{
	public static final int DEFAULT_STATE = 0;

	public DialogCallback callback;

	public View rootView;
	/**
	 * The allow button of the layout for versions before Q.
	 */
	public Button allowButton;

	public ConstraintLayout permissionsLayout;
	public ConstraintLayout qLayout;
	/**
	 * Starts hidden on Q and later.
	 */
	public CardView qSecondCard;

	public Button qFirstAllowButton;
	public Button qSecondAllowButton;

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
		rootView = inflater.inflate(R.layout.dialog_location_permissions, container, false);

		permissionsLayout = rootView.findViewById(R.id.dialog_location_permissions_layout);

		// allow button
		allowButton = rootView.findViewById(R.id.dialog_location_permissions_allow_button);
		allowButton.setOnClickListener(new LocationPermissionsClickListener(this, 0));

		qLayout = rootView.findViewById(R.id.dialog_location_permissions_q_layout);

		qSecondCard = rootView.findViewById(R.id.dialog_location_permissions_q_second_card_view);

		qFirstAllowButton = rootView.findViewById(R.id.dialog_location_permissions_q_first_allow_button);
		// The two Q buttons both use kind 1, but with different listener classes.
		qFirstAllowButton.setOnClickListener(new FragmentClickListener(this, 1));

		qSecondAllowButton = rootView.findViewById(R.id.dialog_location_permissions_q_second_allow_button);
		qSecondAllowButton.setOnClickListener(new ObjectClickListener(this, 1));

		// update visibilities
		updatePermissionsLayout();

		// later button
		Button laterButton = rootView.findViewById(R.id.dialog_location_permissions_later_button);
		laterButton.setOnClickListener(new RatingClickListener(this, 1));

		return rootView;
	}

	/**
	 * Sets only the initial visibility. Before Q, qSecondCard is left as the layout defines it,
	 * inside the hidden qLayout.
	 */
	private void updatePermissionsLayout()
	{
		// Example: SDK 29 or higher shows qLayout and hides permissionsLayout and the second card.
		// SDK 28 shows permissionsLayout and hides qLayout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
		{
			permissionsLayout.setVisibility(View.GONE);
			qLayout.setVisibility(View.VISIBLE);
			qSecondCard.setVisibility(View.GONE);
		} else
		{
			permissionsLayout.setVisibility(View.VISIBLE);
			qLayout.setVisibility(View.GONE);
		}
	}
}
