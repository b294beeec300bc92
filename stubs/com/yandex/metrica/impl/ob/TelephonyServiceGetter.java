// Stand-in for AppMetrica's subscription lookup (not served here): given the SubscriptionManager,
// the active SIMs' subscription infos (null when there are none).
package com.yandex.metrica.impl.ob;

import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class TelephonyServiceGetter implements Function1<SubscriptionManager, List<SubscriptionInfo>> {
    public static final TelephonyServiceGetter INSTANCE = new TelephonyServiceGetter();

    private TelephonyServiceGetter() {
    }

    @Override
    public List<SubscriptionInfo> invoke(SubscriptionManager manager) {
        return manager.getActiveSubscriptionInfoList();
    }
}
