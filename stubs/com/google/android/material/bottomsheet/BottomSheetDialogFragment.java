// Stand-in for Material's BottomSheetDialogFragment (not served here): a DialogFragment whose
// dialog is a BottomSheetDialog, so its view sits in the dialog's sheet.
package com.google.android.material.bottomsheet;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;

public class BottomSheetDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(requireContext(), getTheme());
    }

    // The sheet holds the view before onViewCreated, as the subclasses read the view's parent
    // there; the DialogFragment stand-in sets the content view only after onViewCreated.
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null && view.getParent() == null) {
            dialog.setContentView(view);
        }
    }
}
