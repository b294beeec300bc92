/*
 * Holds the context, two executors and three providers that a billing connection needs, and
 * returns each through the single-letter getter methods of the interfaces it implements. A caller
 * first stores a listener with a(listener). A later b() reads that listener and, only when one is
 * set, posts a task to the worker executor. The task builds a BillingClientImpl and hands it a
 * BillingConnectionListener wired with that listener, both executors and this connector. Without a
 * listener, b() does nothing.
 */
package app.billing;

import android.content.Context;

import com.google.android.gms.internal.ads.BillingLibraryConnectionHolder;
import com.yandex.metrica.impl.ob.j_2;
import com.yandex.metrica.impl.ob.k_2;
import com.yandex.metrica.impl.ob.l_2;
import com.yandex.metrica.impl.ob.m_2;
import com.yandex.metrica.impl.ob.o_2;

import java.util.concurrent.Executor;

import purchases.PurchasesListener;
import tasks.ThrowingRunnable;

public final class BillingConnector implements k_2, j_2 {
    /**
     * Written by the synchronized a(listener). b() copies it once into a local, so the posted task
     * keeps the listener that was current when b() ran, even if it is replaced later.
     */
    public com.yandex.metrica.impl.ob.i_2 listener;
    public final Context context;
    public final o_2 configProvider;
    public final Executor uiExecutor;
    public final Executor workerExecutor;
    public final l_2 settingsProvider;
    public final m_2 loggerProvider;

    public BillingConnector(Context context, Executor uiExecutor, Executor workerExecutor, com.yandex.metrica.impl.ob.c_2 settingsProvider, com.yandex.metrica.impl.ob.d_2 configProvider, m_2 loggerProvider) {
        this.context = context;
        this.uiExecutor = uiExecutor;
        this.workerExecutor = workerExecutor;
        this.settingsProvider = settingsProvider;
        this.configProvider = configProvider;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public final Executor a() {
        return this.uiExecutor;
    }

    @Override
    public final synchronized void a(com.yandex.metrica.impl.ob.i_2 listener) {
        this.listener = listener;
    }

    @Override
    public final void b() {
        com.yandex.metrica.impl.ob.i_2 currentListener = this.listener;
        if (currentListener != null) {
            // Builds the billing client and starts its connection on the worker executor.
            this.workerExecutor.execute(new ThrowingRunnable() {
                @Override
                public final void runTask() {
                    Context context = BillingConnector.this.context;
                    PurchasesListener purchasesListener = new PurchasesListener();
                    // The check runs inside the worker task, so a null context shows up as an
                    // exception thrown from the task, not from b() itself.
                    if (context == null) {
                        throw new IllegalArgumentException("Please provide a valid Context.");
                    }
                    com.android.billingclient.api.BillingClientImpl billingClient = new com.android.billingclient.api.BillingClientImpl(true, context, purchasesListener);
                    billingClient.e(new BillingConnectionListener(currentListener, BillingConnector.this.uiExecutor, BillingConnector.this.workerExecutor, billingClient, BillingConnector.this, new BillingLibraryConnectionHolder(billingClient)));
                }
            });
        }
    }

    @Override
    public final Executor c() {
        return this.workerExecutor;
    }

    @Override
    public final m_2 d() {
        return this.loggerProvider;
    }

    @Override
    public final l_2 e() {
        return this.settingsProvider;
    }

    @Override
    public final o_2 f() {
        return this.configProvider;
    }
}
