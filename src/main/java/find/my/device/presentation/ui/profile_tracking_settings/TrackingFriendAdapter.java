/*
 * Binds a list of users to rows showing a photo, a name and a check icon, and lets a tap toggle
 * each user's tracking flag. The toggle writes straight into the User object. Whoever holds the
 * same objects, such as the list returned by getUserList, therefore sees the new choices without
 * any callback.
 */
package find.my.device.presentation.ui.profile_tracking_settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import find.my.device.R;

import users.User;

import java.util.ArrayList;
import java.util.List;

public class TrackingFriendAdapter extends RecyclerView.Adapter<TrackingFriendAdapter.ViewHolder> {

    private List<User> mUserList;

    public TrackingFriendAdapter(List<User> userList) {
        // Copying the list keeps later changes to the caller's list from shifting rows. The User
        // objects themselves stay shared, which is what lets the toggles reach the save step.
        mUserList = new ArrayList<>(userList);
    }

    @Override
    public int getItemCount() {
        return mUserList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tracking_friend, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(mUserList.get(position));
    }

    /**
     * Returns the internal list itself, not a copy, so callers see the toggled users.
     */
    public List<User> getUserList() {
        return mUserList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout mLayout;
        private CircleImageView mSelectedImageView;
        private CircleImageView mUserPhotoImageView;
        private TextView mUserNameTextView;
        private User mUser;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mLayout = (ConstraintLayout) itemView;

            mUserPhotoImageView = mLayout.findViewById(R.id.item_tracking_friend_photo_image_image);
            mSelectedImageView = mLayout.findViewById(R.id.item_tracking_friend_selected_image_image);
            mUserNameTextView = mLayout.findViewById(R.id.item_tracking_friend_name_text_image);
        }

        /**
         * Holders are reused while scrolling, so every field is set again from the user on each
         * bind, including the icon visibility and the click target.
         */
        public void bind(User user) {
            mUser = user;
            // The inactive colour fills the photo view while the image loads.
            Glide.with(mLayout.getContext())
                    .asDrawable()
                    .placeholder(R.color.inactive)
                    .load(mUser.photoUrl)
                    .into(mUserPhotoImageView);
            mSelectedImageView.setVisibility(mUser.trackingStatus ? View.VISIBLE : View.GONE);
            mUserNameTextView.setText(mUser.name);

            mLayout.setOnClickListener(this::onSelectClick);
        }

        /**
         * Flips the flag on the bound user and updates only this row's icon; the adapter itself is
         * not notified of the change.
         */
        public void onSelectClick(View view) {
            mUser.trackingStatus = !mUser.trackingStatus;
            mSelectedImageView.setVisibility(mUser.trackingStatus ? View.VISIBLE : View.GONE);
        }
    }
}
