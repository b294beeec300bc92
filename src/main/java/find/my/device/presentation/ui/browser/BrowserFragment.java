/*
 * Shows the web page named by the "BUNDLE_URL" fragment argument in an in-app WebView with
 * JavaScript on, plus a back icon that pops the navigation back stack. onCreateView inflates the
 * layout and initViews wires the views; if the URL argument is missing or empty, the fragment pops
 * itself instead of loading anything. Each later link the page follows is loaded in the same
 * WebView, except a URL containing the success marker, which shows a success alert and navigates
 * to the profile screen.
 */
package find.my.device.presentation.ui.browser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import find.my.device.R;
import find.my.device.presentation.ui._base.BaseFragment;
import find.my.device.presentation.views.top_alert.TopAlert;

public class BrowserFragment extends BaseFragment {

    /**
     * Returned by getFragmentTag; the canonical class name gives one tag per fragment class.
     */
    public static final String TAG = BrowserFragment.class.getCanonicalName();

    private View mView;
    private ImageView mBackImageView;
    private WebView mWebView;
    /**
     * Matched as a substring of the lower-cased URL, so it must stay all lower-case to ever match.
     */
    private final String mYandexSuccess = "checkoutsdk://success";

    public BrowserFragment() {
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_browser, container, false);
        initViews();
        return mView;
    }

    private void initViews() {
        mBackImageView = mView.findViewById(R.id.fragment_browser_back_image_view);
        mBackImageView.setOnClickListener(v -> onBackClick(v));

        mWebView = mView.findViewById(R.id.fragment_browser_web_view);

        // The checks run in order so each one guards the next: the bundle is read only once it is
        // non-null, and the string is tested for emptiness only once it is non-null.
        if (getArguments() == null
                || getArguments().isEmpty()
                || getArguments().getString("BUNDLE_URL") == null
                || getArguments().getString("BUNDLE_URL").isEmpty()) {
            getNavigation().popBackStack();
            return;
        }

        loadUrl(getArguments().getString("BUNDLE_URL"));
    }

    public void onBackClick(View v) {
        getNavigation().popBackStack();
    }

    private void loadUrl(String url) {
        mWebView.loadUrl(url);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The link is loaded here, so the WebView is told not to load it again; the
                // success page only leaves for the profile.
                if (url.toLowerCase().contains(mYandexSuccess)) {
                    TopAlert.showSuccess(getActivity(), getString(R.string.fragment_browser_subscription_success));
                    getNavigation().navigate(R.id.fragment_profile, null, null);
                } else {
                    mWebView.loadUrl(url);
                }
                return true;
            }
        });
    }
}
