/*
 * Builds an alert dialog from alertData and chooses its buttons and whether it can be cancelled
 * from the position of alertData.type. In the cases that show cancel, it uses
 * FragmentClickListener code 0, which only closes the dialog. Confirm goes to ObjectClickListener,
 * RatingClickListener, FragmentClickListener or AlertDialogClickListener, each with code 0. With
 * no alertData, no type or an unknown position, the dialog dismisses itself but still returns its
 * view. alertData and listener must be set before the view is created.
 */
package dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.hsalf.smilerating.SmileRating;

import alerts.Alert;
import find.my.device.R;

public class RatingDialog extends DialogFragment {
    public static final int DEFAULT_CODE = 0;
    public TextView titleView;
    public TextView bodyView;
    public Button confirmButton;
    public Button cancelButton;
    public SmileRating ratingView;
    public View rootView;
    public Alert alertData;

    public interface Callback {
    }

    /**
     * The click listeners cast this to MapFragment.AlertDialogCallback to reach the map fragment,
     * so that is the type their url and rating paths need.
     */
    public Callback listener;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_alert, container, false);
        titleView = rootView.findViewById(R.id.dialog_alert_title_text_view);
        bodyView = rootView.findViewById(R.id.dialog_alert_body_text_view);
        confirmButton = rootView.findViewById(R.id.dialog_alert_confirm_button);
        cancelButton = rootView.findViewById(R.id.dialog_alert_cancel_button);
        ratingView = rootView.findViewById(R.id.dialog_alert_rating_view);

        // Labels are set before any branch so they are ready when position 1 shows the rating
        // widget.
        ratingView.setNameForSmile(0, getString(R.string.dialog_alert_rating_terrible));
        ratingView.setNameForSmile(1, getString(R.string.dialog_alert_rating_bad));
        ratingView.setNameForSmile(2, getString(R.string.dialog_alert_rating_okay));
        ratingView.setNameForSmile(3, getString(R.string.dialog_alert_rating_good));
        ratingView.setNameForSmile(4, getString(R.string.dialog_alert_rating_great));

        if (alertData != null && alertData.type != null) {
            titleView.setText(alertData.title);
            bodyView.setText(alertData.body);
            // The rating widget stays hidden except at position 1; both buttons start visible, and
            // positions 2 to 4 hide cancel again.
            ratingView.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(new FragmentClickListener(this, DEFAULT_CODE));
            // The alert type's position decides the buttons and whether the dialog can be cancelled.
            switch (alertData.type.ordinal()) {
                case 0: {
                    // Positions 0 and 1 let back or an outside tap close the dialog, while
                    // positions 2 to 4 require a button press.
                    setCancelable(true);
                    confirmButton.setText(R.string.dialog_alert_rate_it);
                    cancelButton.setText(R.string.dialog_alert_no_thanks);
                    confirmButton.setOnClickListener(new ObjectClickListener(this, DEFAULT_CODE));
                    break;
                }
                case 1: {
                    setCancelable(true);
                    confirmButton.setText(R.string.dialog_alert_rate_it);
                    cancelButton.setText(R.string.dialog_alert_no_thanks);
                    ratingView.setVisibility(View.VISIBLE);
                    confirmButton.setOnClickListener(new RatingClickListener(this, DEFAULT_CODE));
                    break;
                }
                // Positions 2 and 3 share one layout: a single get-it button that only closes the
                // dialog.
                case 2:
                case 3: {
                    setCancelable(false);
                    confirmButton.setText(R.string.dialog_alert_get_it);
                    cancelButton.setVisibility(View.GONE);
                    confirmButton.setOnClickListener(new FragmentClickListener(this, DEFAULT_CODE));
                    break;
                }
                case 4: {
                    setCancelable(false);
                    confirmButton.setText(R.string.dialog_alert_confirm);
                    cancelButton.setVisibility(View.GONE);
                    confirmButton.setOnClickListener(
                            new AlertDialogClickListener(this, DEFAULT_CODE)
                    );
                    break;
                }
                default: {
                    // dismiss runs while the view is still being built, and the inflated view is
                    // returned anyway.
                    dismiss();
                }
            }
        } else {
            dismiss();
        }

        return rootView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses STYLE_NO_TITLE, unlike the other dialogs here, which use STYLE_NO_FRAME.
        setStyle(STYLE_NO_TITLE, 0);
    }
}
