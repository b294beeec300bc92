/*
 * Shows nearby users in a RecyclerView, one row each with a photo, name, distance and an action
 * icon. The constructor copies the given list, and rows are inflated from item_nearby_user and
 * filled by position through the view holder's bind. A tap on a row's action icon passes that
 * row's user to the ActionListener given to setActionListener. The listener is read at tap time,
 * so it has to be set before the first tap.
 */
package find.my.device.presentation.ui.users_nearby;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import find.my.device.R;

import models.UserNearby;

import java.util.ArrayList;
import java.util.List;

public class NearbyUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<UserNearby> mUserList;
    public ActionListener mActionListener;

    public NearbyUserAdapter(List<UserNearby> pUserList) {
        // The list is copied, so the caller changing or sorting its own list later does not change
        // the rows; a null list throws here.
        mUserList = new ArrayList<>(pUserList);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        return new UserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nearby_user, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((UserViewHolder) holder).bind(mUserList.get(position));
    }

    @Override
    public int getItemCount() {
        // The count comes from the copy made in the constructor.
        return mUserList.size();
    }

    public void setActionListener(ActionListener pActionListener) {
        mActionListener = pActionListener;
    }

    /**
     * The holder is an inner class so its click handler can reach the adapter's mActionListener.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout mLayout;
        private CircleImageView mPhotoImageView;
        private TextView mNameTextView;
        private TextView mDistanceTextView;
        private ImageView mAddImageView;

        /**
         * Recycled holders are bound again for other positions, which replaces this field. The
         * click handler reads the field when tapped, so it gets the user the row shows at that
         * moment.
         */
        public UserNearby mUserNearby;

        public UserViewHolder(@NonNull View itemView) {
            super(itemView);

            // The root of item_nearby_user must be a ConstraintLayout, or this cast throws.
            mLayout = (ConstraintLayout) itemView;
            mPhotoImageView = mLayout.findViewById(R.id.item_nearby_user_photo_image_view);
            mNameTextView = mLayout.findViewById(R.id.item_nearby_user_name_text_view);
            mDistanceTextView = mLayout.findViewById(R.id.item_nearby_user_distance_text_view);
            mAddImageView = mLayout.findViewById(R.id.item_nearby_user_action_image_view);
        }

        public void bind(UserNearby pUserNearby) {
            mUserNearby = pUserNearby;
            // The placeholder colour shows until the photo loads, and loading into a reused view
            // replaces any earlier request for that view.
            Glide
                    .with(mLayout.getContext())
                    .asDrawable()
                    .placeholder(R.color.inactive)
                    .load(mUserNearby.photoUrl)
                    .into(mPhotoImageView);
            mNameTextView.setText(mUserNearby.name);
            // The distance value fills the format argument of the item_nearby_user_distance
            // string.
            mDistanceTextView.setText(mLayout.getResources().getString(
                    R.string.item_nearby_user_distance,
                    mUserNearby.distance
            ));

            // The listener is set again on every bind, so a reused row does not act for its
            // earlier user.
            mAddImageView.setOnClickListener(view -> {
                mActionListener.addFriend(mUserNearby);
            });
        }
    }

    public interface ActionListener {
        void addFriend(UserNearby pUserNearby);
    }
}
