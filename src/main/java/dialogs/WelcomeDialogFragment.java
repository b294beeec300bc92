/*
 * A frameless welcome dialog greets the user, by name when one is set, and wires its four controls
 * to different shared listeners, all with kind 1. The close icon only dismisses the dialog. The
 * add-a-friend and locate-once buttons dismiss it and, when host is set, navigate the map screen
 * to user search. userName is read only when the view is created, so setting it afterwards does
 * not change the title.
 */
package dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import find.my.device.R;

public class WelcomeDialogFragment extends DialogFragment {

    // Set by the screen that shows this dialog to receive its actions.
    public static class Host {

    }

    public static final int INITIAL_STATE = 0;
    public String userName = "";
    public Host host;

    public View rootView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_welcome, container, false);

        ImageView closeImageView = rootView.findViewById(R.id.dialog_welcome_close_image_view);
        TextView titleTextView = rootView.findViewById(R.id.dialog_welcome_title_text_view);
        Button addAFriendButton = rootView.findViewById(R.id.dialog_welcome_add_a_friend_button);
        Button locateAFriendOnceButton = rootView.findViewById(R.id.dialog_welcome_locate_a_friend_once_button);
        Button selectFriendFromContacts = rootView.findViewById(R.id.dialog_welcome_select_friend_from_contacts_button);

        closeImageView.setOnClickListener(new ActionClickListener(this, 1));

        // Both null and empty names fall back to the plain title. Any other name is formatted into
        // the named title.
        if (userName != null && !userName.isEmpty()) {
            titleTextView.setText(getString(R.string.dialog_welcome_title_with_name, userName));
        } else {
            titleTextView.setText(getString(R.string.dialog_welcome_title));
        }

        // The same kind 1 means something different in each listener class, and here the add and
        // locate buttons end up doing the same thing.
        addAFriendButton.setOnClickListener(new ViewClickListener(this, 1));
        locateAFriendOnceButton.setOnClickListener(new ItemClickListener(this, 1));
        selectFriendFromContacts.setOnClickListener(new PlacesNavigationClickListener(this, 1));

        return rootView;
    }
}
