/*
 * Shows chat messages in a list, one row per message, with the message text and a formatted time.
 * The adapter keeps its own copy of the list it is given, so later changes to the caller's list do
 * not show here. Each row's view holder looks up its two text views once and fills them in bind.
 */
package find.my.device.presentation.ui.notification_details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import messages.ChatMessageItem;

import find.my.device.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DetailsAdapter extends RecyclerView.Adapter<DetailsAdapter.ViewHolder> {

    private List<ChatMessageItem> mMessageList;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout mLayout;
        private TextView mMessageTextView;
        private TextView mDateTextView;

        public ViewHolder(View layout) {
            super(layout);
            mLayout = (ConstraintLayout) layout;

            mMessageTextView = mLayout.findViewById(R.id.item_details_text_text_view);
            mDateTextView = mLayout.findViewById(R.id.item_details_time_text_view);
        }

        public void bind(ChatMessageItem item) {
            mMessageTextView.setText(item.text);
            // The stored time is read as +0400 and shown in the device's time zone
            String dateString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(item.date) + " +0400";
            // Example: a date shown locally as 12:00:00 is read as 12:00 at +0400, which is 08:00
            // UTC, and a device at +0200 then shows 10:00.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
            // The current time is the fallback, so a parse failure shows now instead of leaving
            // the row blank.
            Date date = new Date();
            try {
                date = format.parse(dateString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The output uses day, short month name, year and 24-hour time without seconds.
            mDateTextView.setText(new SimpleDateFormat("dd MMM yyyy HH:mm").format(date));
        }
    }

    public DetailsAdapter(List<ChatMessageItem> list) {
        // The copy keeps the rows fixed even if the caller later edits its list.
        mMessageList = new ArrayList<>(list);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_details, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return mMessageList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.bind(mMessageList.get(position));
    }
}
