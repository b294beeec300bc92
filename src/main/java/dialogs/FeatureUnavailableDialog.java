/*
 * Shows a frameless notice with one okay button, which FeatureUnavailableClickListener code 0
 * closes.
 */
package dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import find.my.device.R;

public class FeatureUnavailableDialog extends DialogFragment {
    public static final int DEFAULT_CODE = 0;
    public View rootView;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the style applies before the dialog's window is built.
        setStyle(STYLE_NO_FRAME, 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_feature_is_not_available, container, false);
        Button okButton = rootView.findViewById(R.id.dialog_feature_is_not_available_okay_button);
        okButton.setOnClickListener(new FeatureUnavailableClickListener(this, DEFAULT_CODE));
        return rootView;
    }
}
