package com.yandex.metrica.impl.ob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.SubscriptionManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

/** The active SIMs, read from Robolectric's subscription manager. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionListProviderTest {

    @Test
    public void theActiveSimsAreListedWithTheirCodesRoamingAndCarrier() {
        Context context = RuntimeEnvironment.getApplication();
        // With no subscriptions set, the result is an empty list, not null.
        assertTrue(SubscriptionListProvider.getActiveSubscriptions(context).isEmpty());

        shadowOf(context.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(List.of(
                SubscriptionInfoBuilder.newBuilder().setId(1).setMcc("250").setMnc("01")
                        .setCarrierName("Home").setDataRoaming(SubscriptionManager.DATA_ROAMING_ENABLE).buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(2).setMcc("310").setMnc("260")
                        .setDataRoaming(SubscriptionManager.DATA_ROAMING_DISABLE).buildSubscriptionInfo()));

        // MCC and MNC become numbers: "250"/"01" gives 250 and 1, and "310"/"260" gives 310 and
        // 260. Enabled data roaming gives true. A missing carrier name stays null.
        assertEquals(List.of(new SimSubscriptionInfo(250, 1, true, "Home"), new SimSubscriptionInfo(310, 260, false, null)),
                SubscriptionListProvider.getActiveSubscriptions(context));
    }
}
