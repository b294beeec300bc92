// Stand-in for AppMetrica billing's BillingLibraryConnectionHolder, which R8 put in this Play
// services ads package (not an ads API): holds a connected BillingClient; endConnection() ends
// the connection once the work on it is done.
package com.google.android.gms.internal.ads;

import com.android.billingclient.api.BillingClient;

public final class BillingLibraryConnectionHolder {

    public final BillingClient client;

    public BillingLibraryConnectionHolder(BillingClient client) {
        this.client = client;
    }

    public void endConnection() {
        client.endConnection();
    }
}
