/*
 * Lists the user's saved places, with a row to add one, a tap to open one and a swipe to delete
 * one. onCreateView binds the views and observes the view model's places. On SUCCESS a new
 * PlaceAdapter is built whose listener opens the add/edit screen, passing the place under
 * "BUNDLE_PLACE" to open it or no bundle to add one. A swipe helper is also attached that opens a
 * delete confirmation dialog. EMPTY swaps the list for an empty-state layout with its own add
 * button, and ERROR shows an alert and leaves the screen.
 */
package find.my.device.presentation.ui.profile_places;

import app.device.sync.Result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import places.ChipItem;

import find.my.device.R;
import find.my.device.presentation.ui._base.BaseFragment;
import find.my.device.presentation.views.swipe_delete.SwipeCallback;
import find.my.device.presentation.views.top_alert.TopAlert;

import java.util.List;

import dialogs.DeletePlaceDialog;

public class ProfilePlacesFragment extends BaseFragment
{
    public static final String TAG = ProfilePlacesFragment.class.getCanonicalName();

    private View mView;
    private ImageView mBackImageView;
    private RecyclerView mPlacesRecyclerView;
    private ConstraintLayout mNoPlacesLayout;
    private Button mAddPlaceButton;

    public ProfilePlacesViewModel mViewModel;

    private PlaceAdapter mPlaceAdapter;

    @Override
    public String getFragmentTag()
    {
        return TAG;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        mView = inflater.inflate(R.layout.fragment_profile_places, container, false);
        initViews();

        mViewModel = new ViewModelProvider(this).get(ProfilePlacesViewModel.class);

        mViewModel.getPlaces().observe(getViewLifecycleOwner(), this::onGetMyPlaces);

        return mView;
    }

    private void initViews()
    {
        mBackImageView = mView.findViewById(R.id.fragment_profile_places_back_image_view);
        mBackImageView.setOnClickListener(this::handleBackClick);
        mPlacesRecyclerView = mView.findViewById(R.id.fragment_profile_places_recycler_view);
        // A vertical layout that is not reversed, so the add row sits at the top.
        mPlacesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mNoPlacesLayout = mView.findViewById(R.id.fragment_profile_places_empty_place_list_layout);
        mAddPlaceButton = mView.findViewById(R.id.fragment_profile_places_empty_list_add_a_place_button);
        // This button is in the empty-state layout and does the same thing as the adapter's add
        // row.
        mAddPlaceButton.setOnClickListener(this::handleAddPlaceClick);
    }

    public void handleBackClick(View view)
    {
        getNavigation().navigateUp();
    }

    public void handleAddPlaceClick(View view)
    {
        // A null bundle opens the add/edit screen with no place, which means adding a new one.
        getNavigation().navigate(R.id.fragment_profile_places_to_fragment_add_edit_place, null, null);
    }

    /**
     * EMPTY means no places: the empty-state layout replaces the list.
     */
    private void onGetMyPlaces(Result<List<ChipItem>> placesResult)
    {
        switch (placesResult.status)
        {
            case Result.SUCCESS:
                // Each SUCCESS replaces the adapter, so the swipe and delete code always use
                // mPlaceAdapter as of the latest load.
                mPlaceAdapter = new PlaceAdapter(placesResult.value);
                mPlaceAdapter.setActionListener(new PlaceAdapter.ActionListener()
                {
                    @Override
                    public void addPlace()
                    {
                        getNavigation().navigate(R.id.fragment_profile_places_to_fragment_add_edit_place, null, null);
                    }

                    @Override
                    public void showPlace(ChipItem place)
                    {
                        Bundle bundle = new Bundle();
                        // The add/edit screen receives the place serialized under this key.
                        bundle.putSerializable("BUNDLE_PLACE", place);
                        getNavigation().navigate(R.id.fragment_profile_places_to_fragment_add_edit_place, bundle, null);
                    }
                });

                mPlacesRecyclerView.setAdapter(mPlaceAdapter);

                // A swiped row's place is passed to handlePlaceDelete.
                SwipeCallback callback = new SwipeCallback<>(getContext(), this::handlePlaceDelete);
                ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
                // Each SUCCESS attaches a new ItemTouchHelper to the same RecyclerView.
                itemTouchHelper.attachToRecyclerView(mPlacesRecyclerView);

                mPlacesRecyclerView.setVisibility(View.VISIBLE);
                // The empty-state layout is hidden so it cannot show under a non-empty list.
                mNoPlacesLayout.setVisibility(View.GONE);
                break;

            case Result.EMPTY:
                mPlacesRecyclerView.setVisibility(View.GONE);
                mNoPlacesLayout.setVisibility(View.VISIBLE);
                break;

            case Result.ERROR:
                // The alert is shown with an empty message.
                TopAlert.showError(getActivity(), "");
                // The screen is left after an error rather than showing an empty list.
                getNavigation().navigateUp();
                break;
        }
    }

    private void handlePlaceDelete(ChipItem place)
    {
        // Passes the current adapter so the dialog's callback can act on the list the place came
        // from.
        showDeletePlaceDialog(place, mPlaceAdapter);
    }

    private void showDeletePlaceDialog(ChipItem place, PlaceAdapter adapter)
    {
        DeletePlaceDialog dialog = new DeletePlaceDialog();
        // The dialog shows the place's name as its message.
        dialog.message = place.name;
        // The callback keeps this screen, the place and the adapter together for the dialog's
        // handlers.
        dialog.listener = new DeletePlaceCallback(this, place, adapter);

        if (getActivity() != null && getActivity().getSupportFragmentManager() != null)
            dialog.show(getActivity().getSupportFragmentManager(), "ld.d0");
    }

    /**
     * The delete dialog's callback: this screen, the place to delete and the list showing it
     * (dialogs.DeletePlaceConfirmClickListener and PlacesNavigationClickListener read them).
     */
    public static class DeletePlaceCallback extends DeletePlaceDialog.Listener
    {
        public final ProfilePlacesFragment outer;
        public final ChipItem item;
        public final PlaceAdapter adapter;

        public DeletePlaceCallback(ProfilePlacesFragment outer, ChipItem item, PlaceAdapter adapter)
        {
            this.outer = outer;
            this.item = item;
            this.adapter = adapter;
        }
    }
}
