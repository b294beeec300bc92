/*
 * A CoordinatorLayout that inflates the place sheet layout into itself and drives it with a
 * BottomSheetBehavior. Every constructor runs initView, which finds the views and creates the
 * Geocoder that showPlace needs. showPlace fills in the photo, name and follower chips at once. It
 * also starts a background address lookup, whose result is applied only if the same place is still
 * shown, and collapses the sheet to a peek height. hide moves the sheet to its hidden state.
 */
package find.my.device.presentation.ui.map;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import de.hdodenhof.circleimageview.CircleImageView;

import find.my.device.R;
import find.my.device.data.api.CallHandler;
import find.my.device.presentation.views.model_chip_group.ModelChipGroup;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

import places.ChipItem;

import users.User;

public class PlaceBottomSheet extends CoordinatorLayout {

    private View mRoot;

    private boolean mIsBottomSheetOpened = false;
    private BottomSheetBehavior mBottomSheetBehavior;
    /**
     * Only stored by setDialogCallback; nothing shown here reads it.
     */
    private BottomSheetCallback mBottomSheetCallback = null;

    private Geocoder mGeocoder;
    private ChipItem mPlace;

    private CircleImageView mPhotoImageView;
    private TextView mNameTextView;
    private TextView mAddressTextView;
    private CardView mNotificationsCardView;
    private ModelChipGroup<User> mUserChipGroup;

    public PlaceBottomSheet(Context context) {
        super(context);
        initView(context);
    }

    public PlaceBottomSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PlaceBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout as its children, so the
        // findViewById calls below search inside it.
        mRoot = inflate(context, R.layout.bottom_sheet_place, this);

        // BottomSheetBehavior.from requires the view's layout params to carry a
        // BottomSheetBehavior, and throws otherwise.
        mBottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet_place_layout));
        mGeocoder = new Geocoder(getContext());

        mPhotoImageView = findViewById(R.id.bottom_sheet_place_photo_image_view);
        mNameTextView = findViewById(R.id.bottom_sheet_place_name_text_view);
        mAddressTextView = findViewById(R.id.bottom_sheet_place_address_text_view);
        mNotificationsCardView = findViewById(R.id.bottom_sheet_place_users_notifications_card_view);
        mUserChipGroup = findViewById(R.id.bottom_sheet_place_users_chip_group);
    }

    public void showPlace(ChipItem place) {
        // Holds the place on display; the address callback compares against it to drop late
        // results.
        mPlace = place;

        Glide.with(this).asBitmap()
                .placeholder(R.color.inactive)
                .load(mPlace.photoUrl)
                .into(mPhotoImageView);

        mNameTextView.setText(mPlace.name);
        mNameTextView.setEllipsize(android.text.TextUtils.TruncateAt.END);
        mNameTextView.postInvalidate();

        // Geocoding runs off the UI thread; the address row is filled in when the answer comes,
        // if the sheet still shows this place.
        Single<String> addressLookup = Single.fromCallable(() -> {
            String address;
            // With no position, or on any geocoder failure, the result is the no-location text. A
            // lookup with no usable first line yields null, which becomes an empty string below
            // and hides the address row.
            if (place.getPosition() != null) {
                try {
                    List<Address> addresses;
                    // Reverse geocoding asks for at most one result.
                    addresses = mGeocoder.getFromLocation(
                            place.latitude,
                            place.longitude,
                            1
                    );

                    // A result counts only if the list is non-empty and its first address has a
                    // non-empty first address line.
                    if (!addresses.isEmpty() && addresses.get(0) != null && addresses.get(0).getAddressLine(0) != null && !addresses.get(0).getAddressLine(0).isEmpty()) {
                        address = addresses.get(0).getAddressLine(0);
                    } else {
                        address = null;
                    }

                } catch (Exception exception) {
                    exception.printStackTrace();
                    address = getContext().getString(R.string.bottom_sheet_place_no_location);
                }
            } else {
                address = getContext().getString(R.string.bottom_sheet_place_no_location);
            }
            // RxJava's fromCallable treats a null return as an error, hence the empty string.
            return address == null ? "" : address;
        });
        new CallHandler<String>().addOnSuccessListener(address -> {
            // This is a reference comparison. If showPlace ran again for another place before this
            // answer arrived, the stale address is dropped.
            if (mPlace != place) return;
            if (address != null && !address.isEmpty()) {
                mAddressTextView.setVisibility(VISIBLE);
                mAddressTextView.setText(address);
                mAddressTextView.setEllipsize(android.text.TextUtils.TruncateAt.END);
                mAddressTextView.postInvalidate();
            } else {
                mAddressTextView.setVisibility(GONE);
            }
        }).callApi(addressLookup);

        // The peek height is the notifications card's top offset within its parent, so the
        // collapsed sheet reveals the content above that card.
        mBottomSheetBehavior.setPeekHeight(mNotificationsCardView.getTop());
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        // The follower chips are for display only and cannot be checked.
        mUserChipGroup.setCheckable(false);
        mUserChipGroup.setModelList(mPlace.followers);
    }

    public void hide() {
        if(mBottomSheetBehavior != null) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    public void setDialogCallback(BottomSheetCallback callback) {
        mBottomSheetCallback = callback;
    }

    /**
     * A base class with a no-op addUsers, so a caller overrides only what it needs.
     */
    public static class BottomSheetCallback {
        public void addUsers(ChipItem place) {}
    }

}
