package app.purchases;

import java.util.Collections;

/**
 * Looks up the details of one product, then starts its purchase flow on the helper's activity.
 */
public class QuerySkuDetailsTask implements Runnable {

    private final BillingHelper helper;
    private final String itemType;
    private final String sku;

    public QuerySkuDetailsTask(BillingHelper helper, String itemType, String sku) {
        this.helper = helper;
        this.itemType = itemType;
        this.sku = sku;
    }

    @Override
    public void run() {
        c.a.a.a.t client = (c.a.a.a.t) helper.billingClient;
        client.querySkuDetails(itemType, Collections.singletonList(sku), (result, details) -> {
            if (result.a == 0 && details != null && !details.isEmpty()) {
                client.launchBillingFlow(helper.activity, details.get(0));
            }
        });
    }
}
