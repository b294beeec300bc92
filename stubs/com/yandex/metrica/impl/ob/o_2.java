// Stand-in for AppMetrica billing's BillingInfoSender (obfuscated o, not served here): a(purchases)
// reports new purchases to AppMetrica as revenue.
package com.yandex.metrica.impl.ob;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface o_2 {

    void a(List<Purchase> purchases);
}
