// Stand-in for AppMetrica billing's BillingConfig (obfuscated i, not served here): how often the
// purchases are sent, and how old the first ones collected may be, in seconds.
package com.yandex.metrica.impl.ob;

public final class i_2 {

    public final int a;
    public final int b;

    public i_2(int sendFrequencySeconds, int firstCollectingMaxAgeSeconds) {
        this.a = sendFrequencySeconds;
        this.b = firstCollectingMaxAgeSeconds;
    }
}
