/*
 * Shows a ReviewView inside a bottom sheet dialog. onCreateView inflates the layout and hands the
 * view both config objects and a ReviewDialogListener built from this fragment. onCreateDialog
 * attaches a DialogShowListener, and onViewCreated clears the background of the sheet's container.
 * The caller must assign appConfig, styleConfig and reviewListener before the view is created,
 * because they are lateinit and are read in onCreateView.
 */
package app.review

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.review.config.AppConfig
import app.review.config.ReviewCancelCallback
import app.review.config.StyleConfig
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import find.my.device.R
import io.develotex.reviews_sdk.ui.ReviewView

class ReviewDialogFragment : BottomSheetDialogFragment() {
    var rootView: View? = null
    lateinit var reviewView: ReviewView
    /**
     * Read only on the path where inflation yields no view, to report the dialog as cancelled.
     */
    lateinit var reviewListener: ReviewCancelCallback
    lateinit var appConfig: AppConfig
    lateinit var styleConfig: StyleConfig

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.dialog_review, container, false)
        if (rootView != null) {
            reviewView = rootView!!.findViewById(R.id.dialog_review_view)!!
            reviewView.setAppConfig(appConfig)
            reviewView.setStyleConfig(styleConfig)
            reviewView.setReviewListener(ReviewDialogListener(this@ReviewDialogFragment))
        } else {
            // The fragment dismisses itself first and then tells the caller through reviewListener
            // that the review was cancelled.
            dismiss()
            reviewListener.onCancel()
        }
        return rootView
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener(DialogShowListener())
        return dialog
    }

    /**
     * Depends on rootView having been set in onCreateView. It makes the view that holds the
     * inflated layout transparent.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (rootView!!.parent as View).setBackgroundColor(Color.TRANSPARENT)
    }
}
