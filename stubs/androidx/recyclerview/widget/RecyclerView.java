// Stand-in for AndroidX RecyclerView (not served here): a list view that asks its adapter for the
// item count and view types, creates and binds one view holder per item (no recycling) and lays
// the item views out in a row or a column per its LinearLayoutManager.
package androidx.recyclerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int NO_POSITION = -1;

    private Adapter<?> mAdapter;
    private LayoutManager mLayout;
    private final List<ViewHolder> mHolders = new ArrayList<>();
    private final List<ItemDecoration> mDecorations = new ArrayList<>();
    private int mPendingScrollPosition = NO_POSITION;
    private boolean mUpdating;
    private boolean mResyncPending;

    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            syncAll();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            rebindRange(positionStart, itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            insertRange(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            removeRange(positionStart, itemCount);
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    // Adapter and layout manager.

    public void setAdapter(Adapter<?> adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
        clearHolders();
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerAdapterDataObserver(mObserver);
        }
        syncAll();
    }

    public Adapter<?> getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (mLayout != null) {
            mLayout.mRecyclerView = this;
        }
        syncAll();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    // Decorations (an ItemTouchHelper attaches itself as one).

    public void addItemDecoration(ItemDecoration decoration) {
        mDecorations.add(decoration);
        invalidate();
    }

    public void removeItemDecoration(ItemDecoration decoration) {
        mDecorations.remove(decoration);
        invalidate();
    }

    public int getItemDecorationCount() {
        return mDecorations.size();
    }

    public ItemDecoration getItemDecorationAt(int index) {
        return mDecorations.get(index);
    }

    // Holders.

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        // Every item has a holder here, so any position in range gives one; AndroidX gives null
        // for items not laid out.
        return position >= 0 && position < mHolders.size() ? mHolders.get(position) : null;
    }

    public ViewHolder getChildViewHolder(View child) {
        // A view not in this list gives null here; AndroidX throws IllegalArgumentException when
        // the view has another parent.
        for (ViewHolder holder : mHolders) {
            if (holder.itemView == child) {
                return holder;
            }
        }
        return null;
    }

    // Scrolling: the item at the position is brought to the start, as far as the content allows.

    public void scrollToPosition(int position) {
        mPendingScrollPosition = position;
        if (isLaidOut() && !isLayoutRequested()) {
            applyPendingScroll();
        } else {
            requestLayout();
        }
    }

    public void smoothScrollToPosition(int position) {
        // Jumps at once; AndroidX animates the scroll.
        scrollToPosition(position);
    }

    private void applyPendingScroll() {
        int position = mPendingScrollPosition;
        mPendingScrollPosition = NO_POSITION;
        if (position < 0 || position >= mHolders.size()) {
            return;
        }
        // The item always goes to the start here; AndroidX's LinearLayoutManager scrolls only as
        // far as needed to show it.
        View child = mHolders.get(position).itemView;
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        if (isVertical()) {
            int max = Math.max(0, computeVerticalScrollRange() - getHeight());
            int target = child.getTop() - lp.topMargin - getPaddingTop();
            // View.scrollTo moves the content here; AndroidX RecyclerView ignores scrollTo and
            // only logs a warning.
            scrollTo(0, Math.max(0, Math.min(max, target)));
        } else {
            int max = Math.max(0, computeHorizontalScrollRange() - getWidth());
            int target = child.getLeft() - lp.leftMargin - getPaddingLeft();
            scrollTo(Math.max(0, Math.min(max, target)), 0);
        }
    }

    // Keeping the item views in step with the adapter.

    private boolean canPopulate() {
        return mAdapter != null && mLayout != null;
    }

    /** Rebinds every item: holders whose view type still fits are reused, others are replaced. */
    private void syncAll() {
        // A change reported mid-update is replayed as a full resync once the update ends; AndroidX
        // throws IllegalStateException when notified while computing a layout.
        if (mUpdating) {
            mResyncPending = true;
            return;
        }
        mUpdating = true;
        try {
            do {
                mResyncPending = false;
                if (!canPopulate()) {
                    clearHolders();
                    continue;
                }
                int count = mAdapter.getItemCount();
                while (mHolders.size() > count) {
                    removeHolderAt(mHolders.size() - 1);
                }
                for (int i = 0; i < count; i++) {
                    if (i < mHolders.size()) {
                        bindOrReplace(i);
                    } else {
                        addHolderAt(i);
                    }
                }
            } while (mResyncPending);
        } finally {
            mUpdating = false;
        }
        requestLayout();
        invalidate();
    }

    private void rebindRange(int start, int count) {
        if (!canPopulate() || mUpdating) {
            syncAll();
            return;
        }
        mUpdating = true;
        try {
            for (int i = Math.max(0, start); i < start + count && i < mHolders.size(); i++) {
                bindOrReplace(i);
            }
        } finally {
            mUpdating = false;
        }
        finishUpdate();
    }

    private void insertRange(int start, int count) {
        if (!canPopulate() || mUpdating || start < 0 || start > mHolders.size()) {
            syncAll();
            return;
        }
        mUpdating = true;
        try {
            for (int i = start; i < start + count; i++) {
                addHolderAt(i);
            }
            renumber();
        } finally {
            mUpdating = false;
        }
        finishUpdate();
    }

    private void removeRange(int start, int count) {
        if (!canPopulate() || mUpdating || start < 0 || start + count > mHolders.size()) {
            syncAll();
            return;
        }
        mUpdating = true;
        try {
            for (int i = 0; i < count; i++) {
                removeHolderAt(start);
            }
            renumber();
        } finally {
            mUpdating = false;
        }
        finishUpdate();
    }

    private void finishUpdate() {
        if (mResyncPending) {
            syncAll();
            return;
        }
        requestLayout();
        invalidate();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void bindOrReplace(int position) {
        ViewHolder holder = mHolders.get(position);
        int type = mAdapter.getItemViewType(position);
        if (holder.mItemViewType != type) {
            removeHolderAt(position);
            addHolderAt(position);
            return;
        }
        releaseFromHelpers(holder);
        holder.mPosition = position;
        ((Adapter) mAdapter).onBindViewHolder(holder, position);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void addHolderAt(int position) {
        int type = mAdapter.getItemViewType(position);
        ViewHolder holder = ((Adapter) mAdapter).onCreateViewHolder(this, type);
        holder.mItemViewType = type;
        holder.mOwner = this;
        holder.mPosition = position;
        mHolders.add(position, holder);
        addView(holder.itemView, position);
        ((Adapter) mAdapter).onBindViewHolder(holder, position);
    }

    private void removeHolderAt(int position) {
        ViewHolder holder = mHolders.remove(position);
        releaseFromHelpers(holder);
        holder.mPosition = NO_POSITION;
        holder.mOwner = null;
        removeView(holder.itemView);
    }

    private void clearHolders() {
        while (!mHolders.isEmpty()) {
            removeHolderAt(mHolders.size() - 1);
        }
    }

    private void renumber() {
        for (int i = 0; i < mHolders.size(); i++) {
            mHolders.get(i).mPosition = i;
        }
    }

    private void releaseFromHelpers(ViewHolder holder) {
        for (ItemDecoration decoration : new ArrayList<>(mDecorations)) {
            if (decoration instanceof ItemTouchHelper) {
                ((ItemTouchHelper) decoration).release(holder);
            }
        }
    }

    boolean holds(ViewHolder holder) {
        return holder != null && holder.mOwner == this && mHolders.contains(holder);
    }

    // Measuring and laying out: one item after another along the orientation.

    boolean isVertical() {
        // Any layout manager other than LinearLayoutManager lays items out as one column here.
        return !(mLayout instanceof LinearLayoutManager)
                || ((LinearLayoutManager) mLayout).getOrientation() == VERTICAL;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean vertical = isVertical();
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int along = 0;
        int across = 0;
        for (ViewHolder holder : mHolders) {
            View child = holder.itemView;
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            if (vertical) {
                measureChildWithMargins(child, widthMeasureSpec, 0, unspecified, 0);
                along += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
                across = Math.max(across, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            } else {
                measureChildWithMargins(child, unspecified, 0, heightMeasureSpec, 0);
                along += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                across = Math.max(across, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        int contentWidth = (vertical ? across : along) + getPaddingLeft() + getPaddingRight();
        int contentHeight = (vertical ? along : across) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(
                resolveSize(Math.max(contentWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(contentHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean vertical = isVertical();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        for (ViewHolder holder : mHolders) {
            View child = holder.itemView;
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            if (vertical) {
                y = top + child.getMeasuredHeight() + lp.bottomMargin;
            } else {
                x = left + child.getMeasuredWidth() + lp.rightMargin;
            }
        }
        if (mPendingScrollPosition != NO_POSITION) {
            applyPendingScroll();
        }
    }

    private int contentEnd(boolean vertical) {
        int end = 0;
        for (ViewHolder holder : mHolders) {
            View child = holder.itemView;
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            end = Math.max(end, vertical ? child.getBottom() + lp.bottomMargin : child.getRight() + lp.rightMargin);
        }
        return end;
    }

    @Override
    protected int computeVerticalScrollRange() {
        return isVertical() ? Math.max(getHeight(), contentEnd(true) + getPaddingBottom()) : getHeight();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return isVertical() ? getWidth() : Math.max(getWidth(), contentEnd(false) + getPaddingRight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ItemDecoration decoration : new ArrayList<>(mDecorations)) {
            decoration.onDraw(canvas, this);
        }
    }

    /**
     * Children take plain MarginLayoutParams here; in AndroidX they carry
     * RecyclerView.LayoutParams from the layout manager.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    // Nested types.

    /** Gives the list its items: count, view types, new holders and binding. */
    public abstract static class Adapter<VH extends ViewHolder> {

        private final List<AdapterDataObserver> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            // A second registration is ignored here; AndroidX throws IllegalStateException.
            if (!mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            // An observer never registered is ignored here; AndroidX throws IllegalStateException.
            mObservers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver observer : new ArrayList<>(mObservers)) {
                observer.onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (AdapterDataObserver observer : new ArrayList<>(mObservers)) {
                observer.onItemRangeChanged(positionStart, itemCount);
            }
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (AdapterDataObserver observer : new ArrayList<>(mObservers)) {
                observer.onItemRangeInserted(positionStart, itemCount);
            }
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (AdapterDataObserver observer : new ArrayList<>(mObservers)) {
                observer.onItemRangeRemoved(positionStart, itemCount);
            }
        }
    }

    /** Told by an adapter about changes to its items. */
    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
        }
    }

    /** One item's view and where it sits in the adapter. */
    public abstract static class ViewHolder {

        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType;
        RecyclerView mOwner;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /**
         * All position getters give the same value here; in AndroidX they can differ while adapter
         * updates wait for layout.
         */
        public final int getAdapterPosition() {
            return mPosition;
        }

        public final int getBindingAdapterPosition() {
            return mPosition;
        }

        /** The adapter that bound this holder, or null while it is not shown. */
        public final Adapter<?> getBindingAdapter() {
            return mOwner == null ? null : mOwner.getAdapter();
        }

        public final int getAbsoluteAdapterPosition() {
            return mPosition;
        }

        public final int getLayoutPosition() {
            return mPosition;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName() + "{position=" + mPosition + ", type=" + mItemViewType + "}";
        }
    }

    /** Places the item views; the stand-in's list lays them out itself. */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;
    }

    /** Something drawn with the list, such as a swipe under way. */
    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent) {
        }
    }
}
