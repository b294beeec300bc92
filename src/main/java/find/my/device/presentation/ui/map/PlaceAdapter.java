/*
 * Feeds a RecyclerView with a fixed "add" tile followed by one tile per ChipItem place.
 * getItemViewType marks position 0 as the add tile, so every place sits one position after its
 * list index, and getItemCount adds one for that tile. Clicks go to the ActionsListener: the add
 * tile calls addPlace, and a place tile calls showPlace with the place it last bound.
 */
package find.my.device.presentation.ui.map;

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

import java.util.ArrayList;
import java.util.List;

import places.ChipItem;

public class PlaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int ADD_VIEW = 1;
    private static final int PLACE_VIEW = 2;

    private List<ChipItem> mPlaceList;
    private ActionsListener mActionsListener;

    public PlaceAdapter(List<ChipItem> places) {
        // Copies the given list, so later changes to the caller's list do not reach the adapter.
        mPlaceList = new ArrayList<>(places);
    }

    public void setActionsListener(ActionsListener actionsListener) {
        // Must be set before any tile is clicked, because both click handlers call it without a
        // null check.
        mActionsListener = actionsListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than ADD_VIEW gets a place holder.
        if (viewType == ADD_VIEW) {
            return new AddViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_map_place_add, parent, false));
        }
        return new PlaceViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_map_place, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Position 0 binds the add tile. Any other position p binds place p - 1; for example, with
        // three places, position 3 shows the place at index 2.
        if (getItemViewType(position) == ADD_VIEW) {
            ((AddViewHolder) holder).bind();
        } else {
            ((PlaceViewHolder) holder).bind(mPlaceList.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // With an empty list the count is 1, so the add tile still shows.
        return mPlaceList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ADD_VIEW;
        }
        return PLACE_VIEW;
    }

    public interface ActionsListener {
        void showPlace(ChipItem place);
        void addPlace();
    }

    public class AddViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout mLayout;

        public AddViewHolder(@NonNull View itemView) {
            super(itemView);
            mLayout = (ConstraintLayout) itemView;
        }

        public void onAddClicked(View v) {
            mActionsListener.addPlace();
        }

        public void bind() {
            mLayout.setOnClickListener(
                    this::onAddClicked
            );
        }

    }

    public class PlaceViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout mLayout;
        private CircleImageView mPlacePhotoImageView;
        private TextView mPlaceNameTextView;
        private TextView mFollowersCountTextView;

        /**
         * Stored on each bind so that a click reports the place currently bound to this recycled
         * holder, not the one it was first created for.
         */
        private ChipItem mPlace;

        public PlaceViewHolder(@NonNull View itemView) {
            super(itemView);

            mLayout = (ConstraintLayout) itemView;
            mPlacePhotoImageView = mLayout.findViewById(R.id.item_map_place_photo_image_view);
            mPlaceNameTextView = mLayout.findViewById(R.id.item_map_place_name_text_view);
            mFollowersCountTextView = mLayout.findViewById(R.id.item_map_place_followers_count_text_view);
        }

        public void onPlaceClicked(View v) {
            mActionsListener.showPlace(mPlace);
        }

        public void bind(ChipItem place) {
            mPlace = place;

            Glide.with(mLayout.getContext()).asBitmap()
                    .placeholder(R.color.inactive)
                    .load(mPlace.photoUrl)
                    .into(mPlacePhotoImageView);

            mPlaceNameTextView.setText(mPlace.name);
            mPlaceNameTextView.setEllipsize(android.text.TextUtils.TruncateAt.END);
            mPlaceNameTextView.postInvalidate();

            // The follower count both picks the plural form and is formatted into it, so 1 and 3
            // followers can read differently. followers must be non-null.
            mFollowersCountTextView.setText(mLayout.getResources().getQuantityString(
                    R.plurals.fragment_map_place_follower_plurals,
                    mPlace.followers.size(), mPlace.followers.size()));
            mFollowersCountTextView.setEllipsize(android.text.TextUtils.TruncateAt.END);
            mFollowersCountTextView.postInvalidate();

            // The listener is set again on every bind, and it reads mPlace at click time.
            mLayout.setOnClickListener(
                    this::onPlaceClicked
            );
        }
    }


}
