package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.yandex.metrica.impl.ob.c_2;
import com.yandex.metrica.impl.ob.d_2;
import com.yandex.metrica.impl.ob.i_2;
import com.yandex.metrica.impl.ob.m_2;

import java.util.concurrent.Executor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The billing monitor: on its worker executor it connects to the store and reports what the account owns. */
@RunWith(RobolectricTestRunner.class)
public class BillingConnectorTest {

    @Test
    public void connectsOnlyOnceConfiguredAndReportsTheOwnedSubscriptions() throws Exception {
        // The list is static, so it is cleared first in case an earlier test left purchases
        // behind.
        BillingClient.ownedPurchases.clear();
        BillingClient.ownedPurchases.add(new Purchase(
                "{\"orderId\":\"GPA.1\",\"productId\":\"find.my.device.subscription.month\",\"purchaseToken\":\"t1\"}", "sig"));
        // Runs work at once on the calling thread, so only the main looper has to be drained.
        Executor direct = Runnable::run;
        d_2 sender = new d_2();
        BillingConnector connector = new BillingConnector(RuntimeEnvironment.getApplication(), direct, direct,
                new c_2(), sender, new m_2());

        // Before a is called, b must send nothing.
        connector.b();
        // Runs what was posted to the main looper before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sender.sent.isEmpty());

        connector.a(new i_2(86400, 604800));
        connector.b();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one send, carrying the one owned purchase.
        assertEquals(1, sender.sent.size());
        assertEquals("t1", sender.sent.get(0).getPurchaseToken());
        // Cleared again so other tests start with no owned purchases.
        BillingClient.ownedPurchases.clear();
    }
}
