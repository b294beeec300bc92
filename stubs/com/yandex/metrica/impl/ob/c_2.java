// Stand-in for AppMetrica billing's BillingInfoStorage implementation (obfuscated c, not served
// here): the seen purchase tokens, kept in memory for the process.
package com.yandex.metrica.impl.ob;

import com.android.billingclient.api.Purchase;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class c_2 implements l_2 {

    private final Set<String> tokens = new LinkedHashSet<>();

    @Override
    public synchronized boolean a(String purchaseToken) {
        return tokens.contains(purchaseToken);
    }

    @Override
    public synchronized void b(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            tokens.add(purchase.getPurchaseToken());
        }
    }
}
