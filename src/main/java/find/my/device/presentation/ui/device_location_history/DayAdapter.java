/*
 * Backs a list of date rows, each marked selected or not, for a RecyclerView. The constructor
 * wraps each given date in a DayItem that starts unselected. setSelected rewrites every item's
 * flag and rebinds all rows, and bind colours each row by its flag and prints the day and the
 * month with the year. A tap on a row selects that row's date and then passes the date to the
 * ActionsListener, so the listener must be set before the first tap.
 */
package find.my.device.presentation.ui.device_location_history;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import find.my.device.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds a date with its selection flag. The flag is changed in place by setSelected and read
     * by bind.
     */
    public static final class DayItem {
        public Date date;
        public boolean selected;

        public DayItem() {
        }

        public DayItem(Date date) {
            this.date = date;
            this.selected = false;
        }
    }


    /**
     * Receives the date of a tapped row, after that row has already been marked selected.
     */
    public interface ActionsListener {
        void showDate (Date date);
    }

    private List<DayItem> mDayList = new ArrayList<>();
    private ActionsListener mActionsListener;

    /**
     * Each flag is reassigned rather than only set, so any earlier selection is cleared.
     * Date.equals matches the exact same millisecond, not any time on the same calendar day, so
     * callers should pass a Date taken from the list. notifyDataSetChanged then rebinds every row
     * to repaint the highlight.
     */
    public void setSelected(Date date) {
        for (DayItem item : mDayList) {
            item.selected = item.date.equals(date);
        }
        notifyDataSetChanged();
    }

    /**
     * Items keep the order of the given list. An empty list gives an adapter with no rows.
     */
    public DayAdapter(List<Date> dates) {
        for (int i = 0; i < dates.size(); i++) {
            mDayList.add(new DayItem(dates.get(i)));
        }
    }

    @Override
    public int getItemCount() {
        return mDayList.size();
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates DateViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((DateViewHolder)holder).bind(mDayList.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_date, parent, false));
    }

    public void setActionsListener(ActionsListener actionsListener) {
        mActionsListener = actionsListener;
    }

    public class DateViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout mLayout;
        private CircleImageView mBackgroundImageView;
        private TextView mDayTextView;
        private TextView mMonthYearTextView;

        private DayItem mDay;

        public DateViewHolder(@NonNull View itemView) {
            super(itemView);
            mLayout = (ConstraintLayout)itemView;
            mBackgroundImageView = mLayout.findViewById(R.id.item_date_background_image_view);
            mDayTextView = mLayout.findViewById(R.id.item_date_day_text_view);
            mMonthYearTextView = mLayout.findViewById(R.id.item_date_month_year_text_view);
        }

        /**
         * Selected rows get the accent circle and filled text colour, and the others get the
         * background colour and primary text. The formatters use the default locale and time zone,
         * so the fifth of March shows "05" over "Mar, " followed by the four-digit year in an
         * English locale.
         */
        public void bind(DayItem day) {
            mDay = day;
            mBackgroundImageView.setCircleBackgroundColorResource(mDay.selected ? R.color.accent : R.color.background);
            mDayTextView.setTextColor(ContextCompat.getColor(mLayout.getContext(), mDay.selected ? R.color.text_when_filled : R.color.text_primary_dark));
            mMonthYearTextView.setTextColor(ContextCompat.getColor(mLayout.getContext(), mDay.selected ? R.color.text_when_filled : R.color.text_primary_dark));
            SimpleDateFormat dayFormatter = new SimpleDateFormat("dd");
            SimpleDateFormat monthYearFormatter = new SimpleDateFormat("MMM, yyyy");
            mDayTextView.setText(dayFormatter.format(mDay.date));
            mDayTextView.setEllipsize(TextUtils.TruncateAt.END);
            mDayTextView.postInvalidate();
            mMonthYearTextView.setText(monthYearFormatter.format(mDay.date));
            mMonthYearTextView.setEllipsize(TextUtils.TruncateAt.END);
            mMonthYearTextView.postInvalidate();
            // The click listener is set again on each bind because recycled holders move to other
            // items. mDay keeps the item currently shown.
            mLayout.setOnClickListener(this::onDayClicked);
        }

        /**
         * Selection is updated first so the highlight changes before the listener runs.
         */
        private void onDayClicked(View view) {
            setSelected(mDay.date);
            mActionsListener.showDate(mDay.date);
        }
    }
}
