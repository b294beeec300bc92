/*
 * Compound view for an intro permission step that shows an icon, a title, an accent text and a
 * secondary text. It inflates its layout in every constructor and stays invisible until fill
 * supplies the resources. Each fill restarts a looping scale pulse on the accent text. That pulse
 * is cancelled before a new one starts and when the view is detached.
 */
package find.my.device.presentation.ui.intro;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import find.my.device.R;

public class PermissionPreview extends ConstraintLayout {

    /**
     * View.inflate with this as the root attaches the layout to this view and returns this view,
     * so the lookups below search its own children.
     */
    private View mRoot;
    private ConstraintLayout mMainLayout;

    private ImageView mTitleImageView;
    private TextView mTitleTextView;
    private TextView mAccentTextView;
    private TextView mSecondaryTextView;

    private int mTitleIconResId;
    private int mTitleStringResId;
    private int mAccentButtonStringResId;
    private int mSecondaryButtonStringResId;
    /**
     * Stored but never read.
     */
    private int mAccentColorResId = R.color.accent;

    /**
     * Kept so that the next fill and onDetachedFromWindow can cancel an infinite animation that
     * would otherwise keep running.
     */
    private ObjectAnimator mAccentAnimator;

    public PermissionPreview(Context context) {
        super(context);
        // All four constructors call initView, so the child views exist however the view is
        // created, including inflation from XML.
        initView(context);
    }

    public PermissionPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PermissionPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PermissionPreview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    //<editor-fold desc="Private section">
    private void initView(Context context) {
        mRoot = View.inflate(context, R.layout.view_permission_preview, this);

        mMainLayout = mRoot.findViewById(R.id.view_permission_preview_root);
        // Hidden until fill sets real content, so an unfilled preview never shows empty texts.
        mMainLayout.setVisibility(INVISIBLE);

        mTitleImageView = mRoot.findViewById(R.id.view_permission_preview_title_image_view);
        mTitleTextView = mRoot.findViewById(R.id.view_permission_preview_title_text_view);
        mAccentTextView = mRoot.findViewById(R.id.view_permission_preview_accent_button_text_view);
        mSecondaryTextView = mRoot.findViewById(R.id.view_permission_preview_secondary_button_text_view);
    }

    private void animateAccentTextView() {
        // A single value makes the animator start from the current scale, so a fresh view pulses
        // from 1.0 to 1.05, while one cancelled mid-pulse at 1.03 restarts at 1.03.
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.05f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.05f);
        // Cancelling first stops two animators from driving the same scale properties at once.
        if (mAccentAnimator != null) mAccentAnimator.cancel();
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mAccentTextView, pvhX, pvhY);
        mAccentAnimator = animator;
        // With REVERSE and INFINITE, each way takes 500 ms, so one full pulse is 1 s; it stops when
        // the view leaves its window or is filled again.
        animator.setDuration(500);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.start();
    }
    //</editor-fold>

    public void fill(int titleIconResId, int titleStringResId, int accentButtonStringResId, int secondaryButtonStringResId) {
        mTitleIconResId = titleIconResId;
        mTitleStringResId = titleStringResId;
        mAccentButtonStringResId = accentButtonStringResId;
        mSecondaryButtonStringResId = secondaryButtonStringResId;

        mTitleImageView.setImageResource(mTitleIconResId);
        // The ids are resolved through the context, so an id that does not name a string resource
        // throws Resources.NotFoundException here.
        mTitleTextView.setText(getContext().getString(mTitleStringResId));
        mAccentTextView.setText(getContext().getString(mAccentButtonStringResId));
        mSecondaryTextView.setText(getContext().getString(mSecondaryButtonStringResId));

        // Shown only after all four views are filled, so no partly filled state is ever visible.
        mMainLayout.setVisibility(VISIBLE);

        animateAccentTextView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The null check covers a view detached before fill was ever called, when no animator
        // exists yet.
        if (mAccentAnimator != null) mAccentAnimator.cancel();
    }
}
