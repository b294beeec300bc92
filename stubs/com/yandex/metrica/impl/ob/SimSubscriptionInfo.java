// Stand-in for AppMetrica's SimSubscriptionInfo (not served here): one active SIM's mobile
// country and network codes (null when unknown), whether it is roaming, and its carrier's name.
package com.yandex.metrica.impl.ob;

import java.util.Objects;

public final class SimSubscriptionInfo {
    public final Integer mcc;
    public final Integer mnc;
    public final boolean isNetworkRoaming;
    public final String operatorName;

    public SimSubscriptionInfo(Integer mcc, Integer mnc, boolean isNetworkRoaming, String operatorName) {
        this.mcc = mcc;
        this.mnc = mnc;
        this.isNetworkRoaming = isNetworkRoaming;
        this.operatorName = operatorName;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SimSubscriptionInfo)) return false;
        SimSubscriptionInfo that = (SimSubscriptionInfo) o;
        return Objects.equals(mcc, that.mcc) && Objects.equals(mnc, that.mnc)
                && isNetworkRoaming == that.isNetworkRoaming && Objects.equals(operatorName, that.operatorName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mcc, mnc, isNetworkRoaming, operatorName);
    }

    @Override
    public String toString() {
        return "SimSubscriptionInfo{mcc=" + mcc + ", mnc=" + mnc + ", roaming=" + isNetworkRoaming
                + ", operator=" + operatorName + "}";
    }
}
