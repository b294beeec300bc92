/*
 * Shows the subscription purchase screen and runs each purchase in two stages. First,
 * SubscriptionBilling.buy returns an observable store result. On a store success, the view model's
 * buySubscription reports the purchase to the server. The server's answer then shows an alert,
 * logs an analytics event and navigates to the profile screen. At either stage, statuses other
 * than the success and error codes, such as a loading value, leave the screen unchanged.
 */
package find.my.device.presentation.ui.getting_subscription;

import analytics.Analytics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import find.my.device.R;
import find.my.device.presentation.ui._base.BaseFragment;
import find.my.device.presentation.views.top_alert.TopAlert;

import app.device.sync.Result;

public class GettingSubscriptionFragment extends BaseFragment {
    public static final String TAG = GettingSubscriptionFragment.class.getName();

    /**
     * Root of the inflated layout; initViews looks up every child through it, so it must be set
     * before initViews runs.
     */
    private View mView;

    private ImageView mBackImageView;
    private Button mMonthSubscriptionButton, mYearSubscriptionButton;
    private TextView mPrivacyPolicyTextView, mUserTermsTextView;

    /**
     * Comes from a ViewModelProvider scoped to this fragment, so it outlives configuration changes
     * while the fragment stays.
     */
    private GettingSubscriptionViewModel mViewModel;

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_getting_subscription, container, false);
        initViews();
        // Runs after initViews but before the view is returned, so it is set before any click can
        // reach a completion callback that reads it.
        mViewModel = new ViewModelProvider(this).get(GettingSubscriptionViewModel.class);
        return mView;
    }

    private void initViews() {
        // Logged before any view lookup.
        Analytics.logEvent("purchase_screen_opened");

        mBackImageView = mView.findViewById(R.id.fragment_getting_subscription_back_image_view);
        mBackImageView.setOnClickListener(this::handleBackClick);

        mMonthSubscriptionButton = mView.findViewById(R.id.fragment_getting_subscription_month_subscription_button);
        mMonthSubscriptionButton.setOnClickListener(this::handleMonthSubscriptionBought);
        mYearSubscriptionButton = mView.findViewById(R.id.fragment_getting_subscription_year_subscription_button);
        mYearSubscriptionButton.setOnClickListener(this::handleYearSubscriptionBought);
        mPrivacyPolicyTextView = mView.findViewById(R.id.fragment_getting_subscription_privacy_policy_text_view);
        mPrivacyPolicyTextView.setOnClickListener(this::handleOpenPrivacyPolicy);
        mUserTermsTextView = mView.findViewById(R.id.fragment_getting_subscription_user_terms_text_view);
        mUserTermsTextView.setOnClickListener(this::handleOpenUserTerms);
    }

    private void handleBackClick(View view) {
        getNavigation().popBackStack();
    }

    /**
     * Each purchase handler starts the store's purchase flow for its plan; the store result comes
     * to the matching completion handler below.
     */
    public void handleMonthSubscriptionBought(View view) {
        // Observed with the view lifecycle owner, so the observer is removed when the view is
        // destroyed and a later store result is not delivered here.
        SubscriptionBilling.buy(requireActivity(), SubscriptionBilling.MONTH_SUBSCRIPTION)
                .observe(getViewLifecycleOwner(), this::onMonthPurchaseCompleted);
    }

    private void handleYearSubscriptionBought(View view) {
        SubscriptionBilling.buy(requireActivity(), SubscriptionBilling.YEAR_SUBSCRIPTION)
                .observe(getViewLifecycleOwner(), this::onYearPurchaseCompleted);
    }

    // Status 2 is a success, status 4 an error.
    private void onMonthPurchaseCompleted(Result result) {
        int status = result.status;
        if (status == 2) {
            // Only a store success reaches the server call, and orderId and signature are passed
            // as null.
            mViewModel.buySubscription(null, null).observe(getViewLifecycleOwner(), this::onMonthPurchaseResult);
        } else if (status == 4) {
            TopAlert.showError(getActivity(), getString(R.string.fragment_getting_subscription_error));
        }
    }

    private void onYearPurchaseCompleted(Result result) {
        int status = result.status;
        if (status == 2) {
            // Same two-stage path as the month plan; only the result handler differs.
            mViewModel.buySubscription(null, null).observe(getViewLifecycleOwner(), this::onYearPurchaseResult);
        } else if (status == 4) {
            TopAlert.showError(getActivity(), getString(R.string.fragment_getting_subscription_error));
        }
    }

    /**
     * Server-stage handler for the month plan: success logs purchase_month, shows the success
     * alert and opens the profile screen, while error shows the error alert.
     */
    public void onMonthPurchaseResult(Result result) {
        int status = result.status;
        if (status == 2) {
            Analytics.logEvent("purchase_month");
            TopAlert.showSuccess(getActivity(), getString(R.string.fragment_getting_subscription_success));
            getNavigation().navigate(R.id.fragment_profile, null, null);
        } else if (status == 4) {
            TopAlert.showError(getActivity(), getString(R.string.fragment_getting_subscription_error));
        }
    }

    /**
     * Same as the month handler except that the event logged is purchase_year.
     */
    private void onYearPurchaseResult(Result result) {
        int status = result.status;
        if (status == 2) {
            Analytics.logEvent("purchase_year");
            TopAlert.showSuccess(getActivity(), getString(R.string.fragment_getting_subscription_success));
            getNavigation().navigate(R.id.fragment_profile, null, null);
        } else if (status == 4) {
            TopAlert.showError(getActivity(), getString(R.string.fragment_getting_subscription_error));
        }
    }

    private void handleOpenPrivacyPolicy(View view) {
        openUrl(getString(R.string.privacy_policy_url));
    }

    private void handleOpenUserTerms(View view) {
        openUrl(getString(R.string.user_terms_url));
    }

    /**
     * The browser destination receives the URL under the "BUNDLE_URL" key, so it must read that
     * same key.
     */
    private void openUrl(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_URL", url);
        getNavigation().navigate(R.id.fragment_browser, bundle, null);
    }
}
