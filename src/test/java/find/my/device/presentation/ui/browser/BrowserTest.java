package find.my.device.presentation.ui.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.webkit.WebView;

import find.my.device.AppTest;
import find.my.device.R;
import find.my.device.data.preferences.SavedData;

import org.junit.Test;

/** The in-app browser: the page it is given, the checkout's success page, and back. */
public class BrowserTest extends AppTest {

    private void onMap() {
        signedIn("Ann", "ann@example.com", "secret1");
        // Keeps the welcome dialog from opening over the map.
        SavedData.setWelcomeDialogWasShown(true);
        launch();
    }

    private WebView open(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_URL", url);
        // The address reaches the browser only through BUNDLE_URL.
        navigation().navigate(R.id.fragment_browser, bundle);
        settle();
        return activity.findViewById(R.id.fragment_browser_web_view);
    }

    @Test
    public void checkoutSuccessPageShowsTheAlertAndGoesToTheProfile() {
        onMap();
        WebView page = open("https://checkout.example/pay");
        assertEquals("https://checkout.example/pay", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());

        // An ordinary https address loads in the same view, and the browser stays open.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://checkout.example/card");
        settle();
        assertEquals("https://checkout.example/card", shadowOf(page).getLastLoadedUrl());
        assertEquals(R.id.fragment_browser, destination());

        // Only the success address of the checkout scheme leaves the browser, and it leads to the
        // profile.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "checkoutsdk://success?order=1");
        settle();
        assertEquals(R.id.fragment_profile, destination());
        assertTrue(texts(), texts().contains("The subscription is paid"));
    }

    @Test
    public void withoutAnAddressOrByItsBackButtonTheBrowserGoesBack() {
        onMap();
        // With no BUNDLE_URL the browser goes straight back.
        navigation().navigate(R.id.fragment_browser);
        settle();
        assertEquals(R.id.fragment_map, destination());

        open("https://locator-service.example/faq");
        assertEquals(R.id.fragment_browser, destination());
        click(R.id.fragment_browser_back_image_view);
        assertEquals(R.id.fragment_map, destination());
    }
}
