/*
 * A frameless dialog asks for access to the contacts. It inflates its layout, makes links in the
 * agreement text tappable, and hands its two buttons to shared listeners built with this fragment
 * as target. host is a public field that the showing screen fills in, and nothing here sets it.
 */
package dialogs;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import find.my.device.R;
import listeners.ConfirmPermissionClickListener;

public class ContactsPermissionsDialogFragment extends DialogFragment {

    // Set by the screen that shows this dialog to receive its actions.
    public static class Host {

        /** The user agreed to give access to the contacts. */
        public void onOkClicked() {
        }
    }

    public static final int INITIAL_STATE = 0;
    public Host host;

    public View rootView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME removes the standard dialog frame, so the inflated layout draws the whole
        // dialog. A theme of 0 leaves the default theme for that style.
        setStyle(STYLE_NO_FRAME, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_contacts_permissions, container, false);

        TextView agreementTextView = rootView.findViewById(R.id.dialog_contacts_permissions_agreement_text_view);
        Button laterButton = rootView.findViewById(R.id.dialog_contacts_permissions_later_button);
        Button confirmButton = rootView.findViewById(R.id.dialog_contacts_permissions_confirm_button);

        // Without LinkMovementMethod, links in the agreement text would be drawn but would not
        // respond to taps.
        agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
        laterButton.setOnClickListener(new SearchUserClickListener(this, 0));
        // The later and confirm buttons use two different listener classes, and the kind picks the
        // branch inside each one.
        confirmButton.setOnClickListener(new ConfirmPermissionClickListener(this, 1));

        return rootView;
    }
}
