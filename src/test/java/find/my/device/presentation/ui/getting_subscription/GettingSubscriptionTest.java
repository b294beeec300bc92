package find.my.device.presentation.ui.getting_subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.gson.JsonObject;

import find.my.device.AppTest;
import find.my.device.R;

import java.time.Duration;

import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Buying the subscription from the profile's card, through Play Billing's stand-in, and its links. */
public class GettingSubscriptionTest extends AppTest {

    /**
     * These are the product ids the two buttons must buy. A purchase of the other plan fails.
     */
    private static final String MONTH = "find.my.device.subscription.month";
    private static final String YEAR = "find.my.device.subscription.year";

    private String id;

    @Before
    public void nothingBought() {
        BillingClient.nextPurchase = null;
        BillingClient.ownedPurchases.clear();
    }

    private void onProfile() {
        launch();
        click(R.id.fragment_bottom_menu_profile);
    }

    private void onSubscriptionScreen() {
        id = me();
        onProfile();
        click(R.id.fragment_profile_subscription_status_card_view);
        assertEquals(R.id.fragment_getting_subscription, destination());
    }

    private static Purchase purchase(String product, int state) throws JSONException {
        // Only productId and purchaseState vary. The order id, token and signature are fixed.
        return new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"" + product
                + "\",\"purchaseToken\":\"t1\",\"purchaseState\":" + state + "}", "sig");
    }

    /** Clicks the button, then checks the purchase failed: an error shown, nothing bought, the screen kept. */
    private void buyFails(int button) {
        // Each call waits until its alert has gone, so the next call can't pass on an earlier
        // alert's text.
        click(button);
        assertTrue(texts(), texts().contains("The subscription could not be bought"));
        assertTrue(backend.table("purchases").isEmpty());
        assertFalse(backend.account(id).has("subscribed"));
        assertEquals(R.id.fragment_getting_subscription, destination());
        // The alert goes away after a few seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void monthPurchaseReachesTheBackendAndTheProfile() throws JSONException {
        onSubscriptionScreen();
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.startsWith("purchase_screen_opened")));
        // State 1 is a completed purchase.
        BillingClient.nextPurchase = purchase(MONTH, 1);

        click(R.id.fragment_getting_subscription_month_subscription_button);

        assertTrue(backend.account(id).get("subscribed").getAsBoolean());
        assertEquals(1, backend.table("purchases").size());
        JsonObject bought = backend.table("purchases").values().iterator().next();
        assertEquals("find.my.device", bought.get("packageName").getAsString());
        assertEquals("3", bought.get("status").getAsString());
        assertEquals(R.id.fragment_profile, destination());
        // Both the alert and the card's status must change.
        assertTrue(texts(), texts().contains("The subscription is active") && texts().contains("Subscription active"));
    }

    @Test
    public void unpaidWrongPlanOrPendingPaymentBuysNothingThenTheYearPlanIsBought() throws JSONException {
        onSubscriptionScreen();
        // No purchase is set, so nothing is paid.
        buyFails(R.id.fragment_getting_subscription_month_subscription_button);
        BillingClient.nextPurchase = purchase(MONTH, 1);
        // A month purchase comes back for the year button.
        buyFails(R.id.fragment_getting_subscription_year_subscription_button);
        // State 4 is the payment still pending.
        BillingClient.nextPurchase = purchase(YEAR, 4);
        buyFails(R.id.fragment_getting_subscription_year_subscription_button);

        BillingClient.nextPurchase = purchase(YEAR, 1);
        click(R.id.fragment_getting_subscription_year_subscription_button);

        assertTrue(backend.account(id).get("subscribed").getAsBoolean());
        assertEquals(R.id.fragment_profile, destination());
        // The year plan is logged under its own event.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.startsWith("purchase_year")));
    }

    @Test
    public void subscribedUserIsSentToTheStoreToCancel() {
        id = me();
        // A subscribed account makes the card offer cancelling instead of buying.
        backend.account(id).addProperty("subscribed", true);
        onProfile();

        click(R.id.fragment_profile_subscription_status_card_view);
        clickIn("ld.j", R.id.dialog_cancel_subscription_confirm_button);

        Intent store = startedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Cancelling happens on the store's subscription page for this package, while the app
        // stays on the profile.
        assertTrue(store.getDataString(), store.getDataString().startsWith("https://play.google.com/store/account/subscriptions?")
                && store.getDataString().endsWith("package=find.my.device"));
        assertEquals(R.id.fragment_profile, destination());
    }

    @Test
    public void privacyPolicyAndTermsOpenInTheBrowser() {
        onSubscriptionScreen();
        int[][] links = {
                {R.id.fragment_getting_subscription_privacy_policy_text_view, R.string.privacy_policy_url},
                {R.id.fragment_getting_subscription_user_terms_text_view, R.string.user_terms_url}};
        // Going back from the browser returns to the subscription screen, so each link starts from
        // there.
        for (int[] link : links) {
            click(link[0]);
            assertEquals(R.id.fragment_browser, destination());
            WebView page = activity.findViewById(R.id.fragment_browser_web_view);
            assertEquals(activity.getString(link[1]), shadowOf(page).getLastLoadedUrl());
            click(R.id.fragment_browser_back_image_view);
            assertEquals(R.id.fragment_getting_subscription, destination());
        }
    }
}
