package app.review

import android.content.DialogInterface
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Opens the review sheet fully once its dialog shows, so the text field and the buttons are on
 * screen together.
 */
class DialogShowListener : DialogInterface.OnShowListener {

    /**
     * Any dialog that is not a BottomSheetDialog is left as it is, because the cast yields null.
     */
    override fun onShow(dialog: DialogInterface) {
        (dialog as? BottomSheetDialog)?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
