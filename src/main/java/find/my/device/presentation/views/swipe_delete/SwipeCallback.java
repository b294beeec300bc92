package find.my.device.presentation.views.swipe_delete;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import find.my.device.R;

/**
 * Lets the user swipe a row (a SwipeItem) to either side to delete its item: the row shows red
 * behind it while it moves, and the swiped item goes to the listener, which decides.
 */
public class SwipeCallback<T> extends ItemTouchHelper.SimpleCallback {

    public interface OnSwipeListener<T> {
        void onSwiped(T item);
    }

    private final OnSwipeListener<T> mListener;
    private final Paint mBackground = new Paint();

    public SwipeCallback(Context context, OnSwipeListener<T> listener) {
        // Rows can't be dragged but can be swiped both ways. getSwipeDirs narrows this row by row.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        mListener = listener;
        mBackground.setColor(context.getColor(R.color.swipe_delete_background));
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Rows that aren't SwipeItem get no swipe directions, which also keeps the cast in
        // onSwiped from failing.
        return viewHolder instanceof SwipeItem ? super.getSwipeDirs(recyclerView, viewHolder) : 0;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Drag flags are 0, so a move is never accepted.
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Nothing is removed from the adapter here. The listener decides what happens to the item.
        mListener.onSwiped(((SwipeItem<T>) viewHolder).getItem());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View row = viewHolder.itemView;
        // Paint only the strip the row has uncovered: from the left edge when swiping right, from
        // the right edge when swiping left. For example, dX = -120 fills the last 120 px.
        if (dX > 0) {
            c.drawRect(row.getLeft(), row.getTop(), row.getLeft() + dX, row.getBottom(), mBackground);
        } else if (dX < 0) {
            c.drawRect(row.getRight() + dX, row.getTop(), row.getRight(), row.getBottom(), mBackground);
        }
        // super moves the row by dX. The red is painted first, so it sits beneath the row.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
