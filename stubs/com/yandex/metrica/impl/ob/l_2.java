// Stand-in for AppMetrica billing's BillingInfoStorage (obfuscated l, not served here): which
// purchases were already seen, by purchase token; a(token) asks, b(purchases) records.
package com.yandex.metrica.impl.ob;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface l_2 {

    boolean a(String purchaseToken);

    void b(List<Purchase> purchases);
}
