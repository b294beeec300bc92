// Stand-in for AppMetrica billing's PurchasesUpdatedListener (not served here): the monitor only
// reads purchases, it never starts a flow, so purchase updates are ignored.
package purchases;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

public final class PurchasesListener implements PurchasesUpdatedListener {

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
    }
}
