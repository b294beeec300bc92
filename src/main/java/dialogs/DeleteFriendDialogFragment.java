/*
 * A frameless confirmation dialog for removing a friend fills its description with friendName and
 * wires cancel and delete to two shared listeners with kind 0. Cancel closes the dialog and only
 * refreshes the contacts adapter. Delete closes it and asks the contacts view model to remove the
 * friend. Both paths cast host to the contacts screen's host type, so host must be set to that
 * type before either button is tapped.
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

public class DeleteFriendDialogFragment extends DialogFragment {

    // Set by the screen that shows this dialog to receive its actions.
    public static class Host {

        /** The user kept the friend. */
        public void onCancelClicked() {
        }

        /** The user confirmed the removal. */
        public void onRemoveClicked() {
        }
    }

    public static final int INITIAL_STATE = 0;
    public Host host;
    public String friendName = "";

    public View rootView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_delete_friend, container, false);

        TextView titleTextView = rootView.findViewById(R.id.dialog_delete_friend_title_text_view);
        TextView descriptionTextView = rootView.findViewById(R.id.dialog_delete_friend_description_text_view);
        Button cancelButton = rootView.findViewById(R.id.dialog_delete_friend_cancel_button);
        Button deleteButton = rootView.findViewById(R.id.dialog_delete_friend_delete_button);

        // friendName starts empty, so a caller that never sets it still gets the formatted
        // description, with a blank name.
        descriptionTextView.setText(getString(R.string.dialog_delete_friend_description, friendName));

        // Kind 0 is the branch in each listener class that handles this dialog.
        cancelButton.setOnClickListener(new DispatchingClickListener(this, 0));
        deleteButton.setOnClickListener(new ActionClickListener(this, 0));

        return rootView;
    }
}
