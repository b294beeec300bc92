/*
 * A bottom sheet that shows one User: photo, online state, address, last time, battery, accuracy,
 * speed, route distance, places and two switches. showUser rebinds every view and listener for the
 * given user, and each user action is passed to the BottomSheetCallback set through
 * setDialogCallback. A separate 20-second CountDownTimer per user id marks a location update in
 * progress and spins the refresh icon while that user is shown. On timeout it clears the flag and
 * reports timerFinished. setDialogCallback must run before any click or timer finish, and showUser
 * before startLocationUpdateTimer, because both fields are read without a null check there.
 */
package find.my.device.presentation.ui.map;

import android.content.Context;
import android.content.res.ColorStateList;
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import nd.ChipClickListener;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import dialogs.BottomSheetClickListener;
import dialogs.SearchUserClickListener;

import androidx.core.content.ContextCompat;

import de.hdodenhof.circleimageview.CircleImageView;

import places.ChipItem;

import find.my.device.R;
import find.my.device.data.api.CallHandler;
import find.my.device.presentation.views.model_chip_group.ModelChipGroup;

import io.reactivex.rxjava3.core.Single;

import java.util.HashMap;
import java.util.List;

import clickhandlers.ClickListener;

import androidx.appcompat.content.res.AppCompatResources;

import app.devices.LocationAccessMode;
import users.User;

public class UserBottomSheet extends CoordinatorLayout {

    private View mRoot;
    private View mIsOnlineView;
    private TextView mIsOnlineTextView;
    private CircleImageView mPhotoImageView;
    private TextView mNameTextView;
    private TextView mAddressTextView;
    private TextView mLastTimeTextView;
    private ImageView mUpdateImageView;
    private CardView mLocationAccessCardView;
    private ImageView mBatteryImageView;
    private TextView mBatteryDescriptionTextView;
    private TextView mAccuracyDescriptionTextView;
    private TextView mSpeedDescriptionTextView;
    private CardView mBuildRouteCardView;
    private TextView mBuildRouteDescriptionTextView;
    private CardView mStatisticsCardView;
    private CardView mHistoryCardView;
    private ModelChipGroup<ChipItem> mPlaceChipGroup;
    private SwitchCompat mTrackingStatusSwitch;
    private SwitchCompat mLowBatteryNotificationSwitch;

    private BottomSheetBehavior mBottomSheetBehavior;

    /**
     * Stays null until setDialogCallback runs. Every action handler and the timer's onFinish
     * dereference it directly, so an event before that call throws NullPointerException.
     */
    private BottomSheetCallback mBottomSheetCallback = null;

    /**
     * Holds at most one timer per user id. startLocationUpdateTimer cancels and replaces an
     * earlier entry, and stopLocationUpdateTimer removes the entry, so a finished or stopped user
     * leaves no key behind.
     */
    private HashMap<String, CountDownTimer> mUserTimerHashMap = new HashMap<>();
    private Geocoder mGeocoder;
    /**
     * The user last passed to showUser. Click handlers read it at click time, and the async
     * address result is compared to it by reference.
     */
    private User mUser;

    /**
     * One static animation is shared by every sheet instance. It turns from 0 to -360 degrees,
     * which is one counterclockwise turn about the view's centre.
     */
    private static RotateAnimation mRotateAnimation = new RotateAnimation(0, -360,
            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

    static {
        // Linear speed, endless repeats and 1500 ms per turn give a steady spinner, applied once
        // when the class loads.
        mRotateAnimation.setInterpolator(new LinearInterpolator());
        mRotateAnimation.setRepeatCount(Animation.INFINITE);
        mRotateAnimation.setDuration(1500);
    }

    public UserBottomSheet(Context context) {
        super(context);
        initView(context);
    }

    public UserBottomSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors end here. The layout is inflated into this view, then views are
     * looked up by id. BottomSheetBehavior.from throws IllegalArgumentException if
     * bottom_sheet_user_layout has no BottomSheetBehavior.
     */
    private void initView(Context context) {
        mRoot = View.inflate(context, R.layout.bottom_sheet_user, this);

        mBottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet_user_layout));

        mGeocoder = new Geocoder(getContext());

        mIsOnlineView = findViewById(R.id.bottom_sheet_user_is_online_view);
        mIsOnlineTextView = findViewById(R.id.bottom_sheet_user_is_online_text_view);

        mPhotoImageView = findViewById(R.id.bottom_sheet_user_photo_image_view);
        mNameTextView = findViewById(R.id.bottom_sheet_user_name_text_view);
        mAddressTextView = findViewById(R.id.bottom_sheet_user_address_text_view);
        mLastTimeTextView = findViewById(R.id.bottom_sheet_user_last_time_text_view);
        mUpdateImageView = findViewById(R.id.bottom_sheet_user_update_image_view);

        mLocationAccessCardView = findViewById(R.id.bottom_sheet_user_location_access_card_view);

        mBatteryImageView = findViewById(R.id.bottom_sheet_user_battery_image_view);
        mBatteryDescriptionTextView = findViewById(R.id.bottom_sheet_user_battery_description_text_view);
        mAccuracyDescriptionTextView = findViewById(R.id.bottom_sheet_user_accuracy_description_text_view);
        mSpeedDescriptionTextView = findViewById(R.id.bottom_sheet_user_speed_description_text_view);

        mBuildRouteCardView = findViewById(R.id.bottom_sheet_user_build_route_card_view);
        mBuildRouteDescriptionTextView = findViewById(R.id.bottom_sheet_user_build_route_description_text_view);

        mStatisticsCardView = findViewById(R.id.bottom_sheet_user_statistics_card_view);

        mHistoryCardView = findViewById(R.id.bottom_sheet_user_history_card_view);

        mPlaceChipGroup = findViewById(R.id.bottom_sheet_user_places_chip_group);

        mTrackingStatusSwitch = findViewById(R.id.bottom_sheet_user_tracking_status_switch);
        mLowBatteryNotificationSwitch = findViewById(R.id.bottom_sheet_user_low_battery_notifications_switch);
    }

    /**
     * Moves the sheet to STATE_HIDDEN; showUser brings it back as collapsed.
     */
    public void hide() {
        if (mBottomSheetBehavior != null) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    /**
     * Can be called again for another user; each call overwrites texts, icons and listeners. A
     * null currentPosition shows the undefined route text and makes the route card click do
     * nothing.
     */
    public void showUser(final LatLng currentPosition, final User user) {
        // Set first so the async address check and every listener attached below see the new user.
        mUser = user;

        Glide.with(this).asBitmap().placeholder(R.drawable.ic_profile)
                .load(mUser.photoUrl)
                .into(mPhotoImageView);

        // Online users get the selected tint and the online text; all others get the error tint
        // and the offline text.
        if (mUser.isOnline) {
            mIsOnlineView.setBackgroundTintList(ColorStateList.valueOf(getContext().getResources().getColor(R.color.selected)));
            mIsOnlineTextView.setText(getContext().getString(R.string.bottom_sheet_user_online));
        } else {
            mIsOnlineView.setBackgroundTintList(ColorStateList.valueOf(getContext().getResources().getColor(R.color.error)));
            mIsOnlineTextView.setText(getContext().getString(R.string.bottom_sheet_user_offline));
        }

        mNameTextView.setText(mUser.name);
        mNameTextView.setEllipsize(TextUtils.TruncateAt.END);
        mNameTextView.postInvalidate();

        // Geocoding runs off the UI thread; the address row is filled in when the answer comes,
        // if the sheet still shows this user.
        Single<String> addressLookup = Single.fromCallable(() -> {
            String address = null;
            // A user with no position skips geocoding and gets the no-location text.
            if (user.getPosition() != null) {
                try {
                    // One result is asked for. A failure, such as having no backend or
                    // network, shows the no-location text instead.
                    List<Address> addressList = mGeocoder.getFromLocation(user.latitude, user.longitude, 1);
                    // Only the first address line of the first result is used, and only when it is
                    // non-null and non-empty. Otherwise address stays null.
                    if (!addressList.isEmpty()
                            && addressList.get(0) != null
                            && addressList.get(0).getAddressLine(0) != null
                            && !addressList.get(0).getAddressLine(0).isEmpty()) {
                        address = addressList.get(0).getAddressLine(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The no-location text replaces the address when getFromLocation throws.
                    address = getContext().getString(R.string.bottom_sheet_user_no_location);
                }
            } else {
                address = getContext().getString(R.string.bottom_sheet_user_no_location);
            }
            // Null becomes an empty string, and the success listener hides the row for empty text.
            // Example: an empty result list leaves address null, so "" is returned and the row
            // becomes GONE.
            return address == null ? "" : address;
        });
        new CallHandler<String>().addOnSuccessListener(address -> {
            // A reference check, not an id check. If showUser ran again before the lookup
            // finished, even for a new object of the same user, the stale address is dropped.
            if (mUser != user) return;
            if (address != null && !address.isEmpty()) {
                mAddressTextView.setVisibility(VISIBLE);
                mAddressTextView.setText(address);
                mAddressTextView.setEllipsize(TextUtils.TruncateAt.END);
                mAddressTextView.postInvalidate();
            } else {
                mAddressTextView.setVisibility(GONE);
            }
        }).callApi(addressLookup);

        mLastTimeTextView.setText(mUser.getLastTime());
        mLastTimeTextView.setEllipsize(TextUtils.TruncateAt.END);
        mLastTimeTextView.postInvalidate();

        mUpdateImageView.setOnClickListener(new BottomSheetClickListener(this, 5));

        // Uses the user's isLocationUpdating flag, so reopening the sheet while that user's timer
        // runs keeps the icon spinning and unclickable.
        setLocationUpdateAnimation(user.isLocationUpdating);

        // NO_ACCESS and WHILE_USING_APP show the access card and ALWAYS hides it. Any other value
        // leaves the visibility from the previous user.
        if (mUser.locationAccess == LocationAccessMode.NO_ACCESS ||
                mUser.locationAccess == LocationAccessMode.WHILE_USING_APP) {
            mLocationAccessCardView.setVisibility(VISIBLE);
        } else if (mUser.locationAccess == LocationAccessMode.ALWAYS) {
            mLocationAccessCardView.setVisibility(GONE);
        }

        // A battery of 75 shows as "75%".
        mBatteryDescriptionTextView.setText(mUser.battery + "%");

        // Bands: 90 to 100 full, 70 to 89 high, 30 to 69 medium, 0 to 29 low. A value above 100 or
        // below 0 matches none and keeps the previous icon and tint. Example: 70 falls in the high
        // band.
        if (mUser.battery >= 90 && mUser.battery <= 100) {
            mBatteryImageView.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_battery_full));
            mBatteryImageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.battery_full), android.graphics.PorterDuff.Mode.SRC_IN);
        } else if (mUser.battery >= 70 && mUser.battery < 90) {
            mBatteryImageView.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_battery_high));
            mBatteryImageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.battery_high), android.graphics.PorterDuff.Mode.SRC_IN);
        } else if (mUser.battery >= 30 && mUser.battery < 70) {
            mBatteryImageView.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_battery_medium));
            mBatteryImageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.battery_medium), android.graphics.PorterDuff.Mode.SRC_IN);
        } else if (mUser.battery >= 0 && mUser.battery < 30) {
            mBatteryImageView.setImageDrawable(AppCompatResources.getDrawable(getContext(), R.drawable.ic_battery_low));
            mBatteryImageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.battery_low), android.graphics.PorterDuff.Mode.SRC_IN);
        }

        // Null, or any value that is not at least zero, shows the undefined text. Zero itself is
        // shown as a value.
        if (mUser.accuracy == null || !(mUser.accuracy >= 0)) {
            mAccuracyDescriptionTextView.setText(getContext().getString(R.string.bottom_sheet_user_accuracy_undefined));
        } else {
            mAccuracyDescriptionTextView.setText(getContext().getString(R.string.bottom_sheet_user_accuracy_description, String.valueOf(mUser.accuracy)));
        }

        // Null speed is undefined. Only a value above zero is shown as a number, and zero or
        // negative shows the stopped text.
        if (mUser.speed == null) {
            mSpeedDescriptionTextView.setText(getContext().getString(R.string.bottom_sheet_user_speed_undefined));
        } else if (mUser.speed > 0) {
            mSpeedDescriptionTextView.setText(getContext().getString(R.string.bottom_sheet_user_speed_description,
                    String.valueOf(mUser.speed)));
        } else {
            mSpeedDescriptionTextView.setText(getContext().getString(R.string.bottom_sheet_user_speed_stopped));
        }

        // The position checks are repeated at click time. currentPosition is fixed from this
        // showUser call, while mUser is read when the click happens.
        mBuildRouteCardView.setOnClickListener(view -> {
            if (currentPosition != null && mUser.getPosition() != null) {
                mBottomSheetCallback.buildRoute(mUser);
            }
        });

        // Uses the same condition as the click handler, so the distance text appears only when a
        // route can be requested.
        if (currentPosition != null && mUser.getPosition() != null) {
            mBuildRouteDescriptionTextView.setText(getContext()
                    .getString(R.string.bottom_sheet_user_build_route_description, getDistance(currentPosition)));
        } else {
            mBuildRouteDescriptionTextView.setText(getContext()
                    .getString(R.string.bottom_sheet_user_build_route_undefined));
        }

        // The collapsed sheet shows just the part above the route card. It is then collapsed even
        // if it was hidden or expanded.
        mBottomSheetBehavior.setPeekHeight(mBuildRouteCardView.getTop());
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        mStatisticsCardView.setOnClickListener(new ClickListener(this, 5));

        mHistoryCardView.setOnClickListener(new SearchUserClickListener(this, 4));

        // Chips only display the user's places; editing goes through the header chip.
        mPlaceChipGroup.setCheckable(false);
        mPlaceChipGroup.setModelList(mUser.places);
        mPlaceChipGroup.showHeaderChip(ModelChipGroup.HEADER_EDIT, new ChipClickListener(this, 5));

        // The listener is removed before setChecked so that restoring the stored value does not
        // fire an update. It is reattached afterwards, so only real toggles report.
        mTrackingStatusSwitch.setOnCheckedChangeListener(null);
        mTrackingStatusSwitch.setChecked(mUser.trackingStatus);
        // Code 1 makes CheckedChangeListener call dispatchTrackingStatusChanged, which ends in
        // onTrackingStatusChanged.
        mTrackingStatusSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this, 1));

        mLowBatteryNotificationSwitch.setOnCheckedChangeListener(null);
        mLowBatteryNotificationSwitch.setChecked(mUser.lowBatteryNotification);
        // Writes the new value into the shown user before handing that user to the callback.
        mLowBatteryNotificationSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            mUser.lowBatteryNotification = isChecked;
            mBottomSheetCallback.updateLowBatteryNotification(mUser);
        });
    }

    // Entry points used by the shared listener classes attached in showUser
    public static void dispatchTrackingStatusChanged(UserBottomSheet sheet, CompoundButton button, boolean isChecked) {
        sheet.onTrackingStatusChanged(button, isChecked);
    }

    /**
     * The handlers are private, so these public static methods are the only way listener objects
     * holding just the sheet can reach them.
     */
    public static void dispatchShowHistory(UserBottomSheet sheet, View view) {
        sheet.onHistoryClick(view);
    }

    public static void dispatchUpdate(UserBottomSheet sheet, View view) {
        sheet.onUpdateClick(view);
    }

    public static void dispatchShowStatistics(UserBottomSheet sheet, View view) {
        sheet.onStatisticsClick(view);
    }

    public static void dispatchEditPlaces(UserBottomSheet sheet) {
        sheet.onEditPlacesClick();
    }

    /**
     * Stores the switch value on the shown user, then reports that user to the callback.
     */
    private void onTrackingStatusChanged(CompoundButton button, boolean isChecked) {
        mUser.trackingStatus = isChecked;
        mBottomSheetCallback.updateTrackingStatus(mUser);
    }

    /**
     * This and the handlers below all pass the user shown at click time, not the one shown when
     * the listener was made.
     */
    private void onUpdateClick(View view) {
        mBottomSheetCallback.update(mUser);
    }

    private void onStatisticsClick(View view) {
        mBottomSheetCallback.showStatistics(mUser);
    }

    private void onHistoryClick(View view) {
        mBottomSheetCallback.showHistory(mUser);
    }

    private void onEditPlacesClick() {
        mBottomSheetCallback.editPlaces(mUser);
    }

    /**
     * Straight-line distance from Location.distanceTo in metres, converted to kilometres and
     * rounded to two decimals. Example: 12345.6 m becomes 12.3456 km; times 100 that is 1234.56,
     * which rounds to 1235, and dividing by 100 gives "12.35". String.valueOf does not pad, so
     * 3000 m gives "3.0".
     */
    private String getDistance(LatLng startPosition) {
        // showUser calls this only with a non-null position; the guard returns "" for any other
        // caller.
        if (startPosition == null) {
            return "";
        }

        // The provider strings only label the Location objects; only latitude and longitude are
        // used.
        Location currentLocation = new Location("Current position");
        currentLocation.setLatitude(startPosition.latitude);
        currentLocation.setLongitude(startPosition.longitude);
        Location userLocation = new Location(mUser.name);
        userLocation.setLatitude(mUser.latitude);
        userLocation.setLongitude(mUser.longitude);
        double distance = Math.round(currentLocation.distanceTo(userLocation) * 0.001 * 100.0) / 100.0;
        return String.valueOf(distance);
    }

    /**
     * Replaces any earlier callback; no listener or timer checks for null, so this must run before
     * user interaction.
     */
    public void setDialogCallback(BottomSheetCallback callback) {
        mBottomSheetCallback = callback;
    }

    /**
     * While active the icon spins, is tinted inactive_dark and cannot be clicked, so a second
     * update cannot be requested from it. Inactive clears the animation, tints it accent and makes
     * it clickable again.
     */
    private void setLocationUpdateAnimation(boolean isActive) {
        if (isActive) {
            mUpdateImageView.startAnimation(mRotateAnimation);
            mUpdateImageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.inactive_dark), android.graphics.PorterDuff.Mode.SRC_IN);
            mUpdateImageView.setClickable(false);
        } else {
            mUpdateImageView.setAnimation(null);
            mUpdateImageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.accent), android.graphics.PorterDuff.Mode.SRC_IN);
            mUpdateImageView.setClickable(true);
        }
    }

    /**
     * Sets the user's updating flag even if that user is not shown. mUser must already be set,
     * because its id is read without a null check.
     */
    public void startLocationUpdateTimer(User user) {
        user.isLocationUpdating = true;
        // A timer still running for this user is cancelled, so only the new one can time out.
        if (mUserTimerHashMap.get(user.id) != null) mUserTimerHashMap.get(user.id).cancel();
        // A fresh timer is built each time; CountDownTimer instances are not reused after cancel.
        CountDownTimer timer = getUserTimer(user);
        timer.start();
        mUserTimerHashMap.put(user.id, timer);

        // Compares ids, so a different User object with the same id still gets the spinner.
        if (user.id.equals(mUser.id)) {
            setLocationUpdateAnimation(true);
        }
    }

    /**
     * Can run before any user is shown, because mUser is null-checked here. Unknown ids only clear
     * the flag.
     */
    public void stopLocationUpdateTimer(User user) {
        user.isLocationUpdating = false;
        if (mUserTimerHashMap.get(user.id) != null) {
            mUserTimerHashMap.get(user.id).cancel();
            mUserTimerHashMap.remove(user.id);
        }

        // The spinner stops only if the stopped user is the one on screen; timers of other users
        // leave the icon alone.
        if (mUser != null && user.id.equals(mUser.id)) {
            setLocationUpdateAnimation(false);
        }
    }

    /**
     * 20000 ms in total with 1000 ms ticks that do nothing. Only onFinish acts.
     */
    private CountDownTimer getUserTimer(final User user) {
        return new CountDownTimer(20000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Runs before the callback so that, when timerFinished is called, the map entry is
                // gone and the user's flag is already false.
                stopLocationUpdateTimer(user);
                mBottomSheetCallback.timerFinished(user);
            }
        };
    }

    /**
     * A concrete class with empty methods, so a caller overrides only the events it handles and
     * every other event does nothing.
     */
    public static class BottomSheetCallback {
        public void update(User user) {
        }

        public void buildRoute(User user) {
        }

        public void showStatistics(User user) {
        }

        public void showHistory(User user) {
        }

        public void timerFinished(User user) {
        }

        public void editPlaces(User user) {
        }

        public void updateTrackingStatus(User user) {
        }

        public void updateLowBatteryNotification(User user) {
        }
    }
}
