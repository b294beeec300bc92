/*
 * Lets the user passed under the BUNDLE_USER argument be added to or removed from places, which
 * appear as chips and as circles on a map. onCreateView reads the user, creates the view model and
 * starts the map fragment. Places are observed only once onMapReady has run, so the map exists
 * when they are drawn. Toggling a chip moves the camera and calls add or remove on the view model,
 * and the result is shown as a top alert. Listener and observer classes reach the private handlers
 * through the static dispatch methods at the end.
 */
package find.my.device.presentation.ui.add_places_to_user;

import app.device.sync.Result;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.MapStyleOptions;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import find.my.device.R;
import find.my.device.presentation.ui._base.BaseFragment;
import find.my.device.presentation.views.model_chip_group.ModelChipGroup;
import find.my.device.presentation.views.top_alert.TopAlert;

import map.marker.ClusterMarkerRenderer;

import places.ChipItem;

import ha.ClusterItemClickHandler;

import users.User;

import java.util.ArrayList;
import java.util.List;

import dialogs.FeatureUnavailableClickListener;

import nd.ChipClickListener;
import nd.PlaceToggleListener;

import r0.AddUserObserver;

import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import u4.GetPlacesObserver;

import xc.RemoveUserObserver;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

public class AddPlacesToUserFragment extends BaseFragment implements OnMapReadyCallback {

    public static final String TAG = AddPlacesToUserFragment.class.getName();
    /**
     * Used when a chip is toggled. A marker click zooms to a fixed 10 instead.
     */
    private static final int DEFAULT_ZOOM = 15;

    private View mView;
    private ImageView mBackImageView;

    private TextView mTitleTextView;
    private TextView mDescriptionTextView;
    private ModelChipGroup<ChipItem> mPlaceChipGroup;
    /**
     * initViews reads mUser.name right away, so this screen needs a User under BUNDLE_USER in its
     * arguments.
     */
    private User mUser = null;

    private ClusterMarkerRenderer mMarkerRenderer;
    private ClusterManager<ClusterItem> mClusterManager;
    private GoogleMap mGoogleMap;
    /**
     * Rebuilt on each drawPlaces call from the positions of the places passed to it.
     */
    private LatLngBounds mLatLngBounds;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    private AddPlacesToUserViewModel mViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_add_places_to_user, container, false);

        if (getArguments() != null && !getArguments().isEmpty() && getArguments().getSerializable("BUNDLE_USER") != null) {
            mUser = (User) getArguments().getSerializable("BUNDLE_USER");
        }

        // A provider built on this fragment scopes the view model to the fragment's lifecycle.
        mViewModel = new ViewModelProvider(this).get(AddPlacesToUserViewModel.class);
        initViews();
        return mView;
    }

    private void initViews() {
        mBackImageView = mView.findViewById(R.id.fragment_add_places_to_user_back_image_view);
        mBackImageView.setOnClickListener(new FeatureUnavailableClickListener(this, 1));
        mTitleTextView = mView.findViewById(R.id.fragment_add_places_to_user_title_text_view);
        mTitleTextView.setText(getString(R.string.fragment_add_places_to_user_title, mUser.name));
        mDescriptionTextView = mView.findViewById(R.id.fragment_add_places_to_user_places_description_text_view);
        mDescriptionTextView.setText(getString(R.string.fragment_add_places_to_user_places_description, mUser.name));
        mPlaceChipGroup = mView.findViewById(R.id.fragment_add_places_to_user_places_chip_group);
        initMap();
    }

    private void onBackClicked(View view) {
        getNavigation().popBackStack();
    }

    private void initMap() {
        // The map is placed into its container through the child fragment manager. getMapAsync
        // later calls onMapReady, which is where loading places begins.
        SupportMapFragment mapFragment = new SupportMapFragment();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_add_places_to_user_map_container, mapFragment);
        fragmentTransaction.commit();
        mapFragment.getMapAsync(this);
    }

    private void openAddEditPlace() {
        final Bundle args = new Bundle();
        // The same user object is passed on, so the add/edit place screen receives it under the
        // same key.
        args.putSerializable("BUNDLE_USER", mUser);
        getNavigation().navigate(R.id.action_fragment_add_places_to_user_to_fragment_add_edit_place, args, null);
    }

    private void openAddEditPlaceFromHeader() {
        final Bundle args = new Bundle();
        args.putSerializable("BUNDLE_USER", mUser);
        getNavigation().navigate(R.id.action_fragment_add_places_to_user_to_fragment_add_edit_place, args, null);
    }

    private void onRemoveUserFromPlace(Result result) {
        // Any other status, such as loading, shows nothing.
        if (result.status == Result.SUCCESS) {
            TopAlert.showSuccess(getActivity(), getString(R.string.fragment_add_places_to_user_remove_success, mUser.name));
        } else if (result.status == Result.ERROR) {
            TopAlert.showError(getActivity(), result.message);
        }
    }

    private void onAddUserToPlace(Result result) {
        if (result.status == Result.SUCCESS) {
            TopAlert.showSuccess(getActivity(), getString(R.string.fragment_add_places_to_user_add_success, mUser.name));
        } else if (result.status == Result.ERROR) {
            TopAlert.showError(getActivity(), result.message);
        }
    }

    /**
     * SUCCESS fills chips, checks the user's current places and draws them; EMPTY shows an
     * empty list with only the header chip; ERROR shows the error and navigates back. Other
     * statuses are ignored.
     */
    private void onGetPlaces(Result<List<ChipItem>> result) {
        // Checked chips come from mUser.places, the list read from the arguments. Toggles made on
        // this screen are not written back into it.
        if (result.status == Result.SUCCESS) {
            List<ChipItem> places = result.value;
            mPlaceChipGroup.setModelList(places);
            mPlaceChipGroup.showHeaderChip(ModelChipGroup.HEADER_ADD, new ChipClickListener(this, 0));
            mPlaceChipGroup.setCheckedModelList(mUser.places);
            mPlaceChipGroup.setOnClickListener(new PlaceToggleListener(this, 0));
            drawPlaces(places);

        } else if(result.status == Result.EMPTY){
            mPlaceChipGroup.setModelList(new ArrayList<ChipItem>());
            mPlaceChipGroup.showHeaderChip(ModelChipGroup.HEADER_ADD, new ChipClickListener(this, 0));
        } else if (result.status == Result.ERROR) {
            TopAlert.showError(getActivity(), result.message);
            // After an error the screen is left right away.
            getNavigation().popBackStack();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.mGoogleMap = googleMap;
        googleMap.getUiSettings().setZoomControlsEnabled(false);

        // The night style is applied only when the UI mode's night bits say night is on.
        if ((getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            this.mGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getContext(), R.raw.map_style_night));
        }
        // The cluster manager draws one marker per place through the renderer. Its item clicks go
        // through a handler that ends in dispatchMarkerClick.
        mClusterManager = new ClusterManager<ClusterItem>(getContext(), this.mGoogleMap);
        mMarkerRenderer = new ClusterMarkerRenderer(getActivity(), this.mGoogleMap, mClusterManager);
        mMarkerRenderer.enabled = false;
        mClusterManager.setRenderer(mMarkerRenderer);
        mClusterManager.setOnClusterItemClickListener(new ClusterItemClickHandler(this, 2));

        // Both map callbacks go to the cluster manager. Marker taps then reach its item-click
        // handler, and it re-clusters when the camera stops.
        this.mGoogleMap.setOnMarkerClickListener(mClusterManager);
        this.mGoogleMap.setOnCameraIdleListener(mClusterManager);

        // Observing starts here rather than in onCreateView so that drawPlaces finds mGoogleMap
        // already set. The view lifecycle owner stops delivery once the view is destroyed.
        mViewModel.getPlaces().observe(getViewLifecycleOwner(), new GetPlacesObserver(this, 3));
    }

    private boolean onMarkerClick(ClusterItem marker) {
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 10f));
        // Returning true marks the click as handled by this code.
        return true;
    }

    private void drawPlaces(List<ChipItem> places) {
        // If the map is not ready the call returns without drawing, and nothing redraws these
        // places later.
        if (mGoogleMap == null) {
            return;
        }

        if (mClusterManager != null) {
            mClusterManager.clearItems();
        }
        if (mGoogleMap != null) {
            mGoogleMap.clear();
        }

        // Needs at least one place, because LatLngBounds.Builder.build throws when no point was
        // included. The EMPTY status never calls this method.
        LatLngBounds.Builder latLngBoundsBuilder = new LatLngBounds.Builder();
        for (ChipItem place : places) {
            mClusterManager.addItem(place);
            CircleOptions circleOptions = new CircleOptions();
            LatLng position = place.getPosition();
            // A place without a position stops drawing with this exception before it can reach
            // CircleOptions.
            if (position == null) {
                throw new NullPointerException("center must not be null.");
            }
            circleOptions.center = position;
            // CircleOptions radius is in metres, and the value is truncated: 150.7 becomes 150.
            circleOptions.radius = place.radius.intValue();
            circleOptions.strokeColor = getContext().getResources().getColor(R.color.accent);
            circleOptions.fillColor = getContext().getResources().getColor(R.color.accent_transparent);
            circleOptions.strokeWidth = 2f;
            mGoogleMap.addCircle(circleOptions);

            latLngBoundsBuilder.include(place.getPosition());
        }
        if (mClusterManager != null) {
            mClusterManager.cluster();
        }

        mLatLngBounds = latLngBoundsBuilder.build();
        // Fits the camera to every place circle center, with 100 pixels of padding on each side.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(mLatLngBounds, 100));
    }

    /**
     * Each toggle creates a new LiveData and a new observer. isAdded true adds the user and false
     * removes them, and both use mUser.id.
     */
    private void togglePlaceUser(ChipItem place, boolean isAdded) {
        if (mGoogleMap != null) {
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(place.getPosition(), DEFAULT_ZOOM));
        }
        LiveData<Result> liveData;
        if (isAdded) {
            liveData = mViewModel.addUserToPlace(mUser.id, place.id);
            liveData.observe(getViewLifecycleOwner(), new AddUserObserver(this, 4));
        } else {
            liveData = mViewModel.removeUserFromPlace(mUser.id, place.id);
            liveData.observe(getViewLifecycleOwner(), new RemoveUserObserver(this, 1));
        }
    }

    // Entry points used by the listener and observer classes.
    public static void dispatchOpenAddEditPlaceFromHeader(AddPlacesToUserFragment fragment) {
        fragment.openAddEditPlaceFromHeader();
    }

    public static void dispatchBackClicked(AddPlacesToUserFragment fragment, View view) {
        fragment.onBackClicked(view);
    }

    public static void dispatchOpenAddEditPlace(AddPlacesToUserFragment fragment) {
        fragment.openAddEditPlace();
    }

    public static void dispatchRemoveUserFromPlace(AddPlacesToUserFragment fragment, Result result) {
        fragment.onRemoveUserFromPlace(result);
    }

    public static void dispatchGetPlaces(AddPlacesToUserFragment fragment, Result result) {
        fragment.onGetPlaces(result);
    }

    public static void dispatchTogglePlaceUser(AddPlacesToUserFragment fragment, ChipItem place, boolean isAdded) {
        fragment.togglePlaceUser(place, isAdded);
    }

    public static void dispatchAddUserToPlace(AddPlacesToUserFragment fragment, Result result) {
        fragment.onAddUserToPlace(result);
    }

    public static boolean dispatchMarkerClick(AddPlacesToUserFragment fragment, ClusterItem marker) {
        return fragment.onMarkerClick(marker);
    }
}
