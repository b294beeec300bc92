// Stand-in for AndroidX ItemTouchHelper (not served here): attaches to a RecyclerView as one of its
// decorations and lets an item be swiped away. There is no touch tracking: startSwipe(holder)
// completes a swipe at once in the first direction the callback allows (left/start first), moves
// the item view aside and reports onSwiped(holder, direction). When the list rebinds or drops that
// item, the callback's clearView puts the view back.
package androidx.recyclerview.widget;

import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ItemTouchHelper extends RecyclerView.ItemDecoration {

    public static final int UP = 1;
    public static final int DOWN = 1 << 1;
    public static final int LEFT = 1 << 2;
    public static final int RIGHT = 1 << 3;
    public static final int START = LEFT << 2;
    public static final int END = RIGHT << 2;

    public static final int ACTION_STATE_IDLE = 0;
    public static final int ACTION_STATE_SWIPE = 1;
    public static final int ACTION_STATE_DRAG = 2;

    private static final int DIRECTION_FLAG_COUNT = 8;
    private static final int[] SWIPE_PREFERENCE = {LEFT, START, RIGHT, END, UP, DOWN};

    private final Callback mCallback;
    private RecyclerView mRecyclerView;
    /** Items swiped and not yet given back, with the direction reported for each. */
    private final Map<RecyclerView.ViewHolder, Integer> mSwiped = new LinkedHashMap<>();

    public ItemTouchHelper(Callback callback) {
        mCallback = callback;
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView == recyclerView) {
            return;
        }
        if (mRecyclerView != null) {
            for (RecyclerView.ViewHolder holder : new ArrayList<>(mSwiped.keySet())) {
                release(holder);
            }
            mRecyclerView.removeItemDecoration(this);
        }
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addItemDecoration(this);
        }
    }

    /** Swipes the item away: the callback's onSwiped gets the holder and the direction. */
    public void startSwipe(RecyclerView.ViewHolder holder) {
        RecyclerView recyclerView = mRecyclerView;
        if (recyclerView == null || !recyclerView.holds(holder) || mSwiped.containsKey(holder)) {
            return;
        }
        int swipeDirs = (mCallback.getMovementFlags(recyclerView, holder)
                >> (ACTION_STATE_SWIPE * DIRECTION_FLAG_COUNT)) & 0xff;
        int direction = 0;
        for (int candidate : SWIPE_PREFERENCE) {
            if ((swipeDirs & candidate) != 0) {
                direction = candidate;
                break;
            }
        }
        if (direction == 0) {
            return;
        }
        boolean rtl = recyclerView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int absolute = direction;
        if (direction == START) {
            absolute = rtl ? RIGHT : LEFT;
        } else if (direction == END) {
            absolute = rtl ? LEFT : RIGHT;
        }
        View view = holder.itemView;
        int width = Math.max(view.getWidth(), recyclerView.getWidth());
        int height = Math.max(view.getHeight(), recyclerView.getHeight());
        view.setTranslationX(absolute == LEFT ? -width : absolute == RIGHT ? width : 0);
        view.setTranslationY(absolute == UP ? -height : absolute == DOWN ? height : 0);
        mSwiped.put(holder, direction);
        recyclerView.invalidate();
        mCallback.onSwiped(holder, direction);
    }

    /** Called by the list when a swiped item is rebound or removed: its view goes back. */
    void release(RecyclerView.ViewHolder holder) {
        if (mSwiped.remove(holder) != null && mRecyclerView != null) {
            mCallback.clearView(mRecyclerView, holder);
            mRecyclerView.invalidate();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        for (RecyclerView.ViewHolder holder : new ArrayList<>(mSwiped.keySet())) {
            View view = holder.itemView;
            // isCurrentlyActive is always false here, as no touch holds the item; in AndroidX it
            // is true while the user drags.
            mCallback.onChildDraw(c, parent, holder, view.getTranslationX(), view.getTranslationY(),
                    ACTION_STATE_SWIPE, false);
        }
    }

    /** Says which ways an item may be dragged or swiped and hears what happened. */
    public abstract static class Callback {

        public static int makeMovementFlags(int dragFlags, int swipeFlags) {
            return makeFlag(ACTION_STATE_IDLE, swipeFlags | dragFlags)
                    | makeFlag(ACTION_STATE_SWIPE, swipeFlags)
                    | makeFlag(ACTION_STATE_DRAG, dragFlags);
        }

        public static int makeFlag(int actionState, int directions) {
            return directions << (actionState * DIRECTION_FLAG_COUNT);
        }

        public abstract int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder);

        public abstract boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                RecyclerView.ViewHolder target);

        public abstract void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);

        /** Draws a swiped item; by default it just sits moved by dX, dY. */
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                float dX, float dY, int actionState, boolean isCurrentlyActive) {
            viewHolder.itemView.setTranslationX(dX);
            viewHolder.itemView.setTranslationY(dY);
        }

        /** Puts a swiped item's view back in place. */
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            viewHolder.itemView.setTranslationX(0f);
            viewHolder.itemView.setTranslationY(0f);
        }
    }

    /** A Callback with fixed drag and swipe directions. */
    public abstract static class SimpleCallback extends Callback {

        private final int mDefaultDragDirs;
        private final int mDefaultSwipeDirs;

        public SimpleCallback(int dragDirs, int swipeDirs) {
            mDefaultDragDirs = dragDirs;
            mDefaultSwipeDirs = swipeDirs;
        }

        public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return mDefaultSwipeDirs;
        }

        public int getDragDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return mDefaultDragDirs;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(getDragDirs(recyclerView, viewHolder), getSwipeDirs(recyclerView, viewHolder));
        }
    }
}
