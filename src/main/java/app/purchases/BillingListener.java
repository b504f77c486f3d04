/*
 * Receives purchase updates, response codes and purchase results from the billing code.
 */
package app.purchases;

import java.util.List;

public interface BillingListener {

    void onPurchasesUpdated(List<c.a.a.a.C> purchases);

    void onResponseCode(int responseCode);

    void onPurchasesResult(int successResourceId, List<c.a.a.a.C> purchaseHistory);

}
