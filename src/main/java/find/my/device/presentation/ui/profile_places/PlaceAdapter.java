/*
 * A RecyclerView adapter that puts a fixed "add" row at position 0 and the places after it, so
 * each adapter position is one more than its list index. Both holder types pass clicks to the
 * ActionListener set by the owning screen. PlaceViewHolder exposes its bound place through
 * SwipeItem, so swipe handling can tell which place a row shows. remove drops a place from the
 * adapter's own copy of the list and redraws every row.
 */
package find.my.device.presentation.ui.profile_places;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import find.my.device.R;
import find.my.device.presentation.views.swipe_delete.SwipeItem;

import places.ChipItem;

import java.util.ArrayList;
import java.util.List;

public class PlaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * View type of the single leading row that starts adding a place.
     */
    private static final int ADD_VIEW_TYPE = 0;
    private static final int PLACE_VIEW_TYPE = 1;

    private ActionListener mActionListener;
    private List<ChipItem> mPlaceList;

    public PlaceAdapter(List<ChipItem> placeList)
    {
        // Copies the list, so later removals do not change the caller's list.
        mPlaceList = new ArrayList<>(placeList);
    }

    @Override
    public int getItemCount()
    {
        // Adds one for the add row. Three places give four rows, and an empty list still shows the
        // add row.
        return mPlaceList.size() + 1;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Only position 0 is the add row; every other position is a place.
        return position == 0
                ? ADD_VIEW_TYPE
                : PLACE_VIEW_TYPE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        return viewType == ADD_VIEW_TYPE
                ? new AddViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_place_add, parent, false))
                : new PlaceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_place, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        if (getItemViewType(position) == ADD_VIEW_TYPE)
        {
            AddViewHolder addViewHolder = (AddViewHolder) holder;
            addViewHolder.bind();
        } else
        {
            PlaceViewHolder placeViewHolder = (PlaceViewHolder) holder;
            // Takes one off to skip the add row, so position 1 binds index 0.
            placeViewHolder.bind(mPlaceList.get(position - 1));
        }
    }

    public class PlaceViewHolder extends RecyclerView.ViewHolder implements SwipeItem<ChipItem>
    {
        private ConstraintLayout mLayout;
        private CircleImageView mPhotoImageView;
        private TextView mNameTextView;

        /**
         * Reassigned on every bind because holders are recycled for different places.
         */
        private ChipItem mPlace;

        public PlaceViewHolder(@NonNull View itemView)
        {
            super(itemView);
            mLayout = (ConstraintLayout) itemView;
            mPhotoImageView = mLayout.findViewById(R.id.item_place_photo_image_view);
            mNameTextView = mLayout.findViewById(R.id.item_place_name_text_view);
        }

        public void bind(ChipItem place)
        {
            this.mPlace = place;

            RequestOptions options = new RequestOptions()
                    .error(R.color.inactive);

            Glide.with(mLayout.getContext())
                    .load(mPlace.photoUrl)
                    .apply(options)
                    .into(mPhotoImageView);

            mNameTextView.setText(mPlace.name);

            // The listener reads mPlace when clicked, so it always uses the place bound most
            // recently.
            mLayout.setOnClickListener(this::handlePlaceClick);
        }

        public void handlePlaceClick(View view)
        {
            // setActionListener must be called before any row can be clicked.
            mActionListener.showPlace(mPlace);
        }

        @Override
        public ChipItem getItem()
        {
            // Lets the swipe code find which place a swiped row shows.
            return mPlace;
        }
    }

    public class AddViewHolder extends RecyclerView.ViewHolder
    {
        private ConstraintLayout mLayout;

        public AddViewHolder(@NonNull View itemView)
        {
            super(itemView);
            mLayout = (ConstraintLayout) itemView;
        }

        public void bind()
        {
            mLayout.setOnClickListener(this::handleAddClick);
        }

        private void handleAddClick(View view)
        {
            mActionListener.addPlace();
        }
    }

    public void remove(ChipItem place)
    {
        // Removes the first place equal to the given one. If none matches, the list is unchanged
        // but the rows are still redrawn.
        mPlaceList.remove(place);
        // Rebinds every row, which also keeps the positions shifted by the add row correct.
        notifyDataSetChanged();
    }

    public void setActionListener(ActionListener listener)
    {
        this.mActionListener = listener;
    }

    public interface ActionListener
    {
        void addPlace();
        void showPlace(ChipItem place);
    }
}
