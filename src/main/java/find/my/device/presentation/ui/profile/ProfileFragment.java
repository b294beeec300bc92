/*
 * Shows the current user's profile screen: photo, name, subscription status, and cards leading to
 * settings, places, location history, support mail, FAQ and logout. onCreateView inflates the
 * layout, finds the views, builds a PrettyLoad skeleton, and then observes the ProfileViewModel's
 * current user. A LOADING result animates placeholders, while a SUCCESS result stops them, fills
 * the views and attaches the cards' click handlers. Bottom navigation actions go through the
 * fragment's navigation, and the dialogs for cancelling a subscription, an unavailable feature and
 * logout are shown through the activity's fragment manager.
 */
package find.my.device.presentation.ui.profile;

import app.device.sync.Result;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import de.hdodenhof.circleimageview.CircleImageView;

import dialogs.CancelSubscriptionDialog;
import dialogs.FeatureUnavailableDialog;
import dialogs.LogoutDialog;

import find.my.device.R;
import find.my.device.presentation.ui._base.BaseFragment;
import find.my.device.presentation.views.bottom_navigation.BottomNavAction;
import find.my.device.presentation.views.bottom_navigation.BottomNavFragment;

import com.github.hakkazuu.prettyload.PrettyLoad;
import com.github.hakkazuu.prettyload.PrettyItem;
import com.github.hakkazuu.prettyload.ViewAnimation;

import users.User;

import config.AppInfo;

import utils.ClientInfo;

/**
 * The annotation names the bottom navigation layout for this screen, and the BottomNavAction
 * methods below are tied to its menu item ids by elementId.
 */
@BottomNavFragment(layoutResId = R.layout.view_bottom_nav_profile_scene)
public class ProfileFragment extends BaseFragment {

    public static final String TAG = ProfileFragment.class.getCanonicalName();

    /**
     * Fields marked ViewAnimation get placeholder shapes while the user is loading; the others
     * stay as laid out.
     */
    @ViewAnimation
    private CardView mGreetingCardView;
    /**
     * This card has no ViewAnimation, so it gets no placeholder, and it is set VISIBLE only once a
     * user has loaded.
     */
    private CardView mSubscriptionStatusCardView;
    private TextView mSubscriptionStatusTextView;
    @ViewAnimation(placeholderDrawableResId = R.drawable.circle_filled_inactive)
    private CircleImageView mUserImageView;
    private TextView mUserNameTextView;
    @ViewAnimation
    private CardView mAccountSettingsCardView;
    @ViewAnimation
    private CardView mTrackingSettingsCardView;
    @ViewAnimation
    private CardView mPlacesCardView;
    @ViewAnimation
    private CardView mLocationHistoryCardView;
    @ViewAnimation
    private CardView mSupportCardView;
    @ViewAnimation
    private CardView mFaqCardView;
    @ViewAnimation
    private CardView mLogoutCardView;

    /**
     * Built in initViews; a LOADING result starts each of its loadingItems and a SUCCESS result
     * stops it.
     */
    private PrettyLoad mPrettyLoad;

    public ProfileViewModel mViewModel;
    private View mView;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_profile, container, false);
        // initViews must run after inflation because it reads mView, and before the observer is
        // attached because onGetCurrentUser uses these views and mPrettyLoad.
        initViews();
        // The ViewModel is scoped to this fragment, so the same ProfileViewModel is returned while
        // the fragment lives, including across configuration changes.
        mViewModel = new ViewModelProvider(this).get(ProfileViewModel.class);
        // Observing with the view lifecycle owner stops updates when the view is destroyed, so
        // callbacks never reach views from an earlier inflation.
        mViewModel.getCurrentUser().observe(getViewLifecycleOwner(), this::onGetCurrentUser);
        return mView;
    }

    private void initViews() {
        mUserImageView = mView.findViewById(R.id.fragment_profile_photo_image_view);
        mUserNameTextView = mView.findViewById(R.id.fragment_profile_account_name_text_view);
        mGreetingCardView = mView.findViewById(R.id.fragment_profile_greeting_card_view);
        mSubscriptionStatusCardView = mView.findViewById(R.id.fragment_profile_subscription_status_card_view);
        mSubscriptionStatusTextView = mView.findViewById(R.id.fragment_profile_subscription_status_text_view);
        mAccountSettingsCardView = mView.findViewById(R.id.fragment_profile_account_settings_card_view);
        mTrackingSettingsCardView = mView.findViewById(R.id.fragment_profile_tracking_settings_card_view);
        mPlacesCardView = mView.findViewById(R.id.fragment_profile_places_card_view);
        mLocationHistoryCardView = mView.findViewById(R.id.fragment_profile_location_history_card_view);
        mSupportCardView = mView.findViewById(R.id.fragment_profile_support_card_view);
        mFaqCardView = mView.findViewById(R.id.fragment_profile_faq_card_view);
        mLogoutCardView = mView.findViewById(R.id.fragment_profile_log_out_card_view);
        PrettyLoad.Builder builder = new PrettyLoad.Builder(this);
        PrettyLoad skeleton = builder.prettyLoad;
        // These defaults are written onto the builder's PrettyLoad before build(): a rounded
        // drawable and a 1000 ms animation between the loading_start and loading_end colors, while
        // the photo field's annotation names its own circle drawable.
        skeleton.placeholder.drawableResId = R.drawable.rounded_filled_inactive;
        skeleton.duration = 1000L;
        skeleton.startColorResId = R.color.loading_start;
        skeleton.endColorResId = R.color.loading_end;
        mPrettyLoad = builder.build();
    }

    @BottomNavAction(elementId = R.id.menu_item_map)
    public void onMapClick() {
        // The navigation actions here pass no arguments and no options.
        getNavigation().navigate(R.id.action_fragment_profile_to_fragment_map, null, null);
    }

    @BottomNavAction(elementId = R.id.menu_item_contacts)
    public void onContactsClick() {
        getNavigation().navigate(R.id.action_fragment_profile_to_fragment_contacts, null, null);
    }

    @BottomNavAction(elementId = R.id.menu_item_qr_code)
    public void onQRCodeClick() {
        getNavigation().navigate(R.id.action_fragment_profile_to_fragment_qrcode, null, null);
    }

    /**
     * Takes a View so it can serve directly as a click listener through a method reference.
     */
    public void navigateToAccountSettings(View view) {
        getNavigation().navigate(R.id.action_fragment_profile_to_fragment_account_settings, null, null);
    }

    public void navigateToTrackingSettings(View view) {
        getNavigation().navigate(R.id.action_fragment_profile_to_fragment_tracking_settings, null, null);
    }

    public void navigateToPlaces(View view) {
        getNavigation().navigate(R.id.action_fragment_profile_to_fragment_profile_places, null, null);
    }

    // SUCCESS means the user was loaded, LOADING means loading is in progress.
    private void onGetCurrentUser(Result<User> result) {
        // Click listeners are attached only here, so the cards do nothing until a user has loaded;
        // a repeated SUCCESS simply replaces them.
        if (result.status == Result.SUCCESS) {
            // The placeholders are stopped first so the real content set below replaces the
            // skeleton.
            mPrettyLoad.stopLoading();
            // ic_profile is shown while Glide fetches the bitmap from the user's photoUrl into the
            // round image view.
            RequestBuilder glideRequest = Glide.with(this).asBitmap().placeholder(R.drawable.ic_profile);
            glideRequest.load(result.value.photoUrl);
            glideRequest.into(mUserImageView);
            mUserNameTextView.setText(result.value.name);
            mSubscriptionStatusCardView.setVisibility(View.VISIBLE);
            // isSubscribed picks the card color, click action, label and label color together; for
            // example, a subscriber gets an accent card reading subscription_active, and anyone
            // else gets an inactive card reading no_subscription.
            mSubscriptionStatusCardView.setCardBackgroundColor(getContext().getResources().getColor(result.value.isSubscribed() ? R.color.accent : R.color.inactive));
            // The status card opens the subscription screen, and once subscribed the cancel dialog.
            mSubscriptionStatusCardView.setOnClickListener(result.value.isSubscribed() ? view -> showCancelSubscriptionDialog() : view -> getNavigation().navigate(R.id.fragment_getting_subscription, null, null));
            mSubscriptionStatusTextView.setText(getString(result.value.isSubscribed() ? R.string.fragment_profile_subscription_active : R.string.fragment_profile_no_subscription));
            mSubscriptionStatusTextView.setTextColor(getContext().getResources().getColor(result.value.isSubscribed() ? R.color.text_when_filled : R.color.text_primary));
            mAccountSettingsCardView.setOnClickListener(this::navigateToAccountSettings);
            mTrackingSettingsCardView.setOnClickListener(this::navigateToTrackingSettings);
            mPlacesCardView.setOnClickListener(this::navigateToPlaces);
            // The loaded user is passed along as a Serializable under BUNDLE_USER.
            mLocationHistoryCardView.setOnClickListener(view -> {
                Bundle bundle = new Bundle();
                bundle.putSerializable("BUNDLE_USER", result.value);
                getNavigation().navigate(R.id.action_fragment_profile_to_fragment_user_location_history, bundle, null);
            });
            mSupportCardView.setOnClickListener(view -> {
                String emailTo = getString(R.string.support_email);
                String emailSubject = getString(R.string.app_issue_mail_subject);
                // The body format string is filled, in order, with the user's id, a fixed literal,
                // the Android release, the device model and AppInfo's version.
                String emailBody = getString(R.string.app_issue_mail_text,
                        result.value.id,
                        "2.4.8",
                        Build.VERSION.RELEASE,
                        Build.MODEL,
                        AppInfo.INSTANCE.version);
                ClientInfo.sendEmail(getContext(), emailTo, emailSubject, emailBody);
            });
            mFaqCardView.setOnClickListener(this::openFaq);
            mLogoutCardView.setOnClickListener(this::showLogoutDialog);
        } else if (result.status == Result.LOADING) {
            SparseArray<? super PrettyItem> placeholders = mPrettyLoad.loadingItems;
            for (int i = 0; i < placeholders.size(); i++) {
                // loadingItems has a lower-bounded wildcard type, so valueAt returns Object and
                // the cast is needed; each item starts its own animation.
                PrettyItem placeholder = (PrettyItem) placeholders.valueAt(i);
                placeholder.startLoading();
            }
        }
    }

    private void showCancelSubscriptionDialog() {
        CancelSubscriptionDialog cancelDialog = new CancelSubscriptionDialog();
        // Confirming the cancel dialog only opens the store's subscription page; nothing here
        // changes the subscription itself.
        cancelDialog.callback = () -> {
            openSubscriptionsPage();
        };
        // The dialog is shown only while the fragment is attached to an activity; otherwise the
        // call does nothing.
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null)
            cancelDialog.show(getActivity().getSupportFragmentManager(), "ld.j");
    }

    public void showFeatureUnavailableDialog(View view) {
        DialogFragment dialog = new FeatureUnavailableDialog();
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null)
            dialog.show(getActivity().getSupportFragmentManager(), "ld.f0");
    }

    private void openSubscriptionsPage() {
        // Opens the Google Play subscriptions page for this app's package through an ACTION_VIEW
        // intent.
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/account/subscriptions?" + "&package=" + "find.my.device")));
    }

    public void openFaq(View view) {
        Bundle bundle = new Bundle();
        // The browser fragment receives the FAQ address under the BUNDLE_URL key.
        bundle.putString("BUNDLE_URL", getString(R.string.faq_url));
        getNavigation().navigate(R.id.action_fragment_profile_to_fragment_browser, bundle, null);
    }

    public void showLogoutDialog(View view) {
        LogoutDialog logoutDialog = new LogoutDialog();
        // The dialog's confirm button (listeners.ConfirmButtonClickListener) reaches this fragment
        // through the callback and logs out.
        logoutDialog.callback = new LogoutCallback(this);
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null)
            logoutDialog.show(getActivity().getSupportFragmentManager(), "ld.m0");
    }

    /** The log-out dialog's callback: the profile screen that opened it. */
    public static class LogoutCallback extends LogoutDialog.DialogCallback {
        /**
         * Holds the fragment strongly for as long as the dialog keeps this callback.
         */
        public final ProfileFragment fragment;

        public LogoutCallback(ProfileFragment fragment) {
            this.fragment = fragment;
        }
    }
}
