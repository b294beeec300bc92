/*
 * Shows a screen that creates a new place or edits an existing one. Edit mode applies when a
 * serialized place arrives under "BUNDLE_PLACE" in the arguments. The view is inflated and a map
 * child fragment is attached. Once the map is ready, fillViews sets the texts, the radius and a
 * draggable marker, and attaches either the create or the update handler to the confirm button.
 * mPlaceRadius and mPlaceLocationMarker are shared by the seek bar, the drag listener and
 * drawCircle, so the radius circle follows both. On confirm, an icon with no url is uploaded
 * first, and the returned value becomes the icon for the create or update call, each observed
 * through the view model's LiveData.
 */
package find.my.device.presentation.ui.add_edit_place;

import app.device.sync.Result;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import dialogs.ChoosePhotoDialog;

import find.my.device.R;
import find.my.device.presentation.ui._base.BaseFragment;
import find.my.device.presentation.ui._base.PermissionRequestResult;
import find.my.device.presentation.views.top_alert.TopAlert;

import places.ChipItem;

import users.User;

import java.io.File;
import java.util.List;

import utils.FileUtils;

/**
 * Add edit place fragment
 *
 */
public class AddEditPlaceFragment extends BaseFragment implements OnMapReadyCallback {
    public static final String TAG = AddEditPlaceFragment.class.getName();

    /**
     * Zoom level used when the camera centres on the marker in drawPlaceMarker.
     */
    private static final int DEFAULT_ZOOM = 15;

    private AddEditPlaceViewModel mViewModel;

    private View mView;
    private ImageView mBackImageView;
    private TextView mTitleTextView;
    private Button mConfirmButton;
    private EditText mPlaceNameEditText;
    private RecyclerView mPlaceIconsRecyclerView;
    private PlaceIconAdapter mPlaceIconAdapter;
    private TextView mRadiusTextView;
    private SeekBar mRadiusSeekBar;

    // Maps
    private GoogleMap mGoogleMap;
    private Circle mPlaceRadiusCircle;
    private Marker mPlaceLocationMarker;
    /**
     * Radius in meters, kept between 400 and 2000 by the seek bar offset. It is read by drawCircle
     * and captured by the confirm handlers.
     */
    private int mPlaceRadius;

    /**
     * Stays null in add mode; otherwise it is the place being edited, taken from the arguments in
     * onCreateView.
     */
    private ChipItem mPlace = null;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_add_edit_place, container, false);

        // Get arguments
        if (getArguments() != null && !getArguments().isEmpty()) {
            if (getArguments().getSerializable("BUNDLE_PLACE") != null) {
                mPlace = (ChipItem) getArguments().getSerializable("BUNDLE_PLACE");
            }
        }
        mViewModel = new ViewModelProvider(this).get(AddEditPlaceViewModel.class);
        // Runs after inflation because every lookup in initViews goes through mView.
        initViews();
        return mView;
    }

    /**
     * Init views
     */
    private void initViews() {
        mBackImageView = mView.findViewById(R.id.fragment_add_edit_place_back_image_view);
        mBackImageView.setOnClickListener(this::handleBackPressed);
        mTitleTextView = mView.findViewById(R.id.fragment_add_edit_place_title_text_view);
        mConfirmButton = mView.findViewById(R.id.fragment_add_edit_place_confirm_button);
        mPlaceNameEditText = mView.findViewById(R.id.fragment_add_edit_place_name_edit_text);

        mPlaceIconsRecyclerView = mView.findViewById(R.id.fragment_add_edit_place_icons_recycler_view);
        mPlaceIconsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        mRadiusTextView = mView.findViewById(R.id.fragment_add_edit_place_radius_current_text_view);
        mRadiusSeekBar = mView.findViewById(R.id.fragment_add_edit_place_radius_seek_bar);
        // Progress runs from 0 to 1600. Adding 400 in the listener gives radii from 400 to 2000
        // meters.
        mRadiusSeekBar.setMax(1600);
        mRadiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 400 gives 800 m. This runs for programmatic setProgress calls
                // in fillViews as well as for user drags.
                mPlaceRadius = mRadiusSeekBar.getProgress() + 400;
                mRadiusTextView.setText(getString(R.string.fragment_add_edit_place_radius_current, String.valueOf(mPlaceRadius)));
                // Before the map is ready no marker exists, so drawCircle only records the radius.
                drawCircle(mPlaceRadius);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) { }
        });

        // Init map
        initMap();
    }

    /**
     * Init map
     */
    private void initMap() {
        // The map fragment is created in code and placed through the child fragment manager, so it
        // lives inside this fragment's container and lifecycle.
        SupportMapFragment supportMapFragment = new SupportMapFragment();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_add_edit_place_map_container, supportMapFragment);
        fragmentTransaction.commit();
        // onMapReady is called later, and it is the only caller of fillViews. Place data, the
        // marker and the confirm listener are therefore set only once the map exists.
        supportMapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mGoogleMap.getUiSettings().setZoomControlsEnabled(false);
        // Dark map style in night mode
        if ((getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            mGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getContext(), R.raw.map_style_night));
        }
        fillViews();
    }

    /**
     * Fill views
     */
    private void fillViews() {
        if (mPlace != null) {
            // Edit mode
            mTitleTextView.setText(mPlace.name);
            mConfirmButton.setText(R.string.fragment_add_edit_place_save);
            mPlaceNameEditText.setText(mPlace.name);
            // The radius is assigned directly, then mapped back to progress by subtracting 400.
            // For example, a 1000 m place gives progress 600, which the listener turns back into
            // 1000.
            mPlaceRadius = mPlace.radius;
            mRadiusSeekBar.setProgress(mPlaceRadius - 400);

            drawPlaceMarker(mPlace.getPosition());
            mConfirmButton.setOnClickListener(this::onConfirmUpdateClick);
        } else {
            // Add mode
            mTitleTextView.setText(R.string.fragment_add_edit_place_add_title);
            mConfirmButton.setText(R.string.fragment_add_edit_place_create);
            // Progress 400 yields a default radius of 800 m through the listener. It is set before
            // drawPlaceMarker so the first circle is drawn at that size.
            mRadiusSeekBar.setProgress(400);

            // The view model falls back to (0.0, 0.0) when no last position is saved.
            drawPlaceMarker(mViewModel.getLastPosition());
            mConfirmButton.setOnClickListener(this::onConfirmCreateClick);
        }

        // An existing photo URL preselects that icon in the adapter. The value stays null when
        // adding or when the place has no photo.
        String selected = null;
        if (mPlace != null && mPlace.photoUrl != null && !mPlace.photoUrl.isEmpty()) {
            selected = mPlace.photoUrl;
        }
        mPlaceIconAdapter = new PlaceIconAdapter(selected);
        // Choosing to add an icon opens the photo dialog. Its result flows back through the
        // permission checks into addGalleryIcon or addCameraIcon.
        mPlaceIconAdapter.setActionListener(this::showChoosePhotoDialog);
        mPlaceIconsRecyclerView.setAdapter(mPlaceIconAdapter);
    }

    /**
     * Handle back button clicked
     * @param view View
     */
    private void handleBackPressed(View view) {
        getNavigation().popBackStack();
    }

    /**
     * Draw place marker and circle to map
     * @param position Center position LatLng
     */
    private void drawPlaceMarker(LatLng position) {
        // Callers can run before onMapReady, so the method does nothing until the map exists.
        if (mGoogleMap == null) {
            return;
        }
        // Clearing removes any earlier marker and circle, so repeated calls leave exactly one of
        // each on the map.
        mGoogleMap.clear();
        // The drawable is cast to BitmapDrawable, so the marker resource must be a bitmap for this
        // to succeed.
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(((BitmapDrawable) ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.location_marker, null)).getBitmap());

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(position);
        markerOptions.icon(markerIcon);
        // The marker is draggable, and the listener below moves the circle with it.
        markerOptions.draggable(true);
        mPlaceLocationMarker = mGoogleMap.addMarker(markerOptions);

        drawCircle(mPlaceRadius);

        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, DEFAULT_ZOOM));
        mGoogleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDrag(Marker marker) {
                // Both during and after a drag, the stored marker is refreshed and the circle
                // redrawn at the current radius. The confirm handlers then read the dragged
                // position.
                mPlaceLocationMarker = marker;
                drawCircle(mPlaceRadius);
            }

            @Override
            public void onMarkerDragStart(Marker marker) { }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                mPlaceLocationMarker = marker;
                drawCircle(mPlaceRadius);
            }
        });
    }

    /**
     * Draw radius circle to map
     * @param radius int meters
     */
    private void drawCircle(int radius) {
        // The radius is stored so later redraws and the confirm handlers use it. The previous
        // circle is removed first, so only one circle remains.
        mPlaceRadius = radius;
        if (mPlaceRadiusCircle != null) {
           mPlaceRadiusCircle.remove();
        }
        // Without a marker there is no centre, so nothing is drawn.
        if (mPlaceLocationMarker != null) {
            CircleOptions circleOptions = new CircleOptions();
            circleOptions.center(mPlaceLocationMarker.getPosition());
            circleOptions.radius(mPlaceRadius);
            circleOptions.strokeColor(getContext().getResources().getColor(R.color.accent));
            circleOptions.fillColor(getContext().getResources().getColor(R.color.accent_transparent));
            circleOptions.strokeWidth(2);
            mPlaceRadiusCircle = mGoogleMap.addCircle(circleOptions);
        }
    }

    /**
     * Open photo dialog for add icon
     */
    public void showChoosePhotoDialog() {
        ChoosePhotoDialog choosePhotoDialog = new ChoosePhotoDialog();
        // The gallery and camera choices each start their own permission check before any photo is
        // taken.
        choosePhotoDialog.listener = new ChoosePhotoDialog.PhotoChooserListener() {
            @Override
            public void onGalleryClick() {
                checkStoragePermissions();
            }

            @Override
            public void onCameraClick() {
                checkCameraPermissions();
            }
        };
        // The dialog is shown only while the fragment is attached to an activity with a fragment
        // manager.
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null) {
            choosePhotoDialog.show(getActivity().getSupportFragmentManager(), "ld.s");
        }
    }

    /**
     * Check permissions for use gallery
     */
    private void checkStoragePermissions() {
        // The permission LiveData is observed with the view lifecycle owner, so the observer is
        // dropped when the view is destroyed.
        checkPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                .observe(getViewLifecycleOwner(), this::handleStoragePermissions);
    }

    /**
     * Check permissions for use camera
     */
    private void checkCameraPermissions() {
        checkPermissions(android.Manifest.permission.CAMERA)
                .observe(getViewLifecycleOwner(), this::handleCameraPermissionsResult);
    }

    /**
     * Handle use storage permissions result
     * @param permissionRequestResults List<PermissionRequestResult>
     */
    private void handleStoragePermissions(List<PermissionRequestResult> permissionRequestResults) {
        // If the permission is not granted, nothing happens and no photo is requested.
        if (isPermissionsGranted(permissionRequestResults)) {
            getPhotoFromGallery().observe(getViewLifecycleOwner(), this::addGalleryIcon);
        }
    }

    /**
     * Add icon from gallery
     *
     * @param file image file
     */
    private void addGalleryIcon(File file) {
        Bitmap bitmap = null;
        try {
            // BitmapFactory.decodeFile returns null when the file cannot be decoded. A thrown
            // exception also leaves the bitmap null, and the adapter receives that value.
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mPlaceIconAdapter.addIcon(bitmap);
        // The file URI is stored on the adapter's selected icon. When that icon has no url, the
        // confirm handlers upload the file from this URI.
        mPlaceIconAdapter.getSelectedIcon().uri = Uri.fromFile(file);
    }

    /**
     * Handle use camera permissions result
     * @param permissionRequestResults List<PermissionRequestResult>
     */
    public void handleCameraPermissionsResult(List<PermissionRequestResult> permissionRequestResults) {
        if (isPermissionsGranted(permissionRequestResults)) {
            getPhotoFromCamera().observe(getViewLifecycleOwner(), this::addCameraIcon);
        }
    }

    /**
     * Add icon from camera
     *
     * @param file image file
     */
    private void addCameraIcon(File file) {
        // Same flow as addGalleryIcon, but for a photo returned by the camera.
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mPlaceIconAdapter.addIcon(bitmap);
        mPlaceIconAdapter.getSelectedIcon().uri = Uri.fromFile(file);
    }

    /**
     * Create place button click listener
     * @param view View
     */
    public void onConfirmCreateClick(View view) {
        // Name, position and radius are captured at click time and passed into the upload
        // callback. Edits or drags made while the upload runs therefore do not change what gets
        // saved.
        String placeName = mPlaceNameEditText.getText().toString();
        double lat = mPlaceLocationMarker.getPosition().latitude;
        double lng = mPlaceLocationMarker.getPosition().longitude;
        int radius = mPlaceRadius;

        // The checks run in order. An empty name shows an error and stops. Otherwise an icon
        // without a url is uploaded before the place is created, and an icon with a url is used
        // directly.
        if (mPlaceNameEditText.getText().toString().isEmpty()) {
            TopAlert.showError(getActivity(), getString(R.string.fragment_add_edit_place_name_error));
        }
        else if (mPlaceIconAdapter.getSelectedIcon().url == null || mPlaceIconAdapter.getSelectedIcon().url.isEmpty()) {
            // Upload icon first
            mViewModel.uploadFile(FileUtils.getFileFromUri(getContext(), mPlaceIconAdapter.getSelectedIcon().uri))
                    .observe(getViewLifecycleOwner(), result -> handleUploadedCreate(placeName, lat, lng, radius, result));
        }
        else {
            // Create place without uploading icon
            mViewModel.createPlace(placeName, mPlaceIconAdapter.getSelectedIcon().url, lat, lng, radius)
                    .observe(getViewLifecycleOwner(), this::onCreateResult);
        }
    }

    /**
     * Handle created result
     * @param result Result
     */
    public void onCreateResult(Result<String> result) {
        // SUCCESS and ERROR are handled; other statuses are ignored, so the
        // observer waits for a later value.
        if (result.status == Result.SUCCESS) {
            // "BUNDLE_USER" is optional. When it is present, result.value, the new place's id,
            // links that user to the place before leaving this screen.
            if (getArguments() != null && !getArguments().isEmpty() && getArguments().getSerializable("BUNDLE_USER") != null) {
                User user = (User) getArguments().getSerializable("BUNDLE_USER");
                mViewModel.addUserToPlace(user.id, result.value)
                        .observe(getViewLifecycleOwner(), addUserResult -> onCreateWithUserResult(user, addUserResult));
            } else {
                TopAlert.showSuccess(getActivity(), getString(R.string.fragment_add_edit_place_create_success));
                // Without a user to link, the screen closes right after the success message.
                getNavigation().popBackStack();
            }
        } else if (result.status == Result.ERROR) {
            TopAlert.showError(getActivity(), result.message);
        }
    }

    /**
     * Handle add user to place result
     * @param user User
     * @param result Result
     */
    public void onCreateWithUserResult(User user, Result result) {
        // Success is shown and the map opened for both SUCCESS and ERROR, since the place itself
        // already exists.
        if (result.status == Result.SUCCESS || result.status == Result.ERROR) {
            TopAlert.showSuccess(getActivity(), getString(R.string.fragment_add_edit_place_create_success));
            Bundle bundle = new Bundle();
            // The map screen is opened with the linked user's id.
            bundle.putString("BUNDLE_USER_ID", user.id);
            getNavigation().navigate(R.id.fragment_map, bundle, null);
        }
    }

    /**
     * Handle place uploaded and create place after
     * @param result Result<String>
     */
    private void handleUploadedCreate(String placeName, double lat, double lng, int radius, Result<String> result) {
        if (result.status == Result.SUCCESS) {
            // On success, result.value from the upload becomes the icon argument of createPlace.
            mViewModel.createPlace(placeName, result.value, lat, lng, radius)
                    .observe(getViewLifecycleOwner(), this::onCreateResult);

        } else if (result.status == Result.ERROR) {
            TopAlert.showError(getActivity(), result.message);
        }
    }

    /**
     * Update button click listener
     * @param view View
     */
    public void onConfirmUpdateClick(View view) {
        String placeName = mPlaceNameEditText.getText().toString();
        double lat = mPlaceLocationMarker.getPosition().latitude;
        double lng = mPlaceLocationMarker.getPosition().longitude;
        int radius = mPlaceRadius;

        // Same ordering as onConfirmCreateClick: a name error first, then an upload when the icon
        // has no url, otherwise a direct update.
        if (mPlaceNameEditText.getText().toString().isEmpty()) {
            TopAlert.showError(getActivity(), getString(R.string.fragment_add_edit_place_name_error));
        }
        // Check icon changed
        else if (mPlaceIconAdapter.getSelectedIcon().url == null || mPlaceIconAdapter.getSelectedIcon().url.isEmpty()) {
            // Upload icon first
            mViewModel.uploadFile(FileUtils.getFileFromUri(getContext(), mPlaceIconAdapter.getSelectedIcon().uri))
                    .observe(getViewLifecycleOwner(), result -> onUpdateUploaded(placeName, lat, lng, radius, result));
        }
        else {
            // Update place without uploading icon
            mViewModel.updatePlace(mPlace.id, placeName, mPlaceIconAdapter.getSelectedIcon().url, lat, lng, radius)
                    .observe(getViewLifecycleOwner(), this::onUpdateResult);
        }
    }

    /**
     * Handle uploaded icon and update place
     * @param result Result<String>
     */
    private void onUpdateUploaded(String placeName, double lat, double lng, int radius, Result<String> result) {
        if (result.status == Result.SUCCESS) {
            // The uploaded value replaces the icon. The place id still comes from mPlace.
            mViewModel.updatePlace(mPlace.id, placeName, result.value, lat, lng, radius)
                    .observe(getViewLifecycleOwner(), this::onUpdateResult);

        } else if (result.status == Result.ERROR) {
            TopAlert.showError(getActivity(), result.message);
        }
    }

    /**
     * Handle update result
     * @param result Result
     */
    public void onUpdateResult(Result result) {
        // Success shows a message and closes the screen. Error shows the message, and any other
        // status is ignored.
        if (result.status == Result.SUCCESS) {
            TopAlert.showSuccess(getActivity(), getString(R.string.fragment_add_edit_place_update_success));
            getNavigation().popBackStack();
        }
        else if (result.status == Result.ERROR) {
            TopAlert.showError(getActivity(), result.message);
        }
    }
}
