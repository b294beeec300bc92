// Stand-in for AppMetrica billing's BillingMonitor (obfuscated k, not served here): a(config) gives
// it its config, b() (session resumed) starts reading the store's purchases.
package com.yandex.metrica.impl.ob;

public interface k_2 {

    void a(i_2 config);

    void b();
}
