// Stand-in for AppMetrica's SubscriptionInfo helpers for API 29 and later (not served here): the
// country and network codes, read from their string forms, as numbers; null when absent or not a
// number.
package com.yandex.metrica.impl.ob;

import android.telephony.SubscriptionInfo;

public final class SubscriptionInfoCompat {
    private SubscriptionInfoCompat() {
    }

    public static Integer getMcc(SubscriptionInfo info) {
        return parse(info.getMccString());
    }

    public static Integer getMnc(SubscriptionInfo info) {
        return parse(info.getMncString());
    }

    private static Integer parse(String code) {
        if (code == null) {
            return null;
        }
        try {
            return Integer.valueOf(code);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
