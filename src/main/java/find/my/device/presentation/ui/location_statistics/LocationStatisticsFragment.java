/*
 * Shows a user's favorite locations for a chosen period, drawn on a map as colored circles and
 * clustered markers. onCreateView reads the user from the arguments and gets the view model.
 * initViews then wires the views and the period tabs, and initMap adds a map whose onMapReady sets
 * up clustering, loads the user's photo and requests period 0. Each request returns new LiveData
 * observed with the view lifecycle. onGetFavoriteLocations switches between the statistics and
 * empty layouts and passes successful lists to fillCentroids. mGoogleMap and mClusterManager stay
 * null until onMapReady runs, so drawing is skipped before then.
 */
package find.my.device.presentation.ui.location_statistics;

import app.device.sync.Result;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.MapStyleOptions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.tabs.TabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import find.my.device.R;
import find.my.device.presentation.ui._base.BaseFragment;
import find.my.device.presentation.views.top_alert.TopAlert;

import users.User;

import map.marker.ClusterMarkerRenderer;

import java.util.List;

import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import location.FavoriteLocation;

public class LocationStatisticsFragment extends BaseFragment implements OnMapReadyCallback {

    /**
     * The fully qualified class name, returned by getFragmentTag as this fragment's tag.
     */
    public static final String TAG = LocationStatisticsFragment.class.getName();

    private View mView;

    private ImageView mBackImageView;
    private CircleImageView mUserPhotoImageView;
    private ConstraintLayout mStatisticsLayout;
    private TabLayout mPeriodTabLayout;
    private ConstraintLayout mNoStatisticsLayout;
    private TextView mNoStatisticsTitleTextView;

    private GoogleMap mGoogleMap;
    /**
     * Bounds around every location of the last drawn list, used to fit the camera in
     * fillCentroids.
     */
    private LatLngBounds mLatLngBounds;
    private ClusterManager<ClusterItem> mClusterManager;
    private ClusterMarkerRenderer mMarkerRenderer;

    /**
     * Stays null when the arguments lack a user. initViews and onMapReady read its id, name and
     * photoUrl, and both run only after it has been set.
     */
    private User mUser = null;

    private LocationStatisticsViewModel mViewModel;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every request depends on a user passed under "BUNDLE_USER"; if it is missing the screen
        // only asks to go back and sets up nothing.
        this.mView = inflater.inflate(R.layout.fragment_location_statistics, container, false);

        // All three checks must pass. A null bundle, an empty bundle or a missing user each lead
        // to the else branch.
        if (getArguments() != null && !getArguments().isEmpty() && getArguments().getSerializable("BUNDLE_USER") != null) {

            mUser = (User) getArguments().getSerializable("BUNDLE_USER");
        } else {
            navigateBack(this.mView);
            return this.mView;
        }

        // Scoped to this fragment, so the same view model instance is returned for this fragment
        // while it stays alive.
        mViewModel = new ViewModelProvider(this).get(LocationStatisticsViewModel.class);

        initViews();

        return this.mView;
    }

    private void initViews() {

        this.mBackImageView = this.mView.findViewById(R.id.fragment_location_statistics_back_image_view);
        this.mBackImageView.setOnClickListener(v -> navigateBack(v));

        this.mUserPhotoImageView = this.mView.findViewById(R.id.fragment_location_statistics_user_photo_image_view);

        this.mStatisticsLayout = this.mView.findViewById(R.id.fragment_location_statistics_layout);
        this.mPeriodTabLayout = this.mView.findViewById(R.id.fragment_location_statistics_period_tab_layout);

        // Only onTabSelected is used: it reloads the favorite locations for the selected tab,
        // passing the tab's position as the period.
        TabLayout.OnTabSelectedListener tabListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected() {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The view model builds new LiveData on every call, so this observer receives only
                // the result of this tab's request.
                mViewModel.getFavoriteLocations(mUser.id, tab.getPosition()).observe(getViewLifecycleOwner(), result -> onGetFavoriteLocations(result));
            }

            @Override
            public void onTabUnselected() {
            }
        };

        // register the listener only once
        this.mPeriodTabLayout.addOnTabSelectedListener(tabListener);

        this.mNoStatisticsLayout = this.mView.findViewById(R.id.fragment_location_statistics_empty_list_layout);

        this.mNoStatisticsTitleTextView = this.mView.findViewById(R.id.fragment_location_statistics_empty_list_title_text_view);

        // The empty-state title is formatted with the user's name, read from mUser, which is
        // already set here.
        this.mNoStatisticsTitleTextView.setText(getString(R.string.fragment_location_statistics_empty_statistics_title, this.mUser.name));

        initMap();
    }

    private void initMap() {
        // The map is placed as a child fragment in the container, and getMapAsync later calls
        // onMapReady on this fragment.
        SupportMapFragment mapFragment = new SupportMapFragment();

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.fragment_location_statistics_map_container, mapFragment);
        fragmentTransaction.commit();

        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {

        this.mGoogleMap = googleMap;

        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);

        // Masking uiMode keeps only the night bits. Only UI_MODE_NIGHT_YES applies the night
        // style; any other value keeps the default map style.
        int currentNightMode = getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_YES: {
                mGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getContext(), R.raw.map_style_night));
                break;
            }
        }

        mClusterManager = new ClusterManager<>(getContext(), mGoogleMap);

        mMarkerRenderer = new ClusterMarkerRenderer(getActivity(), mGoogleMap, mClusterManager);

        mClusterManager.setRenderer(mMarkerRenderer);
        // Tapping a single item centers the camera on it through centerOnClusterItem.
        mClusterManager.setOnClusterItemClickListener(clusterItem -> centerOnClusterItem(clusterItem));

        // The map sends marker clicks to the cluster manager, and re-clustering on camera idle
        // regroups the markers after each zoom or pan.
        mGoogleMap.setOnMarkerClickListener(mClusterManager);
        mGoogleMap.setOnCameraIdleListener(() -> mClusterManager.cluster());

        // The photo shows the inactive color as a placeholder until Glide has loaded the bitmap
        // into the image view.
        RequestBuilder glideRequest = Glide.with(this).asBitmap().placeholder(R.color.inactive);
        glideRequest.load(this.mUser.photoUrl);
        glideRequest.into(this.mUserPhotoImageView);

        // The first load uses period 0, the same value that selecting the tab at position 0 sends.
        mViewModel.getFavoriteLocations(this.mUser.id, 0).observe(getViewLifecycleOwner(), result -> onGetFavoriteLocations(result));
    }

    /**
     * Replaces whatever the map shows with one circle and one cluster item per location, then fits
     * the camera around all of their positions.
     */
    private void fillCentroids(List<FavoriteLocation> favoriteLocationList) {
        if (this.mClusterManager != null) {
            // Both clears run before drawing, so switching periods never leaves circles or markers
            // from an earlier list on the map.
            this.mClusterManager.clearItems();
        }
        if (this.mGoogleMap != null) {
            this.mGoogleMap.clear();
        }
        // Nothing is drawn before the map is ready, or when this value from the map is null.
        if (this.mGoogleMap == null || this.mGoogleMap.getProjection().getVisibleRegion().latLngBounds == null) {
            return;
        }
        LatLngBounds.Builder latLngBoundsBuilder = new LatLngBounds.Builder();

        for (FavoriteLocation centroid : favoriteLocationList) {
            CircleOptions circleOptions = new CircleOptions();
            circleOptions.center(centroid.getPosition());
            // Radius in meters grows with the share. For example, a percentage of 0.6 gives 5000 ×
            // 0.6 = 3000 m.
            circleOptions.radius(5000 * centroid.percentage);
            circleOptions.fillColor(getColorByCentroidPercentage(centroid.percentage));
            circleOptions.strokeColor(getColorByCentroidPercentage(centroid.percentage));
            mGoogleMap.addCircle(circleOptions);

            // FavoriteLocation is added directly as a cluster item, so the renderer draws one
            // marker per location or groups them into clusters.
            mClusterManager.addItem(centroid);

            latLngBoundsBuilder.include(centroid.getPosition());
        }

        if (mClusterManager != null) {
            mClusterManager.cluster();
        }

        // LatLngBounds.Builder.build needs at least one included point, so this step expects a
        // list with at least one location.
        mLatLngBounds = latLngBoundsBuilder.build();

        // Padding of 100 pixels keeps the outer circles' centers away from the map edges.
        this.mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(mLatLngBounds, 100));
    }

    /**
     * Maps a share to one of five colors by falling thresholds. For example, 0.8 gives
     * centroid_big and 0.3 gives centroid_mini. Values of 0.9 or more, and negative values, keep
     * centroid_large.
     */
    private int getColorByCentroidPercentage(double percentage) {

        int color = getContext().getResources().getColor(R.color.centroid_large);

        if (percentage >= 0.9) {
            color = getContext().getResources().getColor(R.color.centroid_large);
        } else if (percentage < 0.9 && percentage >= 0.75) {
            color = getContext().getResources().getColor(R.color.centroid_big);
        } else if (percentage < 0.75 && percentage >= 0.5) {
            color = getContext().getResources().getColor(R.color.centroid_medium);
        } else if (percentage < 0.5 && percentage >= 0.25) {
            color = getContext().getResources().getColor(R.color.centroid_mini);
        } else if (percentage < 0.25 && percentage >= 0) {
            color = getContext().getResources().getColor(R.color.centroid_micro);
        }

        return color;
    }

    private boolean centerOnClusterItem(ClusterItem clusterItem) {
        // Zoom level 10 is fixed. Returning true marks the click as handled, so the default marker
        // behavior does not also run.
        this.mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(clusterItem.getPosition(), 10));
        return true;
    }

    public void navigateBack(View v) {
        getNavigation().popBackStack();
    }

    /**
     * Observer for every favorite-locations request. It chooses the layout from the status and
     * draws the list only on success.
     */
    public final void onGetFavoriteLocations(Result<List<FavoriteLocation>> result) {

        // Loading changes nothing.
        switch (result.status) {
            case Result.SUCCESS:
                this.mStatisticsLayout.setVisibility(View.VISIBLE);
                this.mNoStatisticsLayout.setVisibility(View.GONE);
                fillCentroids(result.value);
                break;
            case Result.EMPTY:
                this.mStatisticsLayout.setVisibility(View.GONE);
                this.mNoStatisticsLayout.setVisibility(View.VISIBLE);
                break;
            case Result.ERROR:
                TopAlert.showError(getActivity(), result.message);
                // After showing the error message, the screen closes, the same way the back button
                // does.
                getNavigation().popBackStack();
                break;
        }
    }
}
