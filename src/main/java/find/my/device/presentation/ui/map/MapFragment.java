/*
 * Shows a map screen where the user picks devices, friends or places. The chosen items appear in a
 * horizontal list and as clustered markers on a Google map, beside a marker for the user's own
 * location. onCreateView finds the views and adds the map fragment. When the map is ready,
 * setupMap wires clustering and the category selector, loads friends, starts the location service
 * and listens for location pushes. Each onGet handler shows its own list, builds a new adapter and
 * refills the one cluster manager that all categories share. Missing permissions lead through a
 * chain of dialogs: foreground location, background location, battery optimisation, then the
 * manufacturer check.
 */
package find.my.device.presentation.ui.map;

import checks.Checks;

import app.device.sync.Result;
import app.device.sync.UserActionCallback;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import androidx.activity.result.ActivityResult;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.RuntimeRemoteException;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import find.my.device.R;
import find.my.device.presentation.android.firebase.FirebaseService;
import find.my.device.presentation.android.location_services.LocalLocationService;
import find.my.device.presentation.ui._base.BaseFragment;
import find.my.device.presentation.ui._base.PermissionRequestResult;
import find.my.device.presentation.views.bottom_navigation.BottomNavAction;
import find.my.device.presentation.views.bottom_navigation.BottomNavFragment;
import find.my.device.presentation.views.map_category_selector.MapCategorySelectorView;
import find.my.device.presentation.views.top_alert.TopAlert;

import java.util.ArrayList;
import java.util.List;

import alerts.Alert;
import com.google.maps.android.clustering.algo.Algorithm;
import callbacks.RemoveDeviceHandler;
import callbacks.FriendSwitchResultObserver;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import devices.Device;
import gps.GpsDisabledCallback;
import com.google.android.gms.dynamic.ObjectWrapper;
import handlers.PrimaryDeviceObserver;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import map.marker.ClusterMarkerRenderer;
import places.ChipItem;
import push.PushType;
import push.PushNotification;
import users.User;
import utils.AppStateUtils;

import dialogs.ChangeDeviceNoteDialog;
import dialogs.RatingDialog;
import dialogs.FeatureUnavailableDialog;
import dialogs.GpsDisabledDialog;
import dialogs.LocationPermissionsDialog;
import dialogs.MultiDeviceSupportDialog;
import dialogs.NeedPermissionsDialog;
import dialogs.RemoveDeviceDialog;
import dialogs.WelcomeDialogFragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

/**
 * The annotation carries a bottom-navigation layout resource id, and the methods tagged
 * BottomNavAction further down carry element ids from the bottom menu.
 */
@BottomNavFragment(layoutResId = R.layout.view_bottom_nav_map_scene)
public class MapFragment extends BaseFragment implements OnMapReadyCallback {

    /**
     * The fully qualified class name, handed out by getFragmentTag.
     */
    public final static String TAG = MapFragment.class.getName();
    /**
     * Every newLatLngZoom camera move here uses this zoom. The zoom cards change zoom by a step
     * from the current level instead.
     */
    private final static int DEFAULT_ZOOM = 17;

    /**
     * Created in onCreateView and scoped to this fragment. Every list, user, location and settings
     * request on this screen goes through it.
     */
    public MapViewModel mViewModel;

    private View mView;

    /**
     * Stays null until onMapReady. Most handlers skip their camera and marker work while it is
     * null.
     */
    private GoogleMap mGoogleMap;
    /**
     * Built in setupMap and shared by all three categories. Each onGet handler clears it before
     * adding its own items, so the map shows one category at a time.
     */
    private ClusterManager<ClusterItem> mClusterManager;
    /**
     * Its markerCache maps a rendered item to its marker, which lets a list tap open that marker's
     * info window.
     */
    private ClusterMarkerRenderer mMarkerRenderer;

    /**
     * The category selected here decides which handler a reload from the refresh card or a
     * location push calls.
     */
    public MapCategorySelectorView mDisplayedContentSelector;
    /**
     * Null until the first successful location, and set back to null by requestCurrentLocation.
     * When set, it is the origin passed to the bottom sheets and used for routes.
     */
    public Marker mLocationMarker;

    private FrameLayout mMapContainer;

    /**
     * After any onGet handler, exactly one of these three lists is visible and the other two are
     * gone.
     */
    private RecyclerView mFriendsRecyclerView;
    private RecyclerView mPlacesRecyclerView;
    private RecyclerView mDevicesRecyclerView;

    /**
     * Replaced on every friends result, and null until the first one arrives.
     * onLocationUpdatedPush checks for that.
     */
    public FriendAdapter mFriendAdapter;
    private PlaceAdapter mPlaceAdapter;
    private DeviceAdapter mDeviceAdapter;

    public DeviceBottomSheet mDeviceBottomSheet;
    public UserBottomSheet mUserBottomSheet;
    private PlaceBottomSheet mPlaceBottomSheet;

    private CardView mShowCurrentLocationCardView;
    private CardView mMapTypeCardView;
    private CardView mZoomInCardView;
    private CardView mZoomOutCardView;
    private CardView mUpdateDisplayedContentCardView;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_map, container, false);
        // ViewModelProvider keyed on this fragment hands back the same MapViewModel on each
        // onCreateView, so a view rebuild keeps its data.
        mViewModel = new ViewModelProvider(this).get(MapViewModel.class);
        initViews();
        mViewModel.getUserAlert().observe(getViewLifecycleOwner(), this::onGetUserAlert);
        return mView;
    }

    /**
     * Opens the welcome dialog with the stored name. Its host sends link taps to openUrlInBrowser
     * and name edits to the view model. setupMap calls it only while the welcome-shown flag is
     * unset.
     */
    private void showWelcomeDialog() {
        WelcomeDialogFragment welcomeDialogFragment = new WelcomeDialogFragment();
        welcomeDialogFragment.userName = mViewModel.getName();
        welcomeDialogFragment.host = new WelcomeHost() {

            @Override
            public void openUrlInBrowser(String url) {
                MapFragment.this.openUrlInBrowser(url);
            }

            @Override
            public void setUserName(String name) {
                mViewModel.setName(name);
            }
        };
        // When the fragment is detached the dialog is not shown, and nothing retries it.
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            welcomeDialogFragment.show(getActivity().getSupportFragmentManager(), "ld.u0");
        }
    }

    void onGetUserAlert(Result<Alert> appAnnouncementResult) {
        // Only a success opens the rating dialog. Every other status is ignored.
        if (appAnnouncementResult.status == Result.SUCCESS) {
            RatingDialog ratingDialog = new RatingDialog();
            ratingDialog.alertData = appAnnouncementResult.value;
            // The listener keeps the whole alert result. Its store action goes through the same
            // browser intent as ordinary links.
            ratingDialog.listener = new AlertDialogCallback(appAnnouncementResult) {
                @Override
                public void openUrlInBrowser(String url) {
                    MapFragment.this.openUrlInBrowser(url);
                }

                @Override
                public void openAppMarket() {
                    openUrlInBrowser("https://play.google.com/store/apps/details?id=find.my.device");
                }
            };
            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                ratingDialog.show(getActivity().getSupportFragmentManager(), "ld.e");
            }
        }
    }

    /**
     * Passes no target device, so a reload from the selector or the refresh card fills the list
     * and map without moving the camera.
     */
    public final void onGetDevices(Result<List<Device>> result) {
        onGetDevices(result, null);
    }

    /**
     * Shows the devices list, rebuilds its adapter and puts the devices that have positions on the
     * map. For example, SUCCESS with three devices, one of them without a position, gives three
     * cards and two clustered markers. When a target id is given and DEVICES is selected, the
     * matching device is centred and its sheet opened. LOADING only turns the loading indicator
     * back on.
     */
    public final void onGetDevices(Result<List<Device>> result, String deviceIdForDisplayOnMap) {
        mFriendsRecyclerView.setVisibility(View.GONE);
        mPlacesRecyclerView.setVisibility(View.GONE);
        mDevicesRecyclerView.setVisibility(View.VISIBLE);

        // Loading is switched off first and switched back on only while loading, so every other
        // status leaves it hidden.
        TopAlert.showLoading(getActivity(), false);

        if (result.status == Result.SUCCESS || result.status == Result.EMPTY) {
            // A success supplies the list. An empty result renders as an empty list, which clears
            // the adapter and the map markers.
            List<Device> devices = result.status == Result.SUCCESS ? result.value : new ArrayList<>();

            // A new adapter is made per result, so its listener always refers to the current
            // fragment fields.
            mDeviceAdapter = new DeviceAdapter(devices);
            mDeviceAdapter.setActionsListener(new DeviceAdapter.ActionsListener() {
                @Override
                public void showDevice(Device device) {
                    // The camera moves and the info window opens only when the map is ready and
                    // the device has a position. The bottom sheet opens either way, with the own
                    // location as origin when it is known.
                    if (mGoogleMap != null && device.getPosition() != null) {
                        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(device.getPosition(), DEFAULT_ZOOM));

                        // The cache is keyed by the item itself. It yields null when no single
                        // marker is cached for the item, and then no info window opens.
                        Marker marker = mMarkerRenderer.markerCache.cache.get(device);
                        if (marker != null) {
                            marker.showInfoWindow();
                        }
                    }
                    mDeviceBottomSheet.showDevice(mLocationMarker != null ? mLocationMarker.getPosition() : null, device, mViewModel.isCurrentDevice(device.id));
                }

                @Override
                public void addDevice() {
                    MultiDeviceSupportDialog multiDeviceSupportDialog = new MultiDeviceSupportDialog();
                    if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                        multiDeviceSupportDialog.show(getActivity().getSupportFragmentManager(), "ld.n0");
                    }
                }
            });
            mDevicesRecyclerView.setAdapter(mDeviceAdapter);

            if (mClusterManager != null) {
                mClusterManager.clearItems();
            }

            // This check comes after clearItems. Before the map is ready, or if the visible region
            // has no bounds, the map is left empty and the requested device is neither added nor
            // shown.
            if (mGoogleMap == null || mGoogleMap.getProjection().getVisibleRegion().latLngBounds == null) {
                return;
            }

            for (Device device : devices) {
                if (device.getPosition() == null) {
                    continue;
                }

                // Devices go straight into a ClusterManager of ClusterItem, so each Device is a
                // cluster item.
                mClusterManager.addItem(device);
            }

            if (mClusterManager != null) {
                // cluster() recomputes the markers from the items just added. Without it the
                // cleared map would keep showing the old layout until the next camera idle.
                mClusterManager.cluster();
            }

            // The target is only honoured while the devices category is selected. The search takes
            // the first device whose id matches. An unknown id does nothing.
            if (deviceIdForDisplayOnMap != null && mDisplayedContentSelector.getSelectedCategory() == MapCategorySelectorView.Category.DEVICES) {
                Device deviceToShowOnMap = null;
                for (Device device : devices) {
                    if (device.id.equals(deviceIdForDisplayOnMap)) {
                        deviceToShowOnMap = device;
                        break;
                    }
                }

                if (deviceToShowOnMap != null) {
                    mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(deviceToShowOnMap.getPosition(), DEFAULT_ZOOM));
                    mDeviceBottomSheet.showDevice(mLocationMarker != null ? mLocationMarker.getPosition() : null, deviceToShowOnMap, mViewModel.isCurrentDevice(deviceToShowOnMap.id));
                }
            }
        } else if (result.status == Result.LOADING) {
            TopAlert.showLoading(getActivity(), true);
        }
    }

    /**
     * Same pattern as onGetDevices, with two differences. Filling the cluster depends only on the
     * manager existing, not on the map bounds. A user id passed in the fragment arguments is
     * selected once, centred and opened in the user sheet.
     */
    final void onGetFriends(Result<List<User>> result) {
        mPlacesRecyclerView.setVisibility(View.GONE);
        mDevicesRecyclerView.setVisibility(View.GONE);
        mFriendsRecyclerView.setVisibility(View.VISIBLE);

        TopAlert.showLoading(getActivity(), false);

        if (result.status == Result.SUCCESS || result.status == Result.EMPTY) {
            List<User> friends = result.status == Result.SUCCESS ? result.value : new ArrayList<>();

            mFriendAdapter = new FriendAdapter(friends);
            mFriendAdapter.setActionsListener(new FriendAdapter.ActionsListener() {
                @Override
                public void showFriend(User user) {
                    if (mGoogleMap != null && user.getPosition() != null) {
                        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(user.getPosition(), DEFAULT_ZOOM));

                        Marker marker = mMarkerRenderer.markerCache.cache.get(user);
                        if (marker != null) {
                            marker.showInfoWindow();
                        }
                    }
                    mUserBottomSheet.showUser(mLocationMarker != null ? mLocationMarker.getPosition() : null, user);
                }

                @Override
                public void addFriend() {
                    getNavigation().navigate(R.id.action_fragment_map_to_fragment_search_user, null, null);
                }
            });
            mFriendsRecyclerView.setAdapter(mFriendAdapter);

            // Items are cleared, added and clustered in one block, so a missing manager skips all
            // three steps together.
            if (mClusterManager != null) {
                mClusterManager.clearItems();
                for (User user : friends) {
                    if (user.getPosition() == null) {
                        continue;
                    }
                    mClusterManager.addItem(user);
                }
                mClusterManager.cluster();
            }

            // The pending user id is read from the arguments. The sheet opens even when the map is
            // not ready or the user has no position. Only the camera move needs both.
            if (getArguments() != null && getArguments().getString("BUNDLE_USER_ID") != null) {
                User selectedUser = null;
                for (User user : friends) {
                    if (user.id.equals(getArguments().getString("BUNDLE_USER_ID"))) {
                        selectedUser = user;
                        break;
                    }
                }
                if (selectedUser != null) {
                    if (mGoogleMap != null && selectedUser.getPosition() != null) {
                        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(selectedUser.getPosition(), DEFAULT_ZOOM));
                    }
                    mUserBottomSheet.showUser(mLocationMarker != null ? mLocationMarker.getPosition() : null, selectedUser);
                }
                // The id is removed after first use, so later friends results, such as a refresh
                // or a push reload, do not reopen that user's sheet.
                getArguments().remove("BUNDLE_USER_ID");
            }
        } else if (result.status == Result.LOADING) {
            TopAlert.showLoading(getActivity(), true);
        }
    }

    /**
     * Same pattern for places, with no preselection from arguments. A tap centres on the place and
     * opens the place sheet.
     */
    final void onGetPlaces(Result<List<ChipItem>> result) {
        mFriendsRecyclerView.setVisibility(View.GONE);
        mDevicesRecyclerView.setVisibility(View.GONE);
        mPlacesRecyclerView.setVisibility(View.VISIBLE);

        TopAlert.showLoading(getActivity(), false);

        if (result.status == Result.SUCCESS || result.status == Result.EMPTY) {
            List<ChipItem> locations = result.status == Result.SUCCESS ? result.value : new ArrayList<>();

            mPlaceAdapter = new PlaceAdapter(locations);
            mPlaceAdapter.setActionsListener(new PlaceAdapter.ActionsListener() {
                @Override
                public void showPlace(ChipItem place) {
                    if (mGoogleMap != null && place.getPosition() != null) {
                        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(place.getPosition(), DEFAULT_ZOOM));

                        Marker marker = mMarkerRenderer.markerCache.cache.get(place);
                        if (marker != null) {
                            marker.showInfoWindow();
                        }
                    }
                    // The place sheet opens whether or not the map could centre on the place.
                    mPlaceBottomSheet.showPlace(place);
                }

                @Override
                public void addPlace() {
                    getNavigation().navigate(R.id.action_fragment_map_to_fragment_add_edit_place, null, null);
                }
            });

            mPlacesRecyclerView.setAdapter(mPlaceAdapter);

            if (mClusterManager != null) {
                mClusterManager.clearItems();
                for (ChipItem place : locations) {
                    if (place.getPosition() == null) {
                        continue;
                    }
                    mClusterManager.addItem(place);
                }
                mClusterManager.cluster();
            }
        } else if (result.status == Result.LOADING) {
            TopAlert.showLoading(getActivity(), true);
        }
    }

    /**
     * Opens the URL with ACTION_VIEW. startActivity throws ActivityNotFoundException when no
     * installed app can handle it.
     */
    public final void openUrlInBrowser(String url) {
        final Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    /**
     * Swaps a friend's marker for their updated data. The old item is taken out of the cluster
     * algorithm, the new one is added, and the camera moves to the new position. This method never
     * calls cluster(). Re-clustering comes from later calls such as the camera-idle listener set
     * in setupMap.
     */
    public final void redrawUserMarker(User user, User userByPush) {
        if (mClusterManager != null) {
            if (user != null) {
                // remove the outdated item while holding the algorithm's write lock
                Algorithm algorithm = mClusterManager.algorithm;
                // The removal goes straight to the algorithm, bypassing the manager, while holding
                // its write lock. The finally block runs the algorithm's unlock even when the
                // removal throws.
                algorithm.lock.writeLock().lock();
                try {
                    algorithm.removeItem(user);
                } finally {
                    algorithm.unlock();
                }
            }

            if (userByPush != null) {
                mClusterManager.addItem(userByPush);
            }
        }

        if (mGoogleMap != null && userByPush.getPosition() != null) {
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(userByPush.getPosition(), DEFAULT_ZOOM));
        }
    }

    /**
     * The SupportMapFragment goes into the container through the child fragment manager, so it
     * follows this fragment's lifecycle. The loading indicator stays on until onMapReady turns it
     * off.
     */
    private void initMap() {
        SupportMapFragment mapFragment = new SupportMapFragment();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_map_container, mapFragment);
        fragmentTransaction.commit();

        TopAlert.showLoading(getActivity(), true);

        mapFragment.getMapAsync(this);
    }

    /**
     * The activity result is ignored. Whatever the user chose on the exemption screen, the
     * manufacturer check comes next.
     */
    private void onBatterySettingsResult(ActivityResult activityResult) {
        checkSamsungPermissions();
    }

    /**
     * The parameter only matches the dialog listener's signature. The request names this app
     * through a package URI, and the result comes back through the base class's startForResult
     * LiveData.
     */
    public void requestIgnoreBatteryOptimizations(NeedPermissionsDialog.PermissionType permissionType) {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        intent.setData(Uri.parse("package:" + getContext().getPackageName()));
        startForResult(intent).observe(getViewLifecycleOwner(), this::onBatterySettingsResult);
    }

    /**
     * Tries three explicit component names in order. Each ActivityNotFoundException falls through
     * to the next. If all three fail, the stack trace is printed and no screen opens. NEW_TASK
     * lets the other app's activity start in its own task.
     */
    public void openSamsungBatterySettings(NeedPermissionsDialog.PermissionType permissionType) {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.setClassName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent = new Intent("android.intent.action.MAIN");
            intent.setClassName("com.samsung.android.sm", "com.samsung.android.sm.ui.battery.BatteryActivity");
            intent.addCategory("android.intent.category.LAUNCHER");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e1) {
                intent = new Intent("android.intent.action.MAIN");
                intent.setClassName("com.samsung.android.lool", "com.samsung.android.sm.battery.ui.BatteryActivity");
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Finds every child view, sets the click handlers and sheet callbacks, and then calls initMap
     * last. That way all views exist before the map callback can reach them.
     */
    private void initViews() {
        mDisplayedContentSelector = mView.findViewById(R.id.fragment_map_displayed_items_selector);

        mUpdateDisplayedContentCardView = mView.findViewById(R.id.fragment_map_update_items_card_view);
        mUpdateDisplayedContentCardView.setOnClickListener(this::onDisplayedContentClick);

        mMapContainer = mView.findViewById(R.id.fragment_map_container);

        mFriendsRecyclerView = mView.findViewById(R.id.fragment_map_friends_recycler_view);
        mFriendsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        mPlacesRecyclerView = mView.findViewById(R.id.fragment_map_places_recycler_view);
        mPlacesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        mDevicesRecyclerView = mView.findViewById(R.id.fragment_map_devices_recycler_view);
        mDevicesRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        mMapTypeCardView = mView.findViewById(R.id.fragment_map_type_card_view);
        mMapTypeCardView.setOnClickListener(this::onMapTypeClick);

        mZoomInCardView = mView.findViewById(R.id.fragment_map_zoom_in_card_view);
        mZoomInCardView.setOnClickListener(this::onZoomInClick);

        mZoomOutCardView = mView.findViewById(R.id.fragment_map_zoom_out_card_view);
        mZoomOutCardView.setOnClickListener(this::onZoomOutClick);

        mShowCurrentLocationCardView = mView.findViewById(R.id.fragment_map_show_current_location_card_view);
        mShowCurrentLocationCardView.setOnClickListener(this::onCurrentLocationClick);

        mUserBottomSheet = mView.findViewById(R.id.fragment_map_user_bottom_sheet);
        mUserBottomSheet.setDialogCallback(new UserCallback() {
            @Override
            public void buildRoute(User distanceTo) {
                // The route starts from the own location marker, so this expects mLocationMarker
                // to be set. It ends at the friend's latitude and longitude.
                final Uri intentUri = Uri.parse("http://maps.google.com/maps?saddr=" + mLocationMarker.getPosition().latitude + "," + mLocationMarker.getPosition().longitude + "&daddr=" + distanceTo.latitude + "," + distanceTo.longitude);
                final Intent mapIntent = new Intent(Intent.ACTION_VIEW, intentUri);
                startActivity(mapIntent);
            }

            @Override
            public void update(User user) {
                // A user whose update is unavailable gets the feature dialog and no request is
                // made. Otherwise the location request result goes to UserActionCallback, along
                // with this callback and the user.
                if (user.isUpdateUnavailable()) {
                    FeatureUnavailableDialog featureUnavailableDialog = new FeatureUnavailableDialog();
                    if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                        featureUnavailableDialog.show(getActivity().getSupportFragmentManager(), "ld.f0");
                    }
                    return;
                }

                mViewModel.getLocation(user.id).observe(getViewLifecycleOwner(), new UserActionCallback(this, user, 1));
            }

            @Override
            public void timerFinished(User user) {
                if (getActivity() != null) {
                    TopAlert.showSuccess(getActivity(), getString(R.string.fragment_map_get_location_by_push_success, user.name));
                }
            }

            @Override
            public void editPlaces(User user) {
                // Each navigation action hides the sheet first. It then passes the user as a
                // Serializable under BUNDLE_USER to the next screen.
                mUserBottomSheet.hide();
                Bundle bundle = new Bundle();
                bundle.putSerializable("BUNDLE_USER", user);

                getNavigation().navigate(R.id.action_fragment_map_to_fragment_add_places_to_user, bundle, null);
            }

            @Override
            public void showStatistics(User user) {
                mUserBottomSheet.hide();
                Bundle bundle = new Bundle();
                bundle.putSerializable("BUNDLE_USER", user);

                getNavigation().navigate(R.id.action_fragment_map_to_fragment_location_statistics, bundle, null);
            }

            @Override
            public void showHistory(User user) {
                mUserBottomSheet.hide();
                Bundle bundle = new Bundle();
                bundle.putSerializable("BUNDLE_USER", user);

                getNavigation().navigate(R.id.action_fragment_map_to_fragment_user_location_history, bundle, null);
            }

            @Override
            public void updateTrackingStatus(User user) {
                // The tracking switch result goes to FriendSwitchResultObserver, and the battery
                // notification switch below does the same with its own code.
                mViewModel.updateUserTrackingStatus(user).observe(getViewLifecycleOwner(), new FriendSwitchResultObserver(this, 4));
            }

            @Override
            public void updateLowBatteryNotification(User user) {
                mViewModel.updateBatteryNotifications(user).observe(getViewLifecycleOwner(), new FriendSwitchResultObserver(this, 3));
            }
        });

        mPlaceBottomSheet = mView.findViewById(R.id.fragment_map_place_bottom_sheet);

        mDeviceBottomSheet = mView.findViewById(R.id.fragment_map_device_bottom_sheet);
        mDeviceBottomSheet.setDialogCallback(new DeviceSheetCallback() {
            @Override
            public void buildRoute(Device distanceTo) {
                // Built the same way as the friend route: it starts from the own location marker
                // and ends at the device's coordinates.
                final Uri intentUri = Uri.parse("http://maps.google.com/maps?saddr=" + mLocationMarker.getPosition().latitude + "," + mLocationMarker.getPosition().longitude + "&daddr=" + distanceTo.latitude + "," + distanceTo.longitude);
                final Intent mapIntent = new Intent(Intent.ACTION_VIEW, intentUri);
                startActivity(mapIntent);
            }

            @Override
            public void update(Device device) {
                // The device location result is handled by DeviceSheetObserver, which receives
                // this callback and the device.
                mViewModel.getDeviceLocation(device.id).observe(getViewLifecycleOwner(), new DeviceSheetObserver(this, device));
            }

            @Override
            public void showStatistics(Device device) {
                // Device statistics are not opened. Only an alert is shown.
                TopAlert.showAlert(getActivity(), getString(R.string.fragment_map_device_is_not_available));
            }

            @Override
            public void timerFinished(Device device) {
                if (getActivity() != null) {
                    TopAlert.showSuccess(getActivity(), getString(R.string.fragment_map_get_location_by_push_success, device.getName()));
                }
            }

            @Override
            public void showHistory(Device device) {
                mDeviceBottomSheet.hide();
                Bundle bundle = new Bundle();
                bundle.putSerializable("BUNDLE_DEVICE", device);

                getNavigation().navigate(R.id.action_fragment_map_to_fragment_device_location_history, bundle, null);
            }

            @Override
            public void editNote(Device device) {
                ChangeDeviceNoteDialog editNoteDialog = new ChangeDeviceNoteDialog();
                editNoteDialog.deviceInfo = device;
                // The note dialog reports back through CompositeCallback, which holds this
                // callback and the device.
                editNoteDialog.callback = new CompositeCallback(this, device);
                if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                    editNoteDialog.show(getActivity().getSupportFragmentManager(), "ld.m");
                }
            }

            @Override
            public void removeFromAccount(Device device) {
                RemoveDeviceDialog removeDeviceDialog = new RemoveDeviceDialog();
                removeDeviceDialog.deviceName = device.getName();
                // The removal dialog reports to RemoveDeviceHandler, which holds this callback and
                // the device.
                removeDeviceDialog.listener = new RemoveDeviceHandler(this, device);
                if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                    removeDeviceDialog.show(getActivity().getSupportFragmentManager(), "ld.r0");
                }
            }

            @Override
            public void updatePrimary(Device device) {
                mViewModel.setPrimary(device).observe(getViewLifecycleOwner(), new PrimaryDeviceObserver(this, 4));
            }
        });

        // Runs last, after every view it depends on has been assigned.
        initMap();
    }

    /**
     * Reads the current map type through the map delegate and wraps any RemoteException as
     * RuntimeRemoteException. Normal goes to satellite, satellite to hybrid, and any other type,
     * terrain included, goes back to normal.
     */
    public void onMapTypeClick(View view) {
        if (mGoogleMap != null) {
            int mapType;
            try {
                mapType = mGoogleMap.delegate.getMapType();
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
            // cycle to the next map type
            if (mapType == GoogleMap.MAP_TYPE_NORMAL) {
                mGoogleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            } else if (mapType == GoogleMap.MAP_TYPE_SATELLITE) {
                mGoogleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
            } else {
                mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
        }
    }

    /**
     * Builds a zoom-in camera update directly from the factory delegate, checks that neither the
     * delegate nor the update is null, and applies it through the map delegate. It then
     * re-clusters, because cluster composition depends on the zoom level.
     */
    public void onZoomInClick(View view) {
        if (mGoogleMap != null) {
            ObjectWrapper zoomUpdate;
            try {
                ICameraUpdateFactoryDelegate factoryDelegate = CameraUpdateFactory.delegate;
                Checks.checkNotNull(factoryDelegate, "CameraUpdateFactory is not initialized");
                ObjectWrapper wrapper = factoryDelegate.zoomIn();
                Checks.checkNotNull(wrapper);
                zoomUpdate = wrapper;
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
            try {
                mGoogleMap.delegate.updateCamera(zoomUpdate);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }

        if (mClusterManager != null) {
            mClusterManager.cluster();
        }
    }

    /**
     * Mirrors onZoomInClick with a zoom-out update. Remote failures are wrapped the same way, and
     * it re-clusters afterwards.
     */
    public void onZoomOutClick(View view) {
        if (mGoogleMap != null) {
            ObjectWrapper zoomUpdate;
            try {
                ICameraUpdateFactoryDelegate factoryDelegate = CameraUpdateFactory.delegate;
                Checks.checkNotNull(factoryDelegate, "CameraUpdateFactory is not initialized");
                ObjectWrapper wrapper = factoryDelegate.zoomOut();
                Checks.checkNotNull(wrapper);
                zoomUpdate = wrapper;
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
            try {
                mGoogleMap.delegate.updateCamera(zoomUpdate);
            } catch (RemoteException e) {
                throw new RuntimeRemoteException(e);
            }
        }

        if (mClusterManager != null) {
            mClusterManager.cluster();
        }
    }

    /**
     * Does nothing until the first location has created the marker.
     */
    public void onCurrentLocationClick(View view) {
        if (mLocationMarker != null && mGoogleMap != null) {
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mLocationMarker.getPosition(), DEFAULT_ZOOM));
        }
    }

    /**
     * Re-observes the view model source for the selected category, so the matching onGet handler
     * receives fresh results. If no category matches, nothing happens.
     */
    public void onDisplayedContentClick(View view) {
        if (mDisplayedContentSelector.getSelectedCategory() == MapCategorySelectorView.Category.DEVICES) {
            mViewModel.getDevices().observe(getViewLifecycleOwner(), this::onGetDevices);
        } else if (mDisplayedContentSelector.getSelectedCategory() == MapCategorySelectorView.Category.FRIENDS) {
            mViewModel.getFriends().observe(getViewLifecycleOwner(), this::onGetFriends);
        } else if (mDisplayedContentSelector.getSelectedCategory() == MapCategorySelectorView.Category.PLACES) {
            mViewModel.getPlaces().observe(getViewLifecycleOwner(), this::onGetPlaces);
        }
    }

    @BottomNavAction(elementId = R.id.fragment_bottom_menu_devices)
    public void onContactsClick() {
        getNavigation().navigate(R.id.action_fragment_map_to_fragment_contacts, null, null);
    }

    @BottomNavAction(elementId = R.id.fragment_bottom_menu_qr_code)
    public void onQRCodeClick() {
        getNavigation().navigate(R.id.action_fragment_map_to_fragment_qrcode, null, null);
    }

    @BottomNavAction(elementId = R.id.fragment_bottom_menu_profile)
    public void onProfileClick() {
        getNavigation().navigate(R.id.action_fragment_map_to_fragment_profile, null, null);
    }

    /**
     * Runs only on Android M and later. An app that is already exempt from battery optimisation
     * goes straight to the manufacturer check. Otherwise a dialog offers the exemption request.
     * Below M neither step runs.
     */
    private void checkBatteryPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);

            if (pm.isIgnoringBatteryOptimizations(getContext().getPackageName())) {
                checkSamsungPermissions();
            } else {
                NeedPermissionsDialog needPermissionsDialog = new NeedPermissionsDialog();
                needPermissionsDialog.listener = this::requestIgnoreBatteryOptimizations;
                needPermissionsDialog.permissionType = NeedPermissionsDialog.PermissionType.BATTERY_OPTIMIZATION;
                if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                    needPermissionsDialog.show(getActivity().getSupportFragmentManager(), "ld.p0");
                }
            }
        }
    }

    /**
     * Matches by substring on the lower-cased Build.MANUFACTURER. No flag is kept here, so the
     * dialog appears on every call when it matches.
     */
    private void checkSamsungPermissions() {
        if (Build.MANUFACTURER.toLowerCase().contains("samsung")) {
            NeedPermissionsDialog needPermissionsDialog = new NeedPermissionsDialog();
            needPermissionsDialog.listener = this::openSamsungBatterySettings;
            needPermissionsDialog.permissionType = NeedPermissionsDialog.PermissionType.SAMSUNG_SMART_MANAGER;
            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                needPermissionsDialog.show(getActivity().getSupportFragmentManager(), "ld.p0");
            }
        }
    }

    /**
     * ReviewRequest starts only while the view model reports that the app review has not been
     * shown.
     */
    public final void checkAndShowReview() {
        if (!mViewModel.isAppReviewWasShown()) {
            new ReviewRequest(this).start();
        }
    }

    /**
     * The night style is applied only when the system UI mode is night. Otherwise the map's
     * default style stays. This needs mGoogleMap set, which setupMap guarantees.
     */
    private void onMapStyle() {
        if ((getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            mGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getContext(), R.raw.map_style_night));
        }
    }

    /**
     * Asks only about the GPS provider. When it is disabled, a dialog opens with
     * GpsDisabledCallback bound to this fragment.
     */
    public void checkGpsSettings() {
        LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            GpsDisabledDialog dialog = new GpsDisabledDialog();
            dialog.callback = new GpsDisabledCallback(this);
            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                dialog.show(getActivity().getSupportFragmentManager(), "ld.i0");
            }
        }
    }

    /**
     * Only a success is handled. The first location creates the marker and centres the camera.
     * Later updates only move the marker, so the camera does not follow.
     */
    private void onCurrentLocationReceived(Result<Location> locationResult) {
        if (locationResult.status == Result.SUCCESS) {
            Location location = locationResult.value;
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());

            if (mLocationMarker == null) {
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng);
                // Scales the location drawable to a square whose side is the image_size_xxmedium
                // dimension, without filtering. The cast expects that drawable to be a
                // BitmapDrawable.
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(((BitmapDrawable) ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.location_marker, null)).getBitmap(), getContext().getResources().getDimensionPixelSize(R.dimen.image_size_xxmedium), getContext().getResources().getDimensionPixelSize(R.dimen.image_size_xxmedium), false)));
                mLocationMarker = mGoogleMap.addMarker(markerOptions);

                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM));
            } else {
                mLocationMarker.setPosition(latLng);
            }
        }
    }

    /**
     * Runs once per map, from onMapReady. The cluster manager and renderer have to exist before
     * the listeners and loads that use them. The order of the final steps is: welcome dialog,
     * friends load, location start, push subscription.
     */
    private void setupMap() {
        checkGpsSettings();

        mClusterManager = new ClusterManager<>(getActivity(), mGoogleMap);
        mMarkerRenderer = new ClusterMarkerRenderer(getActivity(), mGoogleMap, mClusterManager);
        mClusterManager.setRenderer(mMarkerRenderer);
        // Marker taps go to the cluster manager, so clusters and items handle their own clicks.
        mGoogleMap.setOnMarkerClickListener(mClusterManager);
        onMapStyle();

        // Re-clusters whenever the camera settles, so the grouping follows the zoom level after
        // any pan or zoom.
        mGoogleMap.setOnCameraIdleListener(() -> mClusterManager.cluster());
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        mDisplayedContentSelector.setListener(new MapCategorySelectorView.Listener() {
            @Override
            public void onCategorySelected(MapCategorySelectorView.Category category) {
                if (category == MapCategorySelectorView.Category.DEVICES) {
                    mViewModel.getDevices().observe(getViewLifecycleOwner(), MapFragment.this::onGetDevices);
                } else if (category == MapCategorySelectorView.Category.FRIENDS) {
                    mViewModel.getFriends().observe(getViewLifecycleOwner(), MapFragment.this::onGetFriends);
                } else if (category == MapCategorySelectorView.Category.PLACES) {
                    mViewModel.getPlaces().observe(getViewLifecycleOwner(), MapFragment.this::onGetPlaces);
                }
            }
        });

        if (!mViewModel.isWelcomeDialogWasShown()) {
            showWelcomeDialog();
            // The flag is set as soon as the dialog is shown, whether or not the user finishes it.
            mViewModel.setWelcomeDialogWasShown(true);
        }

        // Friends are the first data loaded, whatever the selector shows.
        mViewModel.getFriends().observe(getViewLifecycleOwner(), this::onGetFriends);

        requestCurrentLocation();

        subscribeForLocationUpdatedPushes();
    }

    /**
     * Needs coarse and fine location, and on Android Q and later background location too. When all
     * are held, the location service is restarted and observed. Otherwise control goes to
     * checkLocationPermissions, which shows nothing if only background access is missing. Clearing
     * mLocationMarker makes the next success create a new marker and centre the camera.
     */
    private void requestCurrentLocation() {
        mLocationMarker = null;
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            int sdkInt = Build.VERSION.SDK_INT;
            if (sdkInt < Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                Context context = getContext();
                // restart the location service with a fresh result holder
                (LocalLocationService.currentLocation = new MutableLiveData<>()).postValue(Result.loading());
                Intent previousIntent = LocalLocationService.serviceIntent;
                // Stops the earlier service instance before its intent is overwritten.
                if (previousIntent != null) {
                    context.stopService(previousIntent);
                }
                LocalLocationService.serviceIntent = new Intent(context, LocalLocationService.class);
                // On Android O and later, a service started while the app is not in the foreground
                // has to be started as a foreground service.
                if (sdkInt >= Build.VERSION_CODES.O && !AppStateUtils.isInForeground(context)) {
                    ContextCompat.startForegroundService(context, LocalLocationService.serviceIntent);
                } else {
                    context.startService(LocalLocationService.serviceIntent);
                }
                LocalLocationService.currentLocation.observe(getViewLifecycleOwner(), this::onCurrentLocationReceived);
                return;
            }
        }
        checkLocationPermissions();
    }

    /**
     * Opens the system location source settings.
     */
    public void openLocationSettings() {
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * After the explanation dialog, OK runs the foreground check again. That shows the request
     * dialog once more only if access is still missing.
     */
    private void showLocationPermissionsDialog() {
        LocationPermissionsDialog dialog = new LocationPermissionsDialog();
        dialog.callback = new LocationPermissionsCallback(dialog) {
            @Override
            public void onOkButtonClicked() {
                checkLocationPermissions(); // call again permissions request
            }
        };
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            dialog.show(getActivity().getSupportFragmentManager(), "ld.k0");
        }
    }

    /**
     * Shows the request dialog when coarse or fine location is missing. Its button leads to the
     * runtime request.
     */
    private void checkLocationPermissions() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            NeedPermissionsDialog needPermissionsDialog = new NeedPermissionsDialog();
            needPermissionsDialog.listener = this::requestForegroundLocationPermissions;
            needPermissionsDialog.permissionType = NeedPermissionsDialog.PermissionType.LOCATION;
            if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                needPermissionsDialog.show(getActivity().getSupportFragmentManager(), "ld.p0");
            }
        }
    }

    /**
     * The results LiveData from the base class's checkPermissions feeds
     * onLocationPermissionsGranted, the first step of the chain.
     */
    private void requestForegroundLocationPermissions(NeedPermissionsDialog.PermissionType permissionType) {
        checkPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).observe(getViewLifecycleOwner(), result -> onLocationPermissionsGranted(result));
    }

    /**
     * Requests only background location. Its result goes to onLocationPermissionsResult, the
     * second step.
     */
    public void requestBackgroundLocationPermission(NeedPermissionsDialog.PermissionType permissionType) {
        checkPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION).observe(getViewLifecycleOwner(), result -> onLocationPermissionsResult(result));
    }

    /**
     * This is step one of the permission flow. Once foreground access is granted, Android Q and
     * later still ask for background access. Otherwise location starts and the battery checks
     * follow. A refusal shows why the map needs location.
     */
    private void onLocationPermissionsGranted(List<PermissionRequestResult> permissions) {
        if (isPermissionsGranted(permissions)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                NeedPermissionsDialog needPermissionsDialog = new NeedPermissionsDialog();
                needPermissionsDialog.listener = this::requestBackgroundLocationPermission;
                needPermissionsDialog.permissionType = NeedPermissionsDialog.PermissionType.BACKGROUND_LOCATION;
                if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
                    needPermissionsDialog.show(getActivity().getSupportFragmentManager(), "ld.p0");
                }
            } else {
                requestCurrentLocation();
                checkBatteryPermissions();
            }
        } else {
            showLocationPermissionsDialog();
        }
    }

    /**
     * Location starts only when background access was granted. The battery checks follow either
     * way, so a refusal does not stop the chain.
     */
    public void onLocationPermissionsResult(List<PermissionRequestResult> permissions) {
        if (isPermissionsGranted(permissions)) {
            requestCurrentLocation();
        }

        checkBatteryPermissions();
    }

    private void subscribeForLocationUpdatedPushes() {
        // Observed with the view lifecycle, so a recreated view subscribes again and receives the
        // latest push.
        FirebaseService.pushNotifications.observe(getViewLifecycleOwner(), this::onLocationUpdatedPush);
    }

    /**
     * Handles only LOCATION_UPDATED pushes not yet marked shown. The flag stops a push that
     * LiveData delivers again to a new observer from alerting twice. For the id "-1" the push's
     * own name is shown, and friends reload while FRIENDS is selected. Any other id is looked up
     * first, and only a successful lookup marks the push shown.
     */
    void onLocationUpdatedPush(PushNotification push) {
        if (push.type != PushType.LOCATION_UPDATED || push.shown) {
            return;
        }

        String userId = push.userId;
        if (userId.equals("-1")) {
            push.shown = true;
            TopAlert.showAlert(getActivity(), getString(R.string.push_location_updated_title, push.name));
            if (mDisplayedContentSelector.getSelectedCategory() == MapCategorySelectorView.Category.FRIENDS) {
                mViewModel.getFriends().observe(getViewLifecycleOwner(), this::onGetFriends);
            }
        } else {
            mViewModel.getUser(userId).observe(getViewLifecycleOwner(), result -> {
                if (result.status == Result.SUCCESS) {
                    push.shown = true;
                    TopAlert.showAlert(getActivity(), getString(R.string.push_location_updated_title, result.value.name));
                    // The returned old user is what gets stopped in the bottom sheet and removed
                    // from the cluster. Before onGetFriends has made the adapter, the pushed user
                    // stands in for it, as for a user the list lacks.
                    User oldUser = mFriendAdapter != null ? mFriendAdapter.updateUserById(result.value.id, result.value) : result.value;
                    // The timer stops whatever the category. The sheet refresh and marker swap
                    // happen only while friends are on the map, where that marker exists.
                    mUserBottomSheet.stopLocationUpdateTimer(oldUser);
                    if (mDisplayedContentSelector.getSelectedCategory() == MapCategorySelectorView.Category.FRIENDS) {
                        mUserBottomSheet.hide();
                        mUserBottomSheet.showUser(mLocationMarker != null ? mLocationMarker.getPosition() : null, result.value);
                        redrawUserMarker(oldUser, result.value);
                    }
                }
            });
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        TopAlert.showLoading(getActivity(), false);

        mGoogleMap = googleMap;
        setupMap();
    }

    @Override
    public void onResume() {
        // Only calls the superclass.
        super.onResume();
    }

    /**
     * The device sheet's callback. The observers it hands its results to reach the screen through
     * {@code fragment}.
     */
    public class DeviceSheetCallback extends DeviceBottomSheet.BottomSheetCallback {
        public final MapFragment fragment = MapFragment.this;
    }

    /**
     * The friend sheet's callback. The observers it hands its results to reach the screen through
     * {@code fragment}.
     */
    public class UserCallback extends UserBottomSheet.BottomSheetCallback {
        public final MapFragment fragment = MapFragment.this;
    }

    /**
     * WelcomeDialogFragment's host: its buttons navigate from {@code owner}.
     */
    public abstract class WelcomeHost extends WelcomeDialogFragment.Host {
        public final MapFragment owner = MapFragment.this;

        public abstract void openUrlInBrowser(String url);

        public abstract void setUserName(String name);
    }

    /**
     * RatingDialog's listener: the alert it shows ({@code alertResource}) and the screen
     * ({@code outer}) that opens its links.
     */
    public abstract class AlertDialogCallback implements RatingDialog.Callback {
        public final MapFragment outer = MapFragment.this;
        /**
         * The rating dialog's alert result as it was received, kept for the listener's methods.
         */
        public final Result<Alert> alertResource;

        public AlertDialogCallback(Result<Alert> alertResource) {
            this.alertResource = alertResource;
        }

        public abstract void openUrlInBrowser(String url);

        public abstract void openAppMarket();
    }

    /**
     * LocationPermissionsDialog's callback: the screen ({@code outer}) that asks for the
     * permissions and the dialog ({@code dialog}) that shows how they were answered.
     */
    public abstract class LocationPermissionsCallback extends LocationPermissionsDialog.DialogCallback {
        public final MapFragment outer = MapFragment.this;
        public final LocationPermissionsDialog dialog;

        public LocationPermissionsCallback(LocationPermissionsDialog dialog) {
            this.dialog = dialog;
        }

        public abstract void onOkButtonClicked();
    }
}
