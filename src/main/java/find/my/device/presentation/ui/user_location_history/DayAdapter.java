/*
 * Shows a list of dates as circular day tiles in a RecyclerView, wrapping each Date in a Day that
 * carries a selection flag. onBindViewHolder decides per row whether the day is locked, then
 * DateViewHolder.bind picks colours, formats the texts and installs a click handler. Tapping a
 * locked tile calls needPremiumAccount; tapping an open one marks its date selected, redraws all
 * rows, then calls showDate. setActionsListener must be called before any tile is tapped, since
 * the handler uses the listener without a null check.
 */
package find.my.device.presentation.ui.user_location_history;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import find.my.device.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Day> mDayList;
    private ActionsListener mActionsListener;
    private boolean mIsNeedSubscription;

    /**
     * Each date gets a new Day with selected false, so no tile starts highlighted; the adapter
     * keeps its own list, so adding to or removing from dayList later does not change the rows.
     */
    public DayAdapter(boolean isNeedSub, List<Date> dayList) {
        mIsNeedSubscription = isNeedSub;
        mDayList = new ArrayList<>();
        for (int i = 0; i < dayList.size(); i++)
            mDayList.add(new Day(dayList.get(i)));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new DateViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_date, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return mDayList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        DateViewHolder holder = (DateViewHolder) viewHolder;
        // Without a subscription every day except the last one is locked
        boolean isNeedSub = false;
        if (mIsNeedSubscription) {
            // Example: with three days and a subscription needed, positions 0 and 1 are locked and
            // position 2 stays open.
            isNeedSub = position != mDayList.size() - 1;
        }
        holder.bind(isNeedSub, mDayList.get(position));
    }


    public void setActionsListener(ActionsListener actionsListener) {
        mActionsListener = actionsListener;
    }

    /**
     * Every day equal to date is selected and every other is cleared in one pass, so a null date
     * clears them all; notifyDataSetChanged rebinds every row because the previously selected
     * position is not tracked.
     */
    public void setSelected(Date date) {
        for (Day day : mDayList) {
            day.selected = day.date.equals(date);
        }
        notifyDataSetChanged();
    }



    public interface ActionsListener {
        void needPremiumAccount();

        void showDate(Date date);
    }


    public static final class Day {
        public Date date;
        public boolean selected;

        public Day() {
        }

        public Day(Date date) {
            this.date = date;
            this.selected = false;
        }
    }






    public class DateViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView mBackgroundImageView;
        private TextView mDayTextView;
        private TextView mMonthYearTextView;
        private ConstraintLayout mLayout;
        private Day mDay;

        public DateViewHolder(View view) {
            super(view);
            mLayout = (ConstraintLayout) view;
            mBackgroundImageView = mLayout.findViewById(R.id.item_date_background_image_view);
            mDayTextView = mLayout.findViewById(R.id.item_date_day_text_view);
            mMonthYearTextView = mLayout.findViewById(R.id.item_date_month_year_text_view);
        }

        public void bind(boolean isNeedSub, Day day) {
            mDay = day;
            // Selection wins over the lock: selected gives accent, locked but unselected gives
            // inactive_dark, otherwise background; the texts below switch to text_when_filled on
            // either filled background.
            mBackgroundImageView.setCircleBackgroundColorResource(day.selected
                    ? R.color.accent : isNeedSub ? R.color.inactive_dark : R.color.background);
            mDayTextView.setTextColor(ContextCompat.getColor(mLayout.getContext(), day.selected || isNeedSub
                    ? R.color.text_when_filled : R.color.text_primary_dark));
            mMonthYearTextView.setTextColor(ContextCompat.getColor(mLayout.getContext(), day.selected || isNeedSub
                    ? R.color.text_when_filled : R.color.text_primary_dark));

            // "dd" pads the day of month to two digits, so day 5 shows as 05; both patterns use
            // the default locale.
            DateFormat dayFormat = new SimpleDateFormat("dd");
            DateFormat monthYearFormat = new SimpleDateFormat("MMM, yyyy");

            mDayTextView.setText(dayFormat.format(mDay.date));
            mDayTextView.setEllipsize(TextUtils.TruncateAt.END);
            mDayTextView.postInvalidate();
            mMonthYearTextView.setText(monthYearFormat.format(mDay.date));
            mMonthYearTextView.setEllipsize(TextUtils.TruncateAt.END);
            mMonthYearTextView.postInvalidate();
            // The handler captures this bind's isNeedSub and is replaced on each rebind, so it
            // follows the row's current locked state.
            mLayout.setOnClickListener(v -> {
                if (isNeedSub) {
                    mActionsListener.needPremiumAccount();
                } else {
                    // Calls the enclosing adapter's setSelected, reachable because DateViewHolder
                    // is an inner class.
                    setSelected(mDay.date);
                    mActionsListener.showDate(mDay.date);
                }
            });
        }
    }
}
