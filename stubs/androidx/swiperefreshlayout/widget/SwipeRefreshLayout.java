// Stand-in for AndroidX SwipeRefreshLayout (not served here): holds one content view filling it,
// keeps the refreshing flag and an OnRefreshListener. Pulling down (a drag of 64dp or more from
// the top while the content can't scroll up) starts a refresh and tells the listener; setting the
// flag from code does not. No spinner is drawn.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class SwipeRefreshLayout extends ViewGroup {

    private static final int PULL_DISTANCE_DP = 64;

    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private float mDownY;
    private boolean mTracking;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    private View getTarget() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canChildScrollUp() {
        View target = getTarget();
        return target != null && target.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || canChildScrollUp()) {
            mTracking = false;
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mTracking = true;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Any downward move is intercepted here; AndroidX's layout first waits for the
                // move to pass the touch slop.
                return mTracking && ev.getY() - mDownY > 0;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mTracking = !canChildScrollUp();
                return mTracking;
            case MotionEvent.ACTION_MOVE:
                return mTracking;
            case MotionEvent.ACTION_UP:
                if (mTracking) {
                    mTracking = false;
                    float distance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
                    // Raw finger travel is compared; AndroidX halves the drag before comparing, so
                    // there about twice this travel is needed.
                    if (ev.getY() - mDownY >= distance) {
                        mRefreshing = true;
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        View target = getTarget();
        if (target != null) {
            target.measure(
                    MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = getTarget();
        if (target != null) {
            int left = getPaddingLeft();
            int top = getPaddingTop();
            target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
        }
    }

    /** Told when the user pulls the content down to refresh it. */
    public interface OnRefreshListener {
        void onRefresh();
    }
}
