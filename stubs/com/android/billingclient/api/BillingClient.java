// Stand-in for Play Billing's BillingClient (not served here): the app's connection to the Play
// Store, built by newBuilder(context).setListener(l).enablePendingPurchases().build(). No store is
// rebuilt: the account of this run owns nothing and every purchase flow ends unpaid
// (USER_CANCELED), unless a test's own call sets nextPurchase, which the next purchase flow for
// one of its products hands out (once). Nothing else sets it: no setting, start or stand-in.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class BillingClient {

    /**
     * Unlike the library, this stub lacks FEATURE_NOT_SUPPORTED (-2), SERVICE_TIMEOUT (-3) and
     * ITEM_NOT_OWNED (8).
     */
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    /** Set only by a test's own call: what the next purchase flow for one of its products hands out. */
    public static volatile Purchase nextPurchase;

    /** What the store's account owns: the purchases that flows handed out. A test may clear it. */
    public static final List<Purchase> ownedPurchases = Collections.synchronizedList(new ArrayList<>());

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public abstract boolean isReady();

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

    public abstract BillingResult launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract void queryPurchasesAsync(String skuType, PurchasesResponseListener listener);

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchases;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            this.pendingPurchases = true;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchases) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            }
            return new BillingClientImpl(true, context, listener);
        }
    }
}
