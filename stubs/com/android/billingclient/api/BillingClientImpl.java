// Stand-in for Play Billing's BillingClientImpl (not served here): the one BillingClient, made with
// (enablePendingPurchases, context, purchases listener); e is startConnection, as the app calls it.
// Every answer comes on the main thread, as the store's do. See BillingClient for what the store
// answers.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClientImpl extends BillingClient {

    private static final int DISCONNECTED = 0;
    private static final int CONNECTED = 2;
    private static final int CLOSED = 3;

    private final PurchasesUpdatedListener purchasesListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile int state = DISCONNECTED;

    public BillingClientImpl(boolean enablePendingPurchases, Context context, PurchasesUpdatedListener listener) {
        this.purchasesListener = listener;
    }

    @Override
    public boolean isReady() {
        return state == CONNECTED;
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        if (state == CLOSED) {
            post(() -> listener.onBillingSetupFinished(
                    result(BillingResponseCode.DEVELOPER_ERROR, "Client was already closed and can't be reused.")));
            return;
        }
        state = CONNECTED;
        post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK, "")));
    }

    public void e(BillingClientStateListener listener) {
        startConnection(listener);
    }

    @Override
    public void endConnection() {
        state = CLOSED;
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!isReady()) {
            post(() -> listener.onSkuDetailsResponse(disconnected(), null));
            return;
        }
        // The store knows the products the app asks for, with the type asked for.
        List<SkuDetails> details = new ArrayList<>();
        try {
            // Here every product asked for comes back, with id and type only; the store omits
            // unknown ones.
            for (String sku : params.getSkusList()) {
                details.add(new SkuDetails(new org.json.JSONObject()
                        .put("productId", sku)
                        .put("type", params.getSkuType())
                        .toString()));
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        post(() -> listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details));
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!isReady()) {
            return disconnected();
        }
        String sku = params.getSkuDetails().getSku();
        Purchase purchase = takeNextPurchase(sku);
        if (purchase != null) {
            ownedPurchases.add(purchase);
            post(() -> purchasesListener.onPurchasesUpdated(result(BillingResponseCode.OK, ""),
                    Collections.singletonList(purchase)));
        } else {
            post(() -> purchasesListener.onPurchasesUpdated(
                    result(BillingResponseCode.USER_CANCELED, "The purchase was not paid."), null));
        }
        return result(BillingResponseCode.OK, "");
    }

    @Override
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        if (!isReady()) {
            post(() -> listener.onQueryPurchasesResponse(disconnected(), new ArrayList<>()));
            return;
        }
        // skuType is ignored in this stub, unlike the library, which returns only purchases of
        // that type.
        List<Purchase> owned;
        synchronized (ownedPurchases) {
            owned = new ArrayList<>(ownedPurchases);
        }
        post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), owned));
    }

    private static synchronized Purchase takeNextPurchase(String sku) {
        Purchase purchase = nextPurchase;
        if (purchase == null || !purchase.getSkus().contains(sku)) {
            return null;
        }
        nextPurchase = null;
        return purchase;
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected.");
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }
}
