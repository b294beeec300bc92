/*
 * Shows a frameless delete-place confirmation whose description is formatted with the message
 * field. Cancel goes to PlacesNavigationClickListener code 0, which closes the dialog and redraws
 * the places list. Delete goes to DeletePlaceConfirmClickListener code 0, which closes it and
 * removes the place. Both need listener to be a ProfilePlacesFragment.DeletePlaceCallback.
 */
package dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import find.my.device.R;

public class DeletePlaceDialog extends DialogFragment {
    public static final int DEFAULT_CODE = 0;
    public Listener listener;
    public View rootView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, 0);
    }

    /**
     * Read only in onCreateView, so it must be set before the dialog is shown.
     */
    public String message = "";

    public static class Listener {

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_delete_place, container, false);
        TextView titleTextView = rootView.findViewById(R.id.dialog_delete_place_title_text_view);
        TextView descriptionTextView = rootView.findViewById(R.id.dialog_delete_place_description_text_view);
        Button cancelButton = rootView.findViewById(R.id.dialog_delete_place_cancel_button);
        Button deleteButton = rootView.findViewById(R.id.dialog_delete_place_delete_button);
        descriptionTextView.setText(getString(R.string.dialog_delete_place_description, message));
        cancelButton.setOnClickListener(new PlacesNavigationClickListener(this, DEFAULT_CODE));
        deleteButton.setOnClickListener(new DeletePlaceConfirmClickListener(this, DEFAULT_CODE));
        return rootView;
    }
}
