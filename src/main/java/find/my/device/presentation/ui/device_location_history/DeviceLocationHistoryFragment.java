/*
 * Shows one device's recorded locations on a map, one calendar day at a time. The screen is set up
 * only when the arguments carry a Device. The map is added as a child fragment, and once it is
 * ready the fragment observes the view model's history LiveData. A successful result builds the
 * day strip from the distinct days, selects the latest day, and showLocationsByDate puts that
 * day's points on the map as cluster items joined by dotted segments. showLocation steps through
 * mSelectedDateLocationList by mPosition, which the previous and next buttons and marker taps
 * share, and shows each point's time and looked-up address.
 */
package find.my.device.presentation.ui.device_location_history;

import android.content.res.Configuration;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PolylineOptions;

import com.google.android.gms.maps.model.LatLngBounds;

import find.my.device.R;
import find.my.device.data.api.CallHandler;
import find.my.device.presentation.ui._base.BaseFragment;
import find.my.device.presentation.views.top_alert.TopAlert;

import io.reactivex.rxjava3.core.Single;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import devices.Device;
import model.DeviceLocation;

import map.marker.ClusterMarkerRenderer;

import app.device.sync.Result;

import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

public class DeviceLocationHistoryFragment extends BaseFragment implements OnMapReadyCallback {

    public static final String TAG = DeviceLocationHistoryFragment.class.getName();

    /**
     * Zoom level used when the camera centres on one point.
     */
    private static final int DEFAULT_ZOOM = 17;


    private DeviceLocationHistoryViewModel mViewModel;

    private View mView;

    private ConstraintLayout mHistoryLayout;
    private ConstraintLayout mNoHistoryLayout;


    private ConstraintLayout mPreviousLocationLayout;
    private ConstraintLayout mNextLocationLayout;

    private DayAdapter mDayAdapter;
    private RecyclerView mDaysRecyclerView;

    private TextView mTimeTextView;
    private TextView mAddressTextView;
    private TextView mNoHistoryTitleTextView;

    private ImageView mBackImageView;

    private Geocoder mGeocoder;

    private LatLngBounds mLatLngBounds;

    /**
     * Set once in onCreateView from the arguments; initViews and onMapReady read it.
     */
    private Device mDevice = null;

    private ClusterManager<ClusterItem> mClusterManager;
    private ClusterMarkerRenderer mMarkerRenderer;
    private GoogleMap mGoogleMap;
    /**
     * Points of the selected day, in the order they appear in the history list; mPosition indexes
     * into it.
     */
    private List<DeviceLocation> mSelectedDateLocationList = new ArrayList<>();
    private int mPosition = 0;

    public DeviceLocationHistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_device_location_history, container, false);
        // Needs a Device under "BUNDLE_DEVICE". When it is missing the screen navigates away and
        // sets up nothing, since initViews reads the device name.
        if (getArguments() != null && !getArguments().isEmpty() && getArguments().getSerializable("BUNDLE_DEVICE") != null) {
            mDevice = (Device) getArguments().getSerializable("BUNDLE_DEVICE");
        } else {
            getNavigation().popBackStack();
            return mView;
        }
        // The view model is scoped to this fragment.
        mViewModel = new ViewModelProvider(this).get(DeviceLocationHistoryViewModel.class);
        initViews();
        return mView;
    }

    private void initViews() {
        mBackImageView = mView.findViewById(R.id.fragment_device_location_history_back_image_view);
        mBackImageView.setOnClickListener(this::onBackClick);

        mHistoryLayout = mView.findViewById(R.id.fragment_device_location_history_layout);
        mPreviousLocationLayout = mView.findViewById(R.id.fragment_device_location_history_previous_location_layout);
        mPreviousLocationLayout.setOnClickListener(this::onPreviousClick);
        mNextLocationLayout = mView.findViewById(R.id.fragment_device_location_history_next_location_layout);
        mNextLocationLayout.setOnClickListener(this::onNextClick);
        mDaysRecyclerView = mView.findViewById(R.id.fragment_device_location_history_days_recycler_view);
        mDaysRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(), RecyclerView.HORIZONTAL, false));
        mTimeTextView = mView.findViewById(R.id.fragment_device_location_history_time_text_view);
        mAddressTextView = mView.findViewById(R.id.fragment_device_location_history_address_text_view);
        mNoHistoryLayout = mView.findViewById(R.id.fragment_device_location_history_empty_list_layout);
        mNoHistoryTitleTextView = mView.findViewById(R.id.fragment_device_location_history_empty_list_title_text_view);
        mNoHistoryTitleTextView.setText(getString(R.string.fragment_device_location_history_empty_history_title, mDevice.getName()));
        initMap();
    }

    /**
     * The map fragment is added through a commit that is not run at once, and the map is delivered
     * later to onMapReady through getMapAsync.
     */
    private void initMap() {
        SupportMapFragment mapFragment = new SupportMapFragment();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_device_location_history_map_container, mapFragment);
        fragmentTransaction.commit();
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);

        // Only the night bits of uiMode are compared, so other mode flags do not affect the choice
        // of the night map style.
        if ((this.getContext().getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK )== Configuration.UI_MODE_NIGHT_YES) {
            mGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this.getContext(), R.raw.map_style_night));
        }

        mGeocoder = new Geocoder(getContext());
        mClusterManager = new ClusterManager<>(this.getContext(), mGoogleMap);
        mMarkerRenderer = new ClusterMarkerRenderer(this.getActivity(), mGoogleMap, mClusterManager);
        mMarkerRenderer.enabled = false;
        mClusterManager.setRenderer(mMarkerRenderer);
        mClusterManager.setOnClusterItemClickListener(this::onMarkerClick);
        // The ClusterManager receives marker clicks and camera-idle events, so it can route clicks
        // to item listeners and recluster after the camera moves.
        mGoogleMap.setOnMarkerClickListener(mClusterManager);
        mGoogleMap.setOnCameraIdleListener(mClusterManager);
        // History is requested only here, so mGoogleMap, mGeocoder and mClusterManager are set
        // before any result is drawn.
        mViewModel.getDeviceLocationHistory(mDevice.id)
                .observe(getViewLifecycleOwner(), this::onGetDeviceLocationHistory);
    }

    public void onBackClick(View view) {
        getNavigation().popBackStack();
    }

    /**
     * Previous and next move the index by one. showLocation hides each button at its end of the
     * list, which keeps the index in range.
     */
    public void onPreviousClick(View view) {
        --mPosition;
        showLocation(mPosition);
    }

    private void onNextClick(View view) {
        ++mPosition;
        showLocation(mPosition);
    }

    /**
     * This handler applies only until showLocationsByDate installs its own item click listener.
     */
    private boolean onMarkerClick(ClusterItem marker) {
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 10));
        return true;
    }


    /**
     * Needs at least one location, because the latest date is read with dates.size() - 1. Dates
     * come back sorted ascending, so the last one is the most recent day. For points on days 3, 1
     * and 3, the dates are day 1 and day 3, and day 3 is scrolled to and shown.
     */
    private void buildAdapter(List<DeviceLocation> locations) {
        List<Date> dates = getAvailableDates(locations);
        mDayAdapter = new DayAdapter(dates);
        mDayAdapter.setActionsListener(new DayAdapter.ActionsListener() {
            @Override
            public void showDate(Date date) {
                // Day taps filter the same full history list captured here.
                showLocationsByDate(date, locations);
            }
        });
        mDaysRecyclerView.setAdapter(mDayAdapter);
        mDaysRecyclerView.scrollToPosition(dates.size() - 1);
        mDayAdapter.setSelected(dates.get(dates.size() - 1));
        showLocationsByDate(dates.get(dates.size() - 1), locations);
    }

    private void showLocationsByDate(Date date, List<DeviceLocation> locations) {
        mDayAdapter.setSelected(date);
        if (mClusterManager != null) {
            mClusterManager.clearItems();
        }
        if (mGoogleMap != null) {
            mGoogleMap.clear();
        }

        // Nothing is drawn while the map's visible region has no bounds.
        if (mGoogleMap.getProjection().getVisibleRegion().latLngBounds == null) {
            return;
        }
        // Points match a day by their "dd.MM.yyyy" text in the default time zone, so any hour of
        // that day counts.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");
        String dateFilter = simpleDateFormat.format(date);


        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        List<PatternItem> patternList = Arrays.asList(new Dot(),
                new Gap());

        mSelectedDateLocationList.clear();
        for (DeviceLocation location : locations) {
            if (location.getPosition() != null && simpleDateFormat.format(location.getDate()).equals(dateFilter)) {
                mSelectedDateLocationList.add(location);
                mClusterManager.addItem(location);
                builder.include(location.getPosition());
                // From the second kept point on, each point adds a two-point dotted segment from
                // the point kept before it, so a day with points A, B and C draws A–B and B–C.
                if (mSelectedDateLocationList.size() > 1) {
                    PolylineOptions polylineOptions = new PolylineOptions();
                    polylineOptions.color = ContextCompat.getColor(this.getContext(), R.color.centroid_micro);
                    polylineOptions.pattern = patternList;
                    polylineOptions.width = 8;
                    polylineOptions.jointType = 2;
                    Collections.addAll(polylineOptions.points, mSelectedDateLocationList.get(mSelectedDateLocationList.size() - 2).getPosition(), mSelectedDateLocationList.get(mSelectedDateLocationList.size() - 1).getPosition());

                    mGoogleMap.addPolyline(polylineOptions);
                }

            }
        }

        if (mClusterManager != null) {
            mClusterManager.cluster();
        }
        // The bounds span every point kept for the day, and the camera frames them with a padding
        // of 100 pixels.
        mLatLngBounds = builder.build();
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(mLatLngBounds, 100));
        // Each newly shown day starts at its first point.
        mPosition = 0;
        showLocation(mPosition);

        // A tapped item is found by indexOf, so DeviceLocation equality decides which index is
        // shown.
        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<ClusterItem>() {
            @Override
            public boolean onClusterItemClick(ClusterItem item) {
                showLocation(mSelectedDateLocationList.indexOf(item));
                return true;
            }
        });
    }

    /**
     * For three points, index 0 shows only next, index 1 shows both buttons, and index 2 shows
     * only previous; a single point hides both. At index 0 the camera is not moved, so it keeps
     * the day's framing from showLocationsByDate.
     */
    private void showLocation(int position) {
        mPosition = position;
        mPreviousLocationLayout.setVisibility(mPosition <= 0 ? View.GONE : View.VISIBLE);
        mNextLocationLayout.setVisibility(mPosition >= mSelectedDateLocationList.size() - 1 ? View.GONE : View.VISIBLE);

        if (mPosition != 0 && mSelectedDateLocationList.get(mPosition).getPosition() != null) {
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mSelectedDateLocationList.get(mPosition).getPosition(), DEFAULT_ZOOM));
        }

        // The lookup runs off the UI thread; the address row is filled in when the answer comes,
        // if this point is still the one shown.
        DeviceLocation location = mSelectedDateLocationList.get(mPosition);
        Single<String> addressLookup = Single.fromCallable(() -> {
            String addressText = null;
            try {
                // The address lookup asks for one result. On failure or an empty first line the
                // address row is hidden.
                List<Address> addresses = mGeocoder.getFromLocation(location.latitude, location.longitude, 1);
                if (!addresses.isEmpty() && addresses.get(0) != null && addresses.get(0).getAddressLine(0) != null && !addresses.get(0).getAddressLine(0).isEmpty()) {
                    addressText = addresses.get(0).getAddressLine(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty string stands for no address, because a Single cannot emit null.
            return addressText == null ? "" : addressText;
        });
        new CallHandler<String>().addOnSuccessListener(addressText -> {
            if (mSelectedDateLocationList.indexOf(location) != mPosition) return;
            if (addressText == null || addressText.isEmpty()) {
                mAddressTextView.setVisibility(View.GONE);
            } else {
                mAddressTextView.setVisibility(View.VISIBLE);
                mAddressTextView.setText(addressText);
                mAddressTextView.setEllipsize(TextUtils.TruncateAt.END);
                mAddressTextView.postInvalidate();
            }
        }).callApi(addressLookup);

        // The time text is set at once, so it can change before the address row catches up.
        mTimeTextView.setText(mSelectedDateLocationList.get(mPosition).getTimeText());
        mTimeTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTimeTextView.postInvalidate();
    }

    /**
     * Keeps the first Date met for each "dd.MM.yyyy" text, along with its time of day, then sorts
     * the kept dates ascending. Readings on day 2 at 10:00, day 1 and day 2 at 08:00 give day 1
     * and day 2 at 10:00.
     */
    private List<Date> getAvailableDates(List<DeviceLocation> locations) {
        List<String> availableDatesStrings = new ArrayList<>();
        List<Date> availableDates = new ArrayList<>();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");
        for (DeviceLocation location : locations) {
            if (!availableDatesStrings.contains(simpleDateFormat.format(location.getDate()))) {
                availableDatesStrings.add(simpleDateFormat.format(location.getDate()));
                availableDates.add(location.getDate());
            }
        }
        Collections.sort(availableDates);
        return availableDates;
    }

    /**
     * Every status first updates the loading indicator. An error shows its message and leaves the
     * screen, and loading hides both the history and the empty layouts until a result arrives.
     */
    private void onGetDeviceLocationHistory(Result<List<DeviceLocation>> result) {
        if (result.status == Result.SUCCESS) {
            TopAlert.showLoading(getActivity(), false);
            mHistoryLayout.setVisibility(View.VISIBLE);
            mNoHistoryLayout.setVisibility(View.GONE);
            buildAdapter(result.value);
        } else if (result.status == Result.EMPTY) {
            TopAlert.showLoading(getActivity(), false);
            mHistoryLayout.setVisibility(View.GONE);
            mNoHistoryLayout.setVisibility(View.VISIBLE);
        } else if (result.status == Result.ERROR) {
            TopAlert.showLoading(getActivity(), false);
            TopAlert.showError(getActivity(), result.message);
            getNavigation().popBackStack();
        } else if(result.status == Result.LOADING) {
            TopAlert.showLoading(getActivity(), true);
            mHistoryLayout.setVisibility(View.GONE);
            mNoHistoryLayout.setVisibility(View.GONE);
        }
    }
}
