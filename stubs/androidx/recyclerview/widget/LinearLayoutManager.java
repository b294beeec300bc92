// Stand-in for AndroidX LinearLayoutManager (not served here): tells its RecyclerView to put the
// items in a column (VERTICAL) or a row (HORIZONTAL). Reverse layout is not supported.
package androidx.recyclerview.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private int mOrientation;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        if (reverseLayout) {
            throw new UnsupportedOperationException("reverse layout is not supported by this stand-in");
        }
        setOrientation(orientation);
    }

    public int getOrientation() {
        return mOrientation;
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        mOrientation = orientation;
        if (mRecyclerView != null) {
            mRecyclerView.requestLayout();
        }
    }
}
