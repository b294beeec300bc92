// Stand-in for AppMetrica billing's UpdatePolicy (obfuscated m, not served here): a(purchases,
// storage) picks the purchases to report, those the storage has not seen.
package com.yandex.metrica.impl.ob;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

public class m_2 {

    public List<Purchase> a(List<Purchase> purchases, l_2 storage) {
        List<Purchase> fresh = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (!storage.a(purchase.getPurchaseToken())) {
                fresh.add(purchase);
            }
        }
        return fresh;
    }
}
