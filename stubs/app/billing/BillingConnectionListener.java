// Stand-in for AppMetrica billing's BillingClientStateListenerImpl (not served here; R8 put it in
// app.billing): once the store connection is set up, on the worker executor it reads the
// subscriptions the account owns, reports those not seen before (update policy, sender), records
// them in the storage, and ends the connection.
package app.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.ads.BillingLibraryConnectionHolder;
import com.yandex.metrica.impl.ob.i_2;
import com.yandex.metrica.impl.ob.j_2;

import java.util.List;
import java.util.concurrent.Executor;

import tasks.ThrowingRunnable;

public final class BillingConnectionListener implements BillingClientStateListener {

    private final i_2 config;
    private final Executor uiExecutor;
    private final Executor workerExecutor;
    private final BillingClient billingClient;
    private final j_2 utilsProvider;
    private final BillingLibraryConnectionHolder connectionHolder;

    public BillingConnectionListener(i_2 config, Executor uiExecutor, Executor workerExecutor,
            BillingClient billingClient, j_2 utilsProvider, BillingLibraryConnectionHolder connectionHolder) {
        this.config = config;
        this.uiExecutor = uiExecutor;
        this.workerExecutor = workerExecutor;
        this.billingClient = billingClient;
        this.utilsProvider = utilsProvider;
        this.connectionHolder = connectionHolder;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        workerExecutor.execute(new ThrowingRunnable() {
            @Override
            public void runTask() {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    connectionHolder.endConnection();
                    return;
                }
                billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS,
                        (result, purchases) -> workerExecutor.execute(new ThrowingRunnable() {
                            @Override
                            public void runTask() {
                                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                    report(purchases);
                                }
                                connectionHolder.endConnection();
                            }
                        }));
            }
        });
    }

    private void report(List<Purchase> purchases) {
        List<Purchase> fresh = utilsProvider.d().a(purchases, utilsProvider.e());
        if (!fresh.isEmpty()) {
            utilsProvider.f().a(fresh);
        }
        utilsProvider.e().b(purchases);
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
