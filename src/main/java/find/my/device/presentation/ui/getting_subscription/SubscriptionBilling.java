package find.my.device.presentation.ui.getting_subscription;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.Collections;
import java.util.List;

import app.device.sync.Result;

/**
 * One subscription bought through Play Billing: connects to the store, looks the plan up, runs the
 * purchase flow and reports the store's result: loading, then success with the paid Purchase, or
 * an error with the store's message (cancelled, unpaid, pending, unavailable). The connection ends
 * with the flow.
 */
final class SubscriptionBilling implements BillingClientStateListener, PurchasesUpdatedListener {

    static final String MONTH_SUBSCRIPTION = "find.my.device.subscription.month";
    static final String YEAR_SUBSCRIPTION = "find.my.device.subscription.year";

    private final Activity activity;
    private final String productId;
    private final BillingClient client;
    private final MutableLiveData<Result> liveData = new MutableLiveData<>();
    /**
     * Set by the first finish; every later outcome is dropped, so observers get exactly one final
     * result.
     */
    private boolean finished;

    private SubscriptionBilling(Activity activity, String productId) {
        this.activity = activity;
        this.productId = productId;
        // Play Billing requires enablePendingPurchases(); without it build() throws.
        this.client = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
    }

    static MutableLiveData<Result> buy(Activity activity, String productId) {
        SubscriptionBilling billing = new SubscriptionBilling(activity, productId);
        // Posted before connecting. postValue keeps only the latest value, so if the outcome comes
        // before the main thread runs, observers see only the outcome.
        billing.liveData.postValue(Result.loading());
        billing.client.startConnection(billing);
        return billing.liveData;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            finish(Result.error(billingResult.getDebugMessage()));
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(productId))
                .setType(BillingClient.SkuType.SUBS)
                .build();
        client.querySkuDetailsAsync(params, (result, details) -> {
            // An empty details list means the store has no plan with this productId.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK
                    || details == null || details.isEmpty()) {
                finish(Result.error(result.getDebugMessage()));
                return;
            }
            // Only productId was queried, so the first entry is the plan.
            BillingResult launched = client.launchBillingFlow(activity,
                    BillingFlowParams.newBuilder().setSkuDetails(details.get(0)).build());
            // On OK nothing is finished here; the outcome arrives through onPurchasesUpdated.
            if (launched.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                finish(Result.error(launched.getDebugMessage()));
            }
        });
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Ignored once the flow has finished.
        finish(Result.error("The store connection was lost"));
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // Purchases of other products in the same update are skipped.
                if (purchase.getSkus().contains(productId)) {
                    // A purchase that is not yet paid is reported as an error, not a success.
                    finish(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                            ? Result.success(purchase)
                            : Result.error("The payment is pending"));
                    return;
                }
            }
        }
        // Cancelled, failed, or no matching purchase: the store's debug message is passed on.
        finish(Result.error(billingResult.getDebugMessage()));
    }

    private void finish(Result result) {
        if (finished) {
            return;
        }
        finished = true;
        liveData.postValue(result);
        // The connection ends here, so each instance serves only one purchase.
        client.endConnection();
    }
}
