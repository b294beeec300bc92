/*
 * Shows a frameless confirmation whose description is formatted with the message field. Its cancel
 * and delete buttons get click listeners built with this dialog and code 0. The message must be
 * set before the view is created, because only onCreateView reads it.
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

public class DeleteNotificationsDialog extends DialogFragment {
    public static final int DEFAULT_CODE = 0;

    public Listener listener;

    public View rootView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style is in place before the dialog's window is built.
        setStyle(STYLE_NO_FRAME, 0);
    }

    /**
     * Passed as the format argument of the description string resource when the view is inflated.
     */
    public String message = "";


    public static class Listener {

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_delete_notifications, container, false);
        TextView titleTextView = rootView.findViewById(R.id.dialog_delete_notifications_title_text_view);
        TextView descriptionTextView = rootView.findViewById(R.id.dialog_delete_notifications_description_text_view);
        Button cancelButton = rootView.findViewById(R.id.dialog_delete_notifications_cancel_button);
        Button deleteButton = rootView.findViewById(R.id.dialog_delete_notifications_delete_button);
        descriptionTextView.setText(getString(R.string.dialog_delete_notifications_description, message));
        cancelButton.setOnClickListener(new ViewClickListener(this, DEFAULT_CODE));
        deleteButton.setOnClickListener(new ItemClickListener(this, DEFAULT_CODE));
        return rootView;
    }
}
