/*
 * Shows one device's details in a bottom sheet inflated into this CoordinatorLayout: photo, name,
 * geocoded address, last time, battery, accuracy, distance to route and the primary flag.
 * showDevice is the entry point: it stores the device, fills every row, collapses the sheet and
 * installs click listeners. Each listener passes the stored device to the BottomSheetCallback
 * given to setDialogCallback, so the callback has to be set before the user can tap. Location
 * refresh is tracked per device id with countdown timers, and a shared spinning animation on the
 * update icon follows only the device on show, so showDevice must run before
 * startLocationUpdateTimer or stopLocationUpdateTimer.
 */
package find.my.device.presentation.ui.map;

import android.content.Context;
import android.graphics.PorterDuff;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import devices.Device;

import find.my.device.R;
import find.my.device.data.api.CallHandler;

import io.reactivex.rxjava3.core.Single;

import java.util.HashMap;
import java.util.List;

public class DeviceBottomSheet extends CoordinatorLayout {

    /**
     * One rotation shared by every instance: a full counter-clockwise turn around the view's
     * centre. The static block makes it linear, endless and 1.5 seconds per turn.
     */
    private static RotateAnimation mRotateAnimation = new RotateAnimation(0f, -360f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);

    static {
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setDuration(1500);
    }

    private View mRoot;
    private BottomSheetBehavior mBottomSheetBehavior;
    private ImageView mPhotoImageView;
    private ImageView mEditNoteImageView;
    private TextView mNameTextView;
    private TextView mAddressTextView;
    private TextView mLastTimeTextView;
    private ImageView mUpdateImageView;
    private ImageView mBatteryImageView;
    private TextView mBatteryDescriptionTextView;
    private TextView mAccuracyDescriptionTextView;
    private TextView mSpeedDescriptionTextView;
    private CardView mBuildRouteCardView;
    private TextView mBuildRouteDescriptionTextView;
    private CardView mStatisticsCardView;
    private CardView mHistoryCardView;
    private SwitchCompat mIsPrimarySwitch;
    private Button mRemoveFromAccountButton;

    /**
     * The device last passed to showDevice. The click handlers, getDistance and the timer methods
     * all read it.
     */
    private Device mDevice;
    private boolean mIsCurrentDevice = false;
    private BottomSheetCallback mBottomSheetCallback = null;
    /**
     * Running update timers keyed by device id, so several devices can be updating at once while
     * only one is on show. An entry is removed when its timer is stopped or finishes.
     */
    private HashMap<String, CountDownTimer> mDeviceTimerHashMap = new HashMap<>();
    private Geocoder mGeocoder;

    public DeviceBottomSheet(Context context) {
        super(context);
        initView(context);
    }

    public DeviceBottomSheet(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DeviceBottomSheet(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * A class with empty methods rather than an interface, so a caller overrides only the actions
     * it handles and the rest do nothing.
     */
    public static class BottomSheetCallback {
        public void showStatistics(Device device) {
        }

        public void update(Device device) {
        }

        public void updatePrimary(Device device) {
        }

        public void timerFinished(Device device) {
        }

        public void editNote(Device device) {
        }

        public void removeFromAccount(Device device) {
        }

        public void buildRoute(Device device) {
        }

        public void showHistory(Device device) {
        }
    }

    /**
     * Returns the straight-line distance to the shown device in kilometres, rounded to two
     * decimals, or an empty string with no current position. distanceTo gives metres, so 1234.5 m
     * becomes 1.2345 km, then 123.45, which rounds to 123, giving "1.23".
     */
    private String getDistance(LatLng currentPosition) {
        if (currentPosition == null) return "";

        Location currentLocation = new Location("Current position");
        currentLocation.setLatitude(currentPosition.latitude);
        currentLocation.setLongitude(currentPosition.longitude);

        Location deviceLocation = new Location(mDevice.getName());
        deviceLocation.setLatitude(mDevice.latitude);
        deviceLocation.setLongitude(mDevice.longitude);

        double distance = currentLocation.distanceTo(deviceLocation) * 0.001;
        return String.valueOf(Math.round(distance * 100.0) / 100.0);
    }

    /**
     * Rebinds the whole sheet for one device; every call replaces the listeners set by the
     * previous one. The lambdas capture currentPosition from this call.
     */
    public void showDevice(@Nullable LatLng currentPosition, Device device, boolean isCurrentDevice) {
        mDevice = device;
        mIsCurrentDevice = isCurrentDevice;

        Glide.with(this)
                .asDrawable()
                .load(mDevice.photoUrl)
                .e()
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_profile)
                        .transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                .into(mPhotoImageView);

        mEditNoteImageView.setOnClickListener(view -> onEditNoteClick(this, view));

        mNameTextView.setText(mDevice.getName());
        mNameTextView.setEllipsize(TextUtils.TruncateAt.END);
        mNameTextView.postInvalidate();

        // Geocoding runs off the UI thread; the address row is filled in when the answer comes,
        // if the sheet still shows this device.
        Single<String> addressLookup = Single.fromCallable(() -> {
            String addressTextValue = null;

            // With no position, the lookup returns the no-location text instead of querying the
            // geocoder.
            if (device.getPosition() != null) {
                try {
                    // Only the first result's first address line is used.
                    List<Address> addressList = mGeocoder.getFromLocation(device.latitude, device.longitude, 1);
                    // An empty result or a null or empty first line leaves the value null, which
                    // becomes "" below and hides the address row.
                    if (!addressList.isEmpty()) {
                        if (addressList.get(0) != null && addressList.get(0).getAddressLine(0) != null && !addressList.get(0).getAddressLine(0).isEmpty()) {
                            addressTextValue = addressList.get(0).getAddressLine(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Geocoding failed, show the same text as for a missing position
                    addressTextValue = getContext().getString(R.string.bottom_sheet_device_no_location);
                }
            } else {
                addressTextValue = getContext().getString(R.string.bottom_sheet_device_no_location);
            }
            // An RxJava 3 Single cannot emit null, so a missing address is passed on as an empty
            // string.
            return addressTextValue == null ? "" : addressTextValue;
        });
        new CallHandler<String>().addOnSuccessListener(addressTextValue -> {
            // Reference check: if showDevice ran again for another device before this lookup
            // finished, the late answer is dropped so it can't overwrite the newer device's
            // address.
            if (mDevice != device) return;
            if (addressTextValue != null && !addressTextValue.isEmpty()) {
                mAddressTextView.setVisibility(VISIBLE);
                mAddressTextView.setText(addressTextValue);
                mAddressTextView.setEllipsize(TextUtils.TruncateAt.END);
                mAddressTextView.postInvalidate();
            } else {
                mAddressTextView.setVisibility(GONE);
            }
        }).callApi(addressLookup);

        mLastTimeTextView.setText(mDevice.getLastTime());
        mLastTimeTextView.setEllipsize(TextUtils.TruncateAt.END);
        mLastTimeTextView.postInvalidate();

        mUpdateImageView.setOnClickListener(view -> onUpdateClick(this, view));
        // Follows the device's own locationUpdating flag, so reopening the sheet for a device
        // already updating keeps the spinner.
        setLocationUpdateAnimation(mDevice.locationUpdating);

        mBatteryDescriptionTextView.setText(mDevice.battery + "%");

        // Battery buckets: 90–100 full, 70–89 high, 30–69 medium, 0–29 low. For example, 85 takes
        // the high icon and colour. A value outside 0–100 leaves the icon as it was.
        if (mDevice.battery >= 90 && mDevice.battery <= 100) {
            mBatteryImageView.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_battery_full));
            mBatteryImageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.battery_full), PorterDuff.Mode.SRC_IN);
        } else if (mDevice.battery >= 70 && mDevice.battery < 90) {
            mBatteryImageView.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_battery_high));
            mBatteryImageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.battery_high), PorterDuff.Mode.SRC_IN);
        } else if (mDevice.battery >= 30 && mDevice.battery < 70) {
            mBatteryImageView.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_battery_medium));
            mBatteryImageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.battery_medium), PorterDuff.Mode.SRC_IN);
        } else if (mDevice.battery >= 0 && mDevice.battery < 30) {
            mBatteryImageView.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_battery_low));
            mBatteryImageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.battery_low), PorterDuff.Mode.SRC_IN);
        }

        // Accuracy may be null. A negative value is shown as undefined, the same as null.
        if (mDevice.accuracy != null && mDevice.accuracy >= 0) {
            mAccuracyDescriptionTextView.setText(getContext().getString(R.string.bottom_sheet_device_accuracy_description, String.valueOf(mDevice.accuracy)));
        } else {
            mAccuracyDescriptionTextView.setText(getContext().getString(R.string.bottom_sheet_device_accuracy_undefined));
        }

        mSpeedDescriptionTextView.setText(getContext().getString(R.string.bottom_sheet_device_speed_undefined));

        // Forwards the route request only when both positions are known; otherwise the tap does
        // nothing.
        mBuildRouteCardView.setOnClickListener(view -> {
            if (currentPosition != null && mDevice.getPosition() != null)
                mBottomSheetCallback.buildRoute(mDevice);
        });

        if (currentPosition != null && mDevice.getPosition() != null) {
            mBuildRouteDescriptionTextView.setText(getContext().getString(R.string.bottom_sheet_device_build_route_description, getDistance(currentPosition)));
        } else {
            mBuildRouteDescriptionTextView.setText(getContext().getString(R.string.bottom_sheet_device_build_route_undefined));
        }

        // The collapsed sheet peeks down to the top of the route card, so the rows above it stay
        // visible.
        mBottomSheetBehavior.setPeekHeight(mBuildRouteCardView.getTop());
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        mStatisticsCardView.setOnClickListener(view -> onStatisticsClick(this, view));

        mHistoryCardView.setOnClickListener(view -> onHistoryClick(this, view));

        // The listener is removed before setChecked so that showing a device does not fire
        // onPrimaryCheckedChanged and report a change the user never made.
        mIsPrimarySwitch.setOnCheckedChangeListener(null);
        mIsPrimarySwitch.setChecked(mDevice.primary);
        // A device that is already primary gets a disabled switch, so the user can only turn the
        // flag on, never off.
        mIsPrimarySwitch.setEnabled(!mDevice.primary);
        mIsPrimarySwitch.setOnCheckedChangeListener((button, checked) -> onPrimaryCheckedChanged(this, button, checked));

        // The device marked as current cannot remove itself: the button is hidden and its listener
        // cleared.
        if (mIsCurrentDevice) {
            mRemoveFromAccountButton.setVisibility(GONE);
            mRemoveFromAccountButton.setOnClickListener(null);
        } else {
            mRemoveFromAccountButton.setVisibility(VISIBLE);
            mRemoveFromAccountButton.setOnClickListener(view -> onRemoveFromAccountClick(this, view));
        }
    }

    /**
     * Marks the device as updating and starts a new 20-second timer stored under its id. The
     * spinner only starts if this is the device on show.
     */
    public void startLocationUpdateTimer(Device device) {
        device.locationUpdating = true;
        CountDownTimer countDownTimer = getDeviceTimer(device);
        countDownTimer.start();
        mDeviceTimerHashMap.put(device.id, countDownTimer);

        if (device.id.equals(mDevice.id)) setLocationUpdateAnimation(true);
    }

    /**
     * Clears the updating flag and cancels and removes the device's timer if there is one; a
     * device with no timer is simply skipped. It is also called by the timer itself when it runs
     * out.
     */
    public void stopLocationUpdateTimer(Device device) {
        device.locationUpdating = false;
        if (mDeviceTimerHashMap.get(device.id) != null) {
            mDeviceTimerHashMap.get(device.id).cancel();
            mDeviceTimerHashMap.remove(device.id);
        }

        if (device.id.equals(mDevice.id)) setLocationUpdateAnimation(false);
    }

    // Location update is given up after 20 seconds
    private CountDownTimer getDeviceTimer(Device device) {
        // Runs for 20 000 ms with a 1 000 ms tick. onTick does nothing, so only onFinish matters.
        return new CountDownTimer(20000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Stopping first clears the flag and the map entry before the callback hears that
                // the update timed out.
                stopLocationUpdateTimer(device);
                mBottomSheetCallback.timerFinished(device);
            }
        };
    }

    /**
     * Inflates the layout into this view and finds every child once. BottomSheetBehavior.from
     * throws if the sheet layout does not carry a BottomSheetBehavior inside a CoordinatorLayout.
     */
    private void initView(Context context) {
        mRoot = inflate(context, R.layout.bottom_sheet_device, this);
        mBottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet_device_layout));

        mGeocoder = new Geocoder(getContext());
        mPhotoImageView = findViewById(R.id.bottom_sheet_device_photo_image_view);
        mEditNoteImageView = findViewById(R.id.bottom_sheet_device_edit_note_image_view);
        mNameTextView = findViewById(R.id.bottom_sheet_device_name_text_view);
        mAddressTextView = findViewById(R.id.bottom_sheet_device_address_text_view);
        mLastTimeTextView = findViewById(R.id.bottom_sheet_device_last_time_text_view);
        mUpdateImageView = findViewById(R.id.bottom_sheet_device_update_image_view);
        mBatteryImageView = findViewById(R.id.bottom_sheet_device_battery_image_view);
        mBatteryDescriptionTextView = findViewById(R.id.bottom_sheet_device_battery_description_text_view);
        mAccuracyDescriptionTextView = findViewById(R.id.bottom_sheet_device_accuracy_description_text_view);
        mSpeedDescriptionTextView = findViewById(R.id.bottom_sheet_device_speed_description_text_view);
        mBuildRouteCardView = findViewById(R.id.bottom_sheet_device_build_route_card_view);
        mBuildRouteDescriptionTextView = findViewById(R.id.bottom_sheet_device_build_route_description_text_view);
        mStatisticsCardView = findViewById(R.id.bottom_sheet_device_statistics_card_view);
        mHistoryCardView = findViewById(R.id.bottom_sheet_device_history_card_view);
        mIsPrimarySwitch = findViewById(R.id.bottom_sheet_device_is_primary_switch);
        mRemoveFromAccountButton = findViewById(R.id.bottom_sheet_device_remove_from_account_button);
    }

    /**
     * While updating, the icon spins, turns grey and ignores taps, so no new update can be asked
     * for. Otherwise the animation is cleared, the accent tint restored and taps allowed again.
     */
    private void setLocationUpdateAnimation(boolean currentDeviceUpdating) {
        if (currentDeviceUpdating) {
            mUpdateImageView.startAnimation(mRotateAnimation);
            mUpdateImageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.inactive_dark), PorterDuff.Mode.SRC_IN);
            mUpdateImageView.setClickable(false);
        } else {
            mUpdateImageView.setAnimation(null);
            mUpdateImageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.accent), PorterDuff.Mode.SRC_IN);
            mUpdateImageView.setClickable(true);
        }
    }

    /**
     * The null check covers a call made before initView has set the behaviour.
     */
    public void hide() {
        if (mBottomSheetBehavior != null)
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    public void setDialogCallback(BottomSheetCallback bottomSheetCallback) {
        mBottomSheetCallback = bottomSheetCallback;
    }

    /**
     * Disables the switch once checked and sets primary on the shown Device object itself before
     * notifying the callback.
     */
    public static void onPrimaryCheckedChanged(DeviceBottomSheet sheet, CompoundButton view, boolean checked) {
        sheet.mIsPrimarySwitch.setEnabled(!checked);
        sheet.mDevice.primary = checked;
        sheet.mBottomSheetCallback.updatePrimary(sheet.mDevice);
    }

    /**
     * These static handlers take the sheet as a parameter and read sheet.mDevice at click time, so
     * they act on whichever device showDevice bound last.
     */
    public static void onStatisticsClick(DeviceBottomSheet sheet, View view) {
        sheet.mBottomSheetCallback.showStatistics(sheet.mDevice);
    }

    public static void onUpdateClick(DeviceBottomSheet sheet, View view) {
        sheet.mBottomSheetCallback.update(sheet.mDevice);
    }

    public static void onEditNoteClick(DeviceBottomSheet sheet, View view) {
        sheet.mBottomSheetCallback.editNote(sheet.mDevice);
    }

    public static void onRemoveFromAccountClick(DeviceBottomSheet sheet, View view) {
        sheet.mBottomSheetCallback.removeFromAccount(sheet.mDevice);
    }

    public static void onHistoryClick(DeviceBottomSheet sheet, View view) {
        sheet.mBottomSheetCallback.showHistory(sheet.mDevice);
    }
}
