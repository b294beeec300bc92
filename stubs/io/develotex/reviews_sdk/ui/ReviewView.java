// Stand-in for the develotex reviews SDK's ReviewView (not served here): the in-app review form,
// a column of a title, stars (ratingBar), a text field (reviewEditText), a status line and Send /
// Cancel buttons. Send goes through dialogs.ActionClickListener, which sends the review in the
// view's coroutine scope (main thread) with SendReviewCoroutine; Cancel through
// dialogs.DispatchingClickListener, which calls the review listener's onCancel. updateState(state):
// LOADING locks the form, SUCCESS thanks, ERROR unlocks it to send again.
// Leaving the window cancels the sends still running.
package io.develotex.reviews_sdk.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import app.review.ReviewState;
import app.review.config.AppConfig;
import app.review.config.ReviewCancelCallback;
import app.review.config.StyleConfig;

import dialogs.ActionClickListener;
import dialogs.DispatchingClickListener;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.SupervisorKt;

public class ReviewView extends LinearLayout {

    /** The listener kind that both merged click listeners route to this view. */
    private static final int REVIEW_VIEW_KIND = 4;

    public final RatingBar ratingBar;
    public final EditText reviewEditText;
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(
            SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain()));
    private ReviewCancelCallback reviewListener;

    private final TextView titleView;
    private final TextView statusView;
    private final Button sendButton;
    private final Button cancelButton;
    private AppConfig appConfig;
    private StyleConfig styleConfig;
    private ReviewState state;

    public ReviewView(Context context) {
        this(context, null);
    }

    public ReviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);

        titleView = new TextView(context);
        titleView.setText("How do you like the app?");
        titleView.setTextSize(18);
        addView(titleView);

        ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        ratingBar.setRating(0f);
        addView(ratingBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        reviewEditText = new EditText(context);
        reviewEditText.setHint("Tell us what to improve");
        reviewEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        reviewEditText.setMinLines(3);
        addView(reviewEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        statusView = new TextView(context);
        statusView.setVisibility(GONE);
        addView(statusView);

        sendButton = new Button(context);
        sendButton.setText("Send");
        sendButton.setOnClickListener(new ActionClickListener(this, REVIEW_VIEW_KIND));
        addView(sendButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        cancelButton = new Button(context);
        cancelButton.setText("Cancel");
        cancelButton.setOnClickListener(new DispatchingClickListener(this, REVIEW_VIEW_KIND));
        addView(cancelButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(AppConfig appConfig) {
        this.appConfig = appConfig;
    }

    public StyleConfig getStyleConfig() {
        return styleConfig;
    }

    public void setStyleConfig(StyleConfig styleConfig) {
        this.styleConfig = styleConfig;
        if (styleConfig == null) {
            return;
        }
        setBackgroundColor(styleConfig.backgroundColor);
        titleView.setTextColor(styleConfig.textColor);
        statusView.setTextColor(styleConfig.textColor);
        reviewEditText.setTextColor(styleConfig.textColor);
        ratingBar.setProgressTintList(ColorStateList.valueOf(styleConfig.accentColor));
        sendButton.setBackgroundTintList(ColorStateList.valueOf(styleConfig.accentColor));
        cancelButton.setTextColor(styleConfig.accentColor);
    }

    public ReviewCancelCallback getReviewListener() {
        return reviewListener;
    }

    public void setReviewListener(ReviewCancelCallback listener) {
        this.reviewListener = listener;
    }

    public ReviewState getState() {
        return state;
    }

    public void updateState(ReviewState state) {
        this.state = state;
        boolean editable = state != ReviewState.LOADING && state != ReviewState.SUCCESS;
        ratingBar.setIsIndicator(!editable);
        reviewEditText.setEnabled(editable);
        sendButton.setEnabled(editable);
        statusView.setVisibility(VISIBLE);
        switch (state) {
            case LOADING:
                statusView.setText("Sending your review…");
                break;
            case SUCCESS:
                statusView.setText("Thank you for your review!");
                break;
            default:
                statusView.setText("Your review could not be sent. Try again.");
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        JobKt.cancelChildren(scope.getCoroutineContext(), null);
        super.onDetachedFromWindow();
    }
}
