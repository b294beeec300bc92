/*
 * Shows conversation items as notification rows, each with a photo, name, last message and time,
 * and passes taps on the photo or the row to a listener that the owner supplies. The adapter works
 * on its own copy of the list, and remove deletes from that copy and redraws every row. Each
 * ViewHolder is an inner class, so it reads the adapter's shared listener. It also keeps the item
 * it bound last, so taps and swipe handling refer to the row's current item.
 */
package find.my.device.presentation.ui.notifications;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import de.hdodenhof.circleimageview.CircleImageView;

import model.DialogItem;

import find.my.device.R;
import find.my.device.presentation.views.swipe_delete.SwipeItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    private List<DialogItem> mDialogList;
    private ActionsListener mActionsListener;

    public void setActionsListener(ActionsListener actionsListener) {
        mActionsListener = actionsListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false));
    }

    public NotificationAdapter(List<DialogItem> dialogList) {
        // The list is copied, so remove changes only this adapter's rows and not the caller's
        // list; a null list throws here.
        mDialogList = new ArrayList<>(dialogList);
    }

    @Override
    public int getItemCount() {
        return mDialogList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(mDialogList.get(position));
    }

    /**
     * Not static, so clicks reach the adapter's current mActionsListener; setActionsListener must
     * be called before any row is tapped, because both click methods call the listener directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements SwipeItem<DialogItem> {

        private DialogItem mDialog;
        private ConstraintLayout mLayout;
        private CircleImageView mUserPhotoImageView;
        private TextView mUserNameTextView;
        private TextView mLastMessageTextView;
        private TextView mMessageDateTextView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The root of item_notification must be a ConstraintLayout, or this cast fails.
            mLayout = (ConstraintLayout) itemView;
            mUserPhotoImageView = mLayout.findViewById(R.id.item_notification_user_photo_image_view);
            mUserNameTextView = mLayout.findViewById(R.id.item_notification_user_name_text_view);
            mLastMessageTextView = mLayout.findViewById(R.id.item_notification_last_message_text_view);
            mMessageDateTextView = mLayout.findViewById(R.id.item_notification_message_time_text_view);
        }

        public void onUserPhotoClick(View v) {
            mActionsListener.showUser(mDialog.userId);
        }

        public void onNotificationClick(View v) {
            mActionsListener.showNotification(mDialog);
        }

        @SuppressLint("SimpleDateFormat")
        public void bind(DialogItem dialog) {
            // Holders are reused for other positions, so the clicks and getItem rely on this being
            // the item bound last.
            mDialog = dialog;
            RequestBuilder requestBuilder = Glide.with(mLayout.getContext()).asBitmap().placeholder(R.drawable.ic_profile);
            requestBuilder.load(dialog.userPhoto);
            requestBuilder.into(mUserPhotoImageView);

            mUserNameTextView.setText(dialog.userName);
            mLastMessageTextView.setText(dialog.lastMessage);

            // The stored time is taken as UTC+4 and reparsed so it is shown in local time
            String dateWithOffset = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(dialog.date) + " +0400";
            // Example on a device at UTC+3: a stored 12:00 is written as 12:00 +0400, parsed as
            // 08:00 UTC and shown as 11:00. If parsing fails, the current time from new Date() is
            // shown instead.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");
            Date date = new Date();
            try {
                date = format.parse(dateWithOffset);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The month name follows the device's default locale.
            mMessageDateTextView.setText(new SimpleDateFormat("dd MMM yyyy HH:mm").format(date));

            // Listeners are set again on every bind, and these method references read mDialog only
            // when a click happens.
            mUserPhotoImageView.setOnClickListener(this::onUserPhotoClick);
            mLayout.setOnClickListener(this::onNotificationClick);
        }

        @Override
        public DialogItem getItem() {
            return mDialog;
        }

    }

    /**
     * Matches by DialogItem.equals and removes only the first match; when nothing matches, the
     * list is unchanged but every row is still redrawn.
     */
    public void remove(DialogItem dialog) {
        mDialogList.remove(dialog);
        notifyDataSetChanged();
    }

    public interface ActionsListener {
        void showNotification(DialogItem notification);

        void showUser(String userId);
    }
}
