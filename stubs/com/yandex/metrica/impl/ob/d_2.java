// Stand-in for AppMetrica billing's BillingInfoSender implementation (obfuscated d, not served
// here). AppMetrica itself is not rebuilt: the purchases it would report are kept in sent.
package com.yandex.metrica.impl.ob;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class d_2 implements o_2 {

    public final List<Purchase> sent = Collections.synchronizedList(new ArrayList<>());

    @Override
    public void a(List<Purchase> purchases) {
        sent.addAll(purchases);
    }
}
