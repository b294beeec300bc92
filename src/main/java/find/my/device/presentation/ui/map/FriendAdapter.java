/*
 * A RecyclerView adapter that lists friends after a fixed "add friend" tile. Adapter positions are
 * offset by one: position 0 is the add tile and position n binds user n−1 of the list, so the
 * count is always one more than the number of users. Both holder types send their clicks to the
 * ActionsListener given to setActionsListener. The list is copied in the constructor and then
 * changed only through updateUserById.
 */
package find.my.device.presentation.ui.map;

import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import find.my.device.R;

import users.User;

import java.util.ArrayList;
import java.util.List;

public class FriendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types chosen by position in getItemViewType: ADD_VIEW for position 0, FRIEND_VIEW for
     * the rest.
     */
    private static final int ADD_VIEW = 1;
    private static final int FRIEND_VIEW = 2;

    private List<User> mUserList;
    private ActionsListener mActionsListener;

    public FriendAdapter(List<User> userList) {
        // Copies the list, so later changes to the caller's list do not reach the adapter.
        mUserList = new ArrayList<>(userList);
    }

    public interface ActionsListener {
        public void addFriend();

        public void showFriend(User user);
    }

    /**
     * Holder for the add tile: the whole row is clickable and reports addFriend.
     */
    public class AddViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout mLayout;

        public AddViewHolder(View itemView) {
            super(itemView);
            mLayout = (ConstraintLayout) itemView;
        }

        public void bind() {
            mLayout.setOnClickListener(view -> notifyAddFriend(view));
        }

        public void notifyAddFriend(View view) {
            mActionsListener.addFriend();
        }
    }


    public class FriendViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout mLayout;
        private CircleImageView mFriendPhotoImageView;
        private TextView mFriendNameTextView;
        private TextView mLocationTimeTextView;
        private TextView mBatteryValueTextView;
        private ImageView mBatteryImageView;

        /**
         * The user bound last. A recycled holder is rebound, so a click reports the user now on
         * show.
         */
        private User mUser;

        public FriendViewHolder(View itemView) {
            super(itemView);
            mLayout = (ConstraintLayout) itemView;
            mFriendPhotoImageView = mLayout.findViewById(R.id.item_map_friend_photo_image_view);
            mFriendNameTextView = mLayout.findViewById(R.id.item_map_friend_name_text_view);
            mLocationTimeTextView = mLayout.findViewById(R.id.item_map_friend_location_time_text_view);
            mBatteryValueTextView = mLayout.findViewById(R.id.item_map_friend_battery_value_text_view);
            mBatteryImageView = mLayout.findViewById(R.id.item_map_friend_battery_image_view);
        }

        public void bind(User user) {
            mUser = user;

            Glide.with(mLayout.getContext())
                    .asDrawable()
                    .load(mUser.photoUrl)
                    .placeholder(R.drawable.ic_profile)
                    .into(mFriendPhotoImageView);


            mFriendNameTextView.setText(mUser.name);
            mFriendNameTextView.setEllipsize(TextUtils.TruncateAt.END);
            mFriendNameTextView.postInvalidate();
            mLocationTimeTextView.setText(user.getLocationTime());
            mLocationTimeTextView.setEllipsize(TextUtils.TruncateAt.END);
            mLocationTimeTextView.postInvalidate();


            mBatteryValueTextView.setText(mUser.battery + "%");

            // Battery buckets match the device sheet: 90–100 full, 70–89 high, 30–69 medium, 0–29
            // low. A value outside 0–100 leaves the icon unchanged.
            if (mUser.battery >= 90 && mUser.battery <= 100) {
                mBatteryImageView.setImageDrawable(AppCompatResources.getDrawable(mLayout.getContext(), R.drawable.ic_battery_full));
                mBatteryImageView.setColorFilter(ContextCompat.getColor(mLayout.getContext(), R.color.battery_full), PorterDuff.Mode.SRC_IN);
            } else if (mUser.battery >= 70 && mUser.battery < 90) {
                mBatteryImageView.setImageDrawable(AppCompatResources.getDrawable(mLayout.getContext(), R.drawable.ic_battery_high));
                mBatteryImageView.setColorFilter(ContextCompat.getColor(mLayout.getContext(), R.color.battery_high), PorterDuff.Mode.SRC_IN);
            } else if (mUser.battery >= 30 && mUser.battery < 70) {
                mBatteryImageView.setImageDrawable(AppCompatResources.getDrawable(mLayout.getContext(), R.drawable.ic_battery_medium));
                mBatteryImageView.setColorFilter(ContextCompat.getColor(mLayout.getContext(), R.color.battery_medium), PorterDuff.Mode.SRC_IN);
            } else if (mUser.battery >= 0 && mUser.battery < 30) {
                mBatteryImageView.setImageDrawable(AppCompatResources.getDrawable(mLayout.getContext(), R.drawable.ic_battery_low));
                mBatteryImageView.setColorFilter(ContextCompat.getColor(mLayout.getContext(), R.color.battery_low), PorterDuff.Mode.SRC_IN);
            }

            mLayout.setOnClickListener(view -> notifyFriendClick(view));
        }

        public void notifyFriendClick(View view) {
            mActionsListener.showFriend(mUser);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        // Any view type other than ADD_VIEW inflates a friend row.
        if (viewType == ADD_VIEW) {
            viewHolder = new AddViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_map_friend_add, parent, false));
        } else {
            viewHolder = new FriendViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_map_friend, parent, false));
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Position 0 is the add tile, so position 3 binds the user at list index 2.
        if (getItemViewType(position) == ADD_VIEW) {
            ((AddViewHolder) holder).bind();
        } else {
            ((FriendViewHolder) holder).bind(mUserList.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // The extra item is the add tile, so an empty user list still shows one row.
        return mUserList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? ADD_VIEW : FRIEND_VIEW;
    }

    public void setActionsListener(ActionsListener actionsListener) {
        mActionsListener = actionsListener;
    }

    /**
     * Linear scan for a user whose id equals the given id.
     */
    public boolean isUserExist(String userId) {
        boolean userExist = false;

        for (User user : mUserList) {
            if (user.id.equals(userId)) {
                userExist = true;
                break;
            }
        }

        return userExist;
    }

    // Returns the replaced user, or the given one when no user has this id
    public User updateUserById(String id, User newUser) {
        // Starts as newUser, so with no match the caller gets its own user back and the list is
        // unchanged. Only the first matching user is replaced, then the whole list is redrawn.
        User oldUser = newUser;
        for (User user : mUserList) {
            if (user.id.equals(id)) {
                oldUser = user;
                mUserList.set(mUserList.indexOf(oldUser), newUser);
                notifyDataSetChanged();
                break;
            }
        }

        return oldUser;
    }
}
