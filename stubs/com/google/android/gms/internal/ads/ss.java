// Stand-in for AppMetrica billing's BillingLibraryConnectionHolder, which R8 put in this Play
// services ads class (not an ads API): holds a connected BillingClient; a() ends the connection
// once the work on it is done.
package com.google.android.gms.internal.ads;

import com.android.billingclient.api.BillingClient;

public final class ss {

    public final BillingClient client;

    public ss(BillingClient client) {
        this.client = client;
    }

    public void a() {
        client.endConnection();
    }
}
