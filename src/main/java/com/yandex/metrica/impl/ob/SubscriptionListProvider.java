/*
 * Lists the device's active SIM subscriptions as SimSubscriptionInfo values. It fetches them from
 * the telephony subscription service through ServiceUtils.callSafely, then maps each entry's MCC,
 * MNC, data-roaming flag and carrier name. When that call yields null, an empty list is returned,
 * so callers never get null.
 */
package com.yandex.metrica.impl.ob;

import android.annotation.TargetApi;
import android.content.Context;
import android.telephony.SubscriptionInfo;

import com.yandex.metrica.DoNotInline;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

@TargetApi(23)
@DoNotInline
public final class SubscriptionListProvider {

    public static final SubscriptionListProvider INSTANCE = new SubscriptionListProvider();

    private SubscriptionListProvider() {
    }

    public static final List<SimSubscriptionInfo> getActiveSubscriptions(Context context) {
        List subscriptions = (List) ServiceUtils.callSafely(TelephonyServiceGetter.INSTANCE, context, "telephony_subscription_service", "getting active subcription info list", "SubscriptionManager");
        List result;
        if (subscriptions != null) {
            // Sized up front from the subscription count, so adding every mapped entry needs no
            // resizing.
            ArrayList mapped = new ArrayList<SimSubscriptionInfo>(CollectionsKt.collectionSizeOrDefault(subscriptions, 10));
            result = mapped;
            for (Object item : subscriptions) {
                SubscriptionInfo subscriptionInfo = (SubscriptionInfo) item;
                // Data roaming is true only when getDataRoaming returns 1. A null carrier name
                // stays null rather than becoming a string.
                CharSequence carrierName = subscriptionInfo.getCarrierName();
                // From API 29 on, MCC and MNC are read through SubscriptionInfoCompat
                mapped.add(new SimSubscriptionInfo(ServiceUtils.isApiAtLeast(29) ? SubscriptionInfoCompat.getMcc(subscriptionInfo) : Integer.valueOf(subscriptionInfo.getMcc()), ServiceUtils.isApiAtLeast(29) ? SubscriptionInfoCompat.getMnc(subscriptionInfo) : Integer.valueOf(subscriptionInfo.getMnc()), subscriptionInfo.getDataRoaming() == 1, carrierName != null ? carrierName.toString() : null));
            }
        } else {
            // A null subscription list from the service call lands here.
            result = EmptyList.INSTANCE;
        }
        return (List<SimSubscriptionInfo>) result;
    }
}
