/*
 * Shows one tracked user's location history on a map, one day at a time. onCreateView reads the
 * user from the arguments, builds the views and puts in a map fragment. Once the map is ready, it
 * sets up clustering and starts observing the view model's history LiveData. Each result switches
 * between the history and no-history layouts, and a successful list feeds a horizontal day picker.
 * Choosing a day redraws that day's markers, dotted connecting lines and camera bounds. The
 * previous and next buttons and marker taps all step through the same per-day list,
 * mSelectedDateUserList, with mPosition as the index shown in the detail panel.
 */
package find.my.device.presentation.ui.user_location_history;

import app.device.sync.Result;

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
import androidx.fragment.app.DialogFragment;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLngBounds;

import androidx.core.content.ContextCompat;

import de.hdodenhof.circleimageview.CircleImageView;

import dialogs.FeatureUnavailableDialog;

import find.my.device.R;
import find.my.device.data.api.CallHandler;
import find.my.device.presentation.ui._base.BaseFragment;
import find.my.device.presentation.views.top_alert.TopAlert;

import io.reactivex.rxjava3.core.Single;

import androidx.appcompat.content.res.AppCompatResources;

import users.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import map.marker.ClusterMarkerRenderer;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

/**
 * Implements OnMapReadyCallback so that map setup and the history request wait until getMapAsync
 * delivers the map.
 */
public class UserLocationHistoryFragment extends BaseFragment implements OnMapReadyCallback {

    public static final String TAG = UserLocationHistoryFragment.class.getName();

    /**
     * Zoom used when stepping to a single entry; the item-tap handler set in onMapReady zooms to
     * 10 instead.
     */
    private static final int DEFAULT_ZOOM = 17;

    private User mUser = null;
    private UserLocationHistoryViewModel mViewModel;
    private View mView;
    private Geocoder mGeocoder;
    private GoogleMap mGoogleMap;
    private ClusterManager<ClusterItem> mClusterManager;
    private ClusterMarkerRenderer mMarkerRenderer;
    /**
     * Entries of the selected day that have a position, in the order they came in the result;
     * cleared and refilled on every day change and indexed by mPosition.
     */
    private List<User> mSelectedDateUserList = new ArrayList<>();
    /**
     * Index into mSelectedDateUserList of the entry shown in the detail panel; reset to 0 on every
     * day change.
     */
    private int mPosition = 0;
    /**
     * Bounds of the selected day's points, rebuilt on each day change and used to fit the camera.
     */
    private LatLngBounds mLatLngBounds;

    private DayAdapter mDayAdapter;

    private ImageView mBackImageView;
    private CircleImageView mUserPhotoImageView;
    private ConstraintLayout mHistoryLayout;
    private ConstraintLayout mPreviousLocationLayout;
    private ConstraintLayout mNextLocationLayout;
    private RecyclerView mDaysRecyclerView;

    private TextView mTimeTextView;
    private TextView mAddressTextView;
    private ImageView mBatteryImageView;
    private TextView mBatteryDescriptionTextView;
    private TextView mAccuracyDescriptionTextView;
    private TextView mSpeedDescriptionTextView;

    private ConstraintLayout mNoHistoryLayout;
    private TextView mNoHistoryTitleTextView;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_user_location_history, container, false);

        // The user must arrive as a Serializable under BUNDLE_USER; without it the screen pops
        // itself off the back stack.
        if (getArguments() != null && !getArguments().isEmpty() && getArguments().getSerializable("BUNDLE_USER") != null) {
            mUser = (User) getArguments().getSerializable("BUNDLE_USER");
        } else {
            getNavigation().popBackStack();
        }

        // Scoped to this fragment, so the view model lives as long as the fragment does.
        mViewModel = new ViewModelProvider(this).get(UserLocationHistoryViewModel.class);

        initViews();

        return mView;
    }

    /**
     * Puts a fresh SupportMapFragment into the map container through the child fragment manager
     * and asks for the map asynchronously; onMapReady is called back with it, and everything that
     * needs the map waits for that call.
     */
    private void initMap() {
        SupportMapFragment map = new SupportMapFragment();
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_user_location_history_map_container, map);
        transaction.commit();
        map.getMapAsync(this);
    }

    /**
     * Looks up every view, wires the back, previous and next click handlers, lays out the days
     * list horizontally and fills the empty-history title with the user's name, so it needs mUser
     * to be set first. Map setup is started last.
     */
    private void initViews() {
        mBackImageView = mView.findViewById(R.id.fragment_user_location_history_back_image_view);
        mBackImageView.setOnClickListener(this::navigateBack);

        mUserPhotoImageView = mView.findViewById(R.id.fragment_user_location_history_user_photo_image_view);

        mHistoryLayout = mView.findViewById(R.id.fragment_user_location_history_layout);

        mPreviousLocationLayout = mView.findViewById(R.id.fragment_user_location_history_previous_location_layout);
        mPreviousLocationLayout.setOnClickListener(this::showPreviousLocation);
        mNextLocationLayout = mView.findViewById(R.id.fragment_user_location_history_next_location_layout);
        mNextLocationLayout.setOnClickListener(this::showNextLocation);

        mDaysRecyclerView = mView.findViewById(R.id.fragment_user_location_history_days_recycler_view);
        // Days run left to right, oldest first, matching the sorted dates from getAvailableDates.
        mDaysRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        mTimeTextView = mView.findViewById(R.id.fragment_user_location_history_time_text_view);

        mAddressTextView = mView.findViewById(R.id.fragment_user_location_history_address_text_view);

        mBatteryImageView = mView.findViewById(R.id.fragment_user_location_history_battery_image_view);
        mBatteryDescriptionTextView = mView.findViewById(R.id.fragment_user_location_history_battery_description_text_view);

        mAccuracyDescriptionTextView = mView.findViewById(R.id.fragment_user_location_history_accuracy_description_text_view);
        mSpeedDescriptionTextView = mView.findViewById(R.id.fragment_user_location_history_speed_description_text_view);

        mNoHistoryLayout = mView.findViewById(R.id.fragment_user_location_history_empty_list_layout);
        mNoHistoryTitleTextView = mView.findViewById(R.id.fragment_user_location_history_empty_list_title_text_view);
        mNoHistoryTitleTextView.setText(getString(R.string.fragment_user_location_history_empty_history_title, mUser.name));

        initMap();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);

        // Masking uiMode leaves only the night bits; the dark map style is applied only when night
        // mode is on, otherwise the default style stays.
        final int currentNightMode = getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_YES:
                mGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getContext(), R.raw.map_style_night));
                break;
        }

        mGeocoder = new Geocoder(getContext());

        mClusterManager = new ClusterManager<>(getContext(), mGoogleMap);

        mMarkerRenderer = new ClusterMarkerRenderer(getActivity(), mGoogleMap, mClusterManager);
        mMarkerRenderer.enabled = false;
        mClusterManager.setRenderer(mMarkerRenderer);

        mClusterManager.setOnClusterItemClickListener(this::zoomToClusterItem);
        // The cluster manager is both the camera-idle and the marker-click listener, so it
        // re-clusters after camera moves and receives marker taps to pass on to its item click
        // listener.
        mGoogleMap.setOnCameraIdleListener(mClusterManager);
        mGoogleMap.setOnMarkerClickListener(mClusterManager);

        // Loads the user's photo as a bitmap, with a solid placeholder colour shown until it
        // arrives.
        RequestBuilder requestBuilder = Glide.with(this).asBitmap().placeholder(R.color.inactive);
        requestBuilder.load(mUser.photoUrl);
        requestBuilder.into(mUserPhotoImageView);

        // Each call returns a new LiveData; observing with the view lifecycle owner stops updates
        // once the view is destroyed.
        mViewModel.getUserHistory(mUser.id).observe(getViewLifecycleOwner(), this::onGetUserHistory);
    }

    /**
     * First item-tap handler: centres on the tapped item at zoom 10 and returns true to consume
     * the tap. showLocationsByDate replaces it once a day is drawn.
     */
    private boolean zoomToClusterItem(ClusterItem clusterItem) {
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(clusterItem.getPosition(), 10.0F));
        return true;
    }

    /**
     * Loading is hidden first so that each branch starts from the same state.
     */
    private void onGetUserHistory(Result<List<User>> result) {
        TopAlert.showLoading(getActivity(), false);

        // Handles LOADING, SUCCESS, ERROR and EMPTY; any other status leaves only the loading
        // indicator hidden.
        switch (result.status) {
            case Result.LOADING:
                TopAlert.showLoading(getActivity(), true);
                mHistoryLayout.setVisibility(View.GONE);
                mNoHistoryLayout.setVisibility(View.GONE);
                break;
            case Result.SUCCESS:
                // On success the first element decides the branch: a user flagged as having an
                // empty history gets the no-history layout, else the day adapter is built from the
                // whole list. An empty list would fail at get(0).
                User user = result.value.get(0);
                if (user.emptyHistory) {
                    mHistoryLayout.setVisibility(View.GONE);
                    mNoHistoryLayout.setVisibility(View.VISIBLE);
                } else {
                    TopAlert.showLoading(getActivity(), false);
                    mHistoryLayout.setVisibility(View.VISIBLE);
                    mNoHistoryLayout.setVisibility(View.GONE);
                    buildAdapter(result.value, false);
                }
                break;
            case Result.ERROR:
                TopAlert.showLoading(getActivity(), false);
                // On error the message is shown and the screen closes.
                TopAlert.showError(getActivity(), result.message);
                getNavigation().popBackStack();
                break;
            // EMPTY shows the no-history layout, the same as a first entry flagged with
            // emptyHistory.
            case Result.EMPTY:
                TopAlert.showLoading(getActivity(), false);
                mHistoryLayout.setVisibility(View.GONE);
                mNoHistoryLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Shows the history layout and builds the day picker from the result, like the non-empty
     * SUCCESS branch.
     */
    private void showHistoryWithAdapter(Result<List<User>> result) {
        TopAlert.showLoading(getActivity(), false);
        mHistoryLayout.setVisibility(View.VISIBLE);
        mNoHistoryLayout.setVisibility(View.GONE);
        buildAdapter(result.value, false);
    }

    private void showHistoryWithAdapterAlt(Result<List<User>> result) {
        TopAlert.showLoading(getActivity(), false);
        mHistoryLayout.setVisibility(View.VISIBLE);
        mNoHistoryLayout.setVisibility(View.GONE);
        buildAdapter(result.value, false);
    }

    /**
     * Turns the history into a day picker: gets the distinct days, gives them to a new DayAdapter
     * with the premium flag, and wires its callbacks so that a chosen day redraws the map from
     * this same userList. The adapter is replaced on every call.
     */
    private void buildAdapter(List<User> userList, boolean isPremiumAccount) {
        List<Date> dates = getAvailableDates(userList);
        // Without an entry that has a position there is no day to show.
        if (dates.isEmpty()) {
            mHistoryLayout.setVisibility(View.GONE);
            mNoHistoryLayout.setVisibility(View.VISIBLE);
            return;
        }
        mDayAdapter = new DayAdapter(isPremiumAccount, dates);
        // showDate is the adapter's callback for a chosen day. needPremiumAccount opens the
        // feature-unavailable dialog, but only while an activity and its fragment manager are
        // there.
        mDayAdapter.setActionsListener(new DayAdapter.ActionsListener() {
            @Override
            public void showDate(Date date) {
                showLocationsByDate(date, userList);
            }

            @Override
            public void needPremiumAccount() {
                DialogFragment featureUnavailableDialog = new FeatureUnavailableDialog();
                if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                    featureUnavailableDialog.show(getActivity().getSupportFragmentManager(), "ld.f0");
                }
            }
        });
        mDaysRecyclerView.setAdapter(mDayAdapter);
        // The newest day is scrolled to, selected and drawn.
        mDaysRecyclerView.scrollToPosition(dates.size() - 1);
        mDayAdapter.setSelected(dates.get(dates.size() - 1));
        showLocationsByDate(dates.get(dates.size() - 1), userList);
    }

    /**
     * Returns one Date per calendar day that has an entry with a position, sorted oldest first. The
     * Date kept for a day is the first one met in the list. For example, entries at 09:00 and 18:00
     * on the same day give only the 09:00 Date.
     */
    private List<Date> getAvailableDates(List<User> userList) {
        List<String> stringDateList = new ArrayList<>();
        List<Date> dateList = new ArrayList<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");

        for (User user : userList) {
            // Days are formed in the device's default time zone, since SimpleDateFormat uses it.
            String formatted = simpleDateFormat.format(user.getDate());
            // The formatted day string is the key for removing duplicates, so two Dates on the
            // same calendar day count once; entries without a position are skipped before they can
            // claim a day.
            if (user.getPosition() != null && !stringDateList.contains(formatted)) {
                stringDateList.add(formatted);
                dateList.add(user.getDate());
            }
        }

        // Sorting puts the newest day last, which buildAdapter relies on when it selects the last
        // index.
        Collections.sort(dateList);

        return dateList;
    }

    /**
     * Redraws the map for one day: clears old markers and lines, adds each positioned entry of
     * that day as a cluster item in list order, links consecutive points with dotted segments,
     * fits the camera to them and shows the first entry. Example: entries at 08:00, 12:00 and
     * 17:00 give segments 08-12 and 12-17 and open on 08:00.
     */
    private void showLocationsByDate(Date date, List<User> userList) {
        // Selecting here keeps the picker in step whether the call comes from buildAdapter or from
        // the adapter.
        mDayAdapter.setSelected(date);

        if (mClusterManager != null) {
            mClusterManager.clearItems();
        }
        if (mGoogleMap != null) {
            mGoogleMap.clear();
        }
        // Returns early, leaving the map empty, if the projection has no visible bounds.
        if (mGoogleMap.getProjection().getVisibleRegion().latLngBounds == null) {
            return;
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");
        String selectedDate = simpleDateFormat.format(date);

        LatLngBounds.Builder latLngBoundsBuilder = new LatLngBounds.Builder();

        // A Dot followed by a Gap repeats along each segment, giving a dotted line.
        List<PatternItem> pattern = Arrays.asList(
                new Dot(), new Gap());

        mSelectedDateUserList.clear();
        for (User user : userList) {
            if (user.getPosition() != null) {
                String userDate = simpleDateFormat.format(user.getDate());
                if (userDate.equals(selectedDate)) {
                    mSelectedDateUserList.add(user);
                    mClusterManager.addItem(user);
                    latLngBoundsBuilder.include(user.getPosition());

                    if (mSelectedDateUserList.size() > 1) {
                        // Connects the two most recent points of the day with a dotted line
                        PolylineOptions polylineOptions = new PolylineOptions();
                        polylineOptions.color = ContextCompat.getColor(getContext(), R.color.centroid_micro);
                        polylineOptions.pattern = pattern;
                        polylineOptions.width = 8.0F;
                        polylineOptions.jointType = 2;
                        Collections.addAll(polylineOptions.points,
                                mSelectedDateUserList.get(mSelectedDateUserList.size() - 2).getPosition(),
                                mSelectedDateUserList.get(mSelectedDateUserList.size() - 1).getPosition());
                        mGoogleMap.addPolyline(polylineOptions);
                    }
                }
            }
        }
        // Clustering runs once after all items are added, not once per item.
        if (mClusterManager != null) {
            mClusterManager.cluster();
        }
        // A day taken from getAvailableDates always has at least one entry with a position, so
        // the builder has a point.
        mLatLngBounds = latLngBoundsBuilder.build();

        // The 100 is the padding in pixels kept around the bounds.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(mLatLngBounds, 100));

        // Each new day starts on its first entry. Because showLocation skips the camera move for
        // index 0, the camera stays on the whole-day bounds.
        mPosition = 0;
        showLocation(mPosition);

        // Replaces the onMapReady zoom handler, so a marker tap now shows that entry's details;
        // indexOf matches the tapped item against the day's list to get its position.
        mClusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<ClusterItem>() {
            @Override
            public boolean onClusterItemClick(ClusterItem clusterItem) {
                showLocation(mSelectedDateUserList.indexOf(clusterItem));
                return true;
            }
        });
    }

    /**
     * Shows the entry at position in the detail panel: sets the previous and next buttons, moves
     * the camera to the entry except at index 0, starts an address lookup, and fills in time,
     * battery, accuracy and speed. position must lie within mSelectedDateUserList.
     */
    private void showLocation(int position) {
        mPosition = position;
        // For a day with 3 entries, position 0 hides previous, position 2 hides next and position
        // 1 shows both; with a single entry both are hidden, which keeps stepping in range.
        mPreviousLocationLayout.setVisibility(mPosition <= 0 ? View.GONE : View.VISIBLE);
        mNextLocationLayout.setVisibility(mPosition >= mSelectedDateUserList.size() - 1 ? View.GONE : View.VISIBLE);

        if (mPosition != 0 && mSelectedDateUserList.get(mPosition).getPosition() != null) {
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mSelectedDateUserList.get(mPosition).getPosition(), DEFAULT_ZOOM));
        }

        // The lookup runs off the UI thread; the address line is filled in when the answer comes,
        // if this point is still the one shown.
        User point = mSelectedDateUserList.get(mPosition);
        Single<String> addressLookup = Single.fromCallable(() -> {
            String address = null;
            try {
                // The geocoder lookup asks for at most one result. On any failure the address
                // line is hidden.
                List<Address> addresses = mGeocoder.getFromLocation(point.latitude, point.longitude, 1);
                if (!addresses.isEmpty() && addresses.get(0) != null &&
                        addresses.get(0).getAddressLine(0) != null && !addresses.get(0).getAddressLine(0).isEmpty()) {
                    address = addresses.get(0).getAddressLine(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // No address becomes an empty string, which the success listener turns into a hidden
            // address line.
            return address == null ? "" : address;
        });
        new CallHandler<String>().addOnSuccessListener(address -> {
            if (mSelectedDateUserList.indexOf(point) != mPosition) return;
            if (address != null && !address.isEmpty()) {
                mAddressTextView.setVisibility(View.VISIBLE);
                mAddressTextView.setText(address);
                mAddressTextView.setEllipsize(TextUtils.TruncateAt.END);
                mAddressTextView.postInvalidate();
            } else {
                mAddressTextView.setVisibility(View.GONE);
            }
        }).callApi(addressLookup);

        mTimeTextView.setText(mSelectedDateUserList.get(mPosition).getFormattedTime());
        mTimeTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTimeTextView.postInvalidate();

        mBatteryDescriptionTextView.setText(mSelectedDateUserList.get(mPosition).battery + "%");

        // Battery bands are 90-100 full, 70-89 high, 30-69 medium and 0-29 low; for example, 75
        // gives the high icon and colour. A value outside 0-100 matches no band and leaves the
        // previous icon in place.
        if (mSelectedDateUserList.get(mPosition).battery >= 90 && mSelectedDateUserList.get(mPosition).battery <= 100) {
            mBatteryImageView.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_battery_full));
            mBatteryImageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.battery_full), android.graphics.PorterDuff.Mode.SRC_IN);
        } else if (mSelectedDateUserList.get(mPosition).battery >= 70 && mSelectedDateUserList.get(mPosition).battery < 90) {
            mBatteryImageView.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_battery_high));
            mBatteryImageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.battery_high), android.graphics.PorterDuff.Mode.SRC_IN);
        } else if (mSelectedDateUserList.get(mPosition).battery >= 30 && mSelectedDateUserList.get(mPosition).battery < 70) {
            mBatteryImageView.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_battery_medium));
            mBatteryImageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.battery_medium), android.graphics.PorterDuff.Mode.SRC_IN);
        } else if (mSelectedDateUserList.get(mPosition).battery >= 0 && mSelectedDateUserList.get(mPosition).battery < 30) {
            mBatteryImageView.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_battery_low));
            mBatteryImageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.battery_low), android.graphics.PorterDuff.Mode.SRC_IN);
        }

        // Accuracy is shown only when it is present and not negative; null or negative reads as
        // undefined.
        if (mSelectedDateUserList.get(mPosition).accuracy != null && mSelectedDateUserList.get(mPosition).accuracy >= 0) {
            mAccuracyDescriptionTextView.setText(getContext().getString(R.string.fragment_user_location_history_accuracy_description, String.valueOf(mSelectedDateUserList.get(mPosition).accuracy)));
        } else {
            mAccuracyDescriptionTextView.setText(getContext().getString(R.string.fragment_user_location_history_accuracy_undefined));
        }

        // For speed, null reads as undefined, a value above zero is shown, and zero or negative
        // reads as stopped.
        if (mSelectedDateUserList.get(mPosition).speed == null) {
            mSpeedDescriptionTextView.setText(getContext().getString(R.string.fragment_user_location_history_speed_undefined));
        } else if (mSelectedDateUserList.get(mPosition).speed > 0) {
            mSpeedDescriptionTextView.setText(getContext().getString(R.string.fragment_user_location_history_speed_description, String.valueOf(mSelectedDateUserList.get(mPosition).speed)));
        } else {
            mSpeedDescriptionTextView.setText(getContext().getString(R.string.fragment_user_location_history_speed_stopped));
        }
    }

    /**
     * Steps back one entry from mPosition; the button is hidden at index 0, so the new index stays
     * in range.
     */
    public void showPreviousLocation(View view) {
        int position = mPosition;
        showLocation(--position);
    }

    /**
     * Steps forward one entry; the button is hidden on the last entry, so the new index stays in
     * range.
     */
    private void showNextLocation(View view) {
        int position = mPosition;
        showLocation(++position);
    }

    public void navigateBack(View view) {
        getNavigation().popBackStack();
    }
}
